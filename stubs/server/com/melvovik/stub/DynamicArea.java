package com.melvovik.stub;

/**
 * The calls of the app's Dynamic area.
 */
class DynamicArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
