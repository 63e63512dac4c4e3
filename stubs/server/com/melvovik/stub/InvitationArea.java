package com.melvovik.stub;

/**
 * The calls of the app's Invitation area.
 */
class InvitationArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
