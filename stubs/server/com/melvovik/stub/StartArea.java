package com.melvovik.stub;

/**
 * The calls of the app's start: the version check of the splash screen.
 */
public class StartArea implements StubServer.Area {
	/**
	 * The current version as the splash reads it: "version#date#update text#force flag", the text
	 * with literal "\n" between lines. From data.json, or the stub.version setting.
	 */
	public String version;

	@Override
	public void register(StubServer server) {
		version = System.getProperty("stub.version", server.data.get("version").getAsString());
		server.route("/download/getAndroidVersion", req -> StubServer.ok("", version));
	}
}
