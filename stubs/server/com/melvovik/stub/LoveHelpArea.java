package com.melvovik.stub;

/**
 * The calls of the app's LoveHelp area.
 */
class LoveHelpArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
