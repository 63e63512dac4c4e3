package com.melvovik.stub;

/**
 * The calls of the app's Biaobai area.
 */
class BiaobaiArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
