package com.melvovik.stub;

/**
 * The calls of the app's Account area.
 */
class AccountArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
