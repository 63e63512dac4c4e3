/*
 * Holds a portrait string and a nickname and serializes them as an info element with portrait and
 * nickname child elements, which MyPacketExtensionProvider reads back into a new instance. No
 * namespace attribute is written.
 */
package com.melvovik.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class MyPackExtension implements PacketExtension
{

	public final static String ELEMENT = "info";

	private String protrait;

	private String nickName;

	public String getProtrait()
	{
		return protrait;
	}

	public void setProtrait(String protrait)
	{
		this.protrait = protrait;
	}

	public String getNickname()
	{
		return nickName;
	}

	public void setNickname(String nickname)
	{
		this.nickName = nickname;
	}

	@Override
	public String getElementName()
	{
		return ELEMENT;
	}

	@Override
	public String getNamespace()
	{
		return null;
	}

	@Override
	public String toXML()
	{
		// Both values go through escapeForXML. The parser matches nickName ignoring case, so the
		// lowercase nickname tag written here is read back.
		String result = MyPacketExtensionProvider.createContinueString("<", "info", ">", "<portrait>", StringUtils.escapeForXML(getProtrait()), "</portrait>", "<nickname>", StringUtils.escapeForXML(getNickname()), "</nickname>", "</", "info", ">");
		return result;
	}

}
