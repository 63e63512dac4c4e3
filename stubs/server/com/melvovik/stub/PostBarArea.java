package com.melvovik.stub;

/**
 * The calls of the app's PostBar area.
 */
class PostBarArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
