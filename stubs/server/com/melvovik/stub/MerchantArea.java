package com.melvovik.stub;

/**
 * The calls of the app's Merchant area.
 */
class MerchantArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
