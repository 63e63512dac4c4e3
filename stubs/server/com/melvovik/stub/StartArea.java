package com.melvovik.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The calls of the app's start: the version check of the splash screen and the home tab's
 * posters (the position, login track and leaving are the account area's calls).
 */
public class StartArea implements StubServer.Area {
	/**
	 * The current version as the splash reads it: "version#date#update text#force flag", the text
	 * with literal "\n" between lines. From data.json, or the stub.version setting.
	 */
	public String version;
	/** the home tab's posters: top (the gallery), right and the weekstar's picture, from data.json */
	public JsonObject posters;

	@Override
	public void register(final StubServer server) {
		version = System.getProperty("stub.version", server.data.get("version").getAsString());
		posters = server.data.getAsJsonObject("posters");
		for (JsonElement top : posters.getAsJsonArray("top")) {
			picture(server, top.getAsJsonObject().get("thumb").getAsString());
		}
		picture(server, posters.getAsJsonObject("right").get("thumb").getAsString());
		picture(server, posters.getAsJsonObject("weekstar").get("image").getAsString());
		server.route("/download/getAndroidVersion", req -> StubServer.ok("", version));
		server.route("Mobile/getIndexPoster", req -> {
			JsonObject reply = posters.deepCopy();
			LoveHelpArea.Post star = weekStar(server.area(LoveHelpArea.class));
			if (star != null) {
				reply.getAsJsonObject("weekstar").addProperty("helpLoveId", star.id);
				reply.getAsJsonObject("weekstar").addProperty("number", star.number);
			}
			return StubServer.ok("", StubServer.GSON.fromJson(reply, Map.class));
		});
	}

	/** The week's star: the most-liked love-help post, the newer of equals; null while there is none. */
	static LoveHelpArea.Post weekStar(LoveHelpArea love) {
		LoveHelpArea.Post star = null;
		synchronized (love.posts) {
			for (LoveHelpArea.Post p : love.posts) {
				if (star == null || LoveHelpArea.favours(p, "1").size() >= LoveHelpArea.favours(star, "1").size()) {
					star = p;
				}
			}
		}
		return star;
	}

	/** Stores a placeholder picture under the name, for the names data.json gives. */
	static void picture(StubServer server, String name) {
		server.uploads.put(name, png(0xff000000 | name.hashCode()));
	}

	/** A small one-colour PNG. */
	public static byte[] png(int argb) {
		BufferedImage image = new BufferedImage(16, 10, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 10; y++) {
				image.setRGB(x, y, argb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
