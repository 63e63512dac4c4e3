/*
 * Holds the shared setup for the post bar tests. Before each test it installs Harness, starts a
 * new StubServer and adds two users; their numbers are kept in a and b, and the server is stopped
 * after each test. Static helpers put circles, articles and comments straight into the server's
 * PostBarArea in the form the server holds them after its own flows. Other helpers replay a user's
 * steps: hosting a fragment, handing a finished screen's result back, editing text, picking a
 * gallery picture, and tapping radio buttons and list rows. Each step ends by settling Harness, so
 * the caller's next assertion sees the finished result.
 */
package com.melvovik.postbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.melvovik.start.Harness;
import com.melvovik.stub.PostBarArea;
import com.melvovik.stub.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the post bar tests share: the stub server with users A and B, circles, articles and
 * comments set up on it, and a user's steps.
 */
abstract class PostBarSetup {
	StubServer server;
	/**
	 * The tests read and change this area directly, for example a zone's status, between screen
	 * steps.
	 */
	PostBarArea area;
	/**
	 * These hold the users' numbers as returned by the server, not their emails.
	 */
	String a, b;

	@Before
	public void startServer() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(PostBarArea.class);
		a = user(server, "anna@mail.example");
		b = user(server, "bert@mail.example");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Adds a user and returns the number. */
	static String user(StubServer server, String email) {
		// Both users get the same password; the returned map's "number" entry identifies the user
		// in every other call.
		return (String) server.addUser(email, "secret").get("number");
	}

	/** A circle as the server holds it after creation, approval and the members' joins. */
	static PostBarArea.Zone zone(StubServer server, String id, String name, String creator, String... members) {
		PostBarArea.Zone zone = new PostBarArea.Zone();
		zone.id = id;
		zone.name = name;
		// All seeded circles share one image key and one fixed creation time.
		zone.img = "z.jpg";
		zone.description = "about " + name;
		zone.creator = creator;
		zone.status = "1";
		zone.createTime = "1400000000";
		// The creator always counts as a member, so zone(server, id, name, a, b) holds two
		// members.
		zone.members.add(creator);
		zone.members.addAll(Arrays.asList(members));
		// The helper replaces any zone already stored under the same id.
		server.area(PostBarArea.class).zones.put(id, zone);
		return zone;
	}

	/** An article as the server holds it once published. */
	static PostBarArea.Article article(StubServer server, String id, String zoneId, String author, String title) {
		PostBarArea.Article article = new PostBarArea.Article();
		article.id = id;
		article.zoneId = zoneId;
		article.memberId = author;
		article.title = title;
		article.content = title + " text";
		article.images = new ArrayList<String>();
		// The creation time is stored in Unix seconds as a string, like the server's own records.
		article.createTime = String.valueOf(System.currentTimeMillis() / 1000);
		server.area(PostBarArea.class).articles.put(id, article);
		return article;
	}

	/** A comment on an article (parentId "") or a reply to a comment, as the server holds it. */
	static PostBarArea.Comment comment(StubServer server, String id, String articleId, String author, String parentId) {
		PostBarArea.Comment comment = new PostBarArea.Comment();
		comment.id = id;
		comment.articleId = articleId;
		comment.memberId = author;
		comment.content = "comment " + id;
		comment.parentId = parentId;
		// Every seeded comment gets the same floor, "2".
		comment.floor = "2";
		comment.images = new ArrayList<String>();
		comment.createTime = String.valueOf(System.currentTimeMillis() / 1000);
		server.area(PostBarArea.class).comments.put(id, comment);
		return comment;
	}

	/** A screen holding the fragment, as the main tabs and the friends pages hold theirs. */
	static FragmentActivity host(Fragment fragment) {
		// setup() takes the host through create, start and resume before the fragment is added.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commit() is asynchronous, so the fragment's views exist only after the settle that
		// follows.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		Harness.settle();
		return host;
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	static void returnTo(Activity screen, Activity finished) {
		// Passing the intent that started the finished screen lets the shadow find that request's
		// code, so the result reaches the matching onActivityResult branch.
		shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		Harness.settle();
	}

	/** Taps a text field, writes the text on the edit screen it opens, and confirms. */
	static void edit(Activity screen, String field, String text) {
		Harness.click(screen, field);
		Activity editor = Harness.next();
		// The edit screen's field and confirm button are the same for every text field, whichever
		// field opened it.
		Harness.type(editor, "postbar_edit_text", text);
		Harness.click(editor, "postbar_edit_btn");
		returnTo(screen, editor);
	}

	/** Taps the picture button, chooses the gallery and picks a picture there. */
	static void pickPicture(Activity screen, String button) throws Exception {
		// External storage is reported as mounted before the picture button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Harness.click(screen, button);
		Harness.click(screen, "garrely");
		// The gallery request is taken from the started-for-result queue, so the reply below
		// carries its request code.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		File png = File.createTempFile("pick", ".png");
		// Writes a real 40×30 PNG so that the picked file decodes as an image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Harness.settle();
	}

	/** Taps a radio button (Harness.click wants a click listener, which these have not). */
	static void check(Activity screen, String id) {
		Harness.view(screen, id).performClick();
		Harness.settle();
	}

	/** Taps a row of a list the way a finger does (position counts the list's header). */
	static void tapRow(ListView list, int position) {
		// No row view is passed, and the position is also used as the row id.
		list.performItemClick(null, position, position);
		Harness.settle();
	}
}
