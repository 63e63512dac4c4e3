package com.melvovik.stub;

/**
 * The calls of the app's Chat area.
 */
class ChatArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
