package com.melvovik.stub;

/**
 * The calls of the app's Friends area.
 */
class FriendsArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
