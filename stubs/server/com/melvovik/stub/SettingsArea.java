package com.melvovik.stub;

/**
 * The calls of the app's Settings area.
 */
class SettingsArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
