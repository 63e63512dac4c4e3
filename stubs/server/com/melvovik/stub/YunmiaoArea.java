package com.melvovik.stub;

/**
 * The calls of the app's Yunmiao area.
 */
class YunmiaoArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
