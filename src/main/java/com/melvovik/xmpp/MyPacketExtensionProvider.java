/*
 * Rebuilds a MyPackExtension from the parser by pulling events until the closing info tag, copying
 * the text of the portrait and nickname children. It also provides a varargs concatenation helper
 * that MyPackExtension uses to build its XML.
 */
package com.melvovik.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MyPacketExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		MyPackExtension packExtension = new MyPackExtension();
		boolean done = false;
		int eventType = parser.getEventType();
		// Unknown child tags are skipped. Children that are absent leave the matching field null.
		while (!done && eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("nickName".equalsIgnoreCase(parser
						.getName())) {
					// nextText consumes through the child's end tag, so that end tag never reaches
					// the END_TAG case.
					packExtension.setNickname(parser.nextText());
				} else if ("portrait".equals(parser.getName())) {
					packExtension.setProtrait(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if (MyPackExtension.ELEMENT.equals(parser.getName())) {
					done = true;
				}
				break;
			}
			// stay on the closing tag of the extension once it is reached
			if (!done) {
				eventType = parser.next();
			}
		}
		return packExtension;
	}

	/**
	 * Joins the arguments in order. A null argument is appended as the text null.
	 */
	public static String createContinueString(String... strings) {
		StringBuffer sb = new StringBuffer();
		for (String str : strings) {
			sb.append(str);
		}
		return sb.toString();
	}
}
