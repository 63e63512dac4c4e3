package com.melvovik.stub;

/**
 * The calls of the app's Taste area.
 */
class TasteArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
