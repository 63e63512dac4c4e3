package com.melvovik.stub;

/**
 * The calls of the app's Profile area.
 */
class ProfileArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
