package com.melvovik.stub;

/**
 * The calls of the app's Yunmeng area.
 */
class YunmengArea implements StubServer.Area {
	@Override
	public void register(StubServer server) {
	}
}
