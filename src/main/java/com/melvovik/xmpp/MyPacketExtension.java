/*
 * A generic packet extension that carries one text value inside an element whose name is chosen at
 * construction. It writes no namespace attribute, and the value can be replaced after creation.
 */
package com.melvovik.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class MyPacketExtension implements PacketExtension {

	/**
	 * PacketExtension基本要素，元素的名称
	 */
	private String name;
	
	/**
	 * PacketExtension元素值
	 */
	private String value;
	
	/**
	 * 创建一个新的PackExtension
	 * @param name
	 * @param value
	 */
	public MyPacketExtension(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	@Override
	public String getElementName() {
		return name;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		// The name is appended unescaped, so it must already be a valid XML element name. Only the
		// value is escaped.
		buf.append("<").append(name).append(">");
		buf.append(StringUtils.escapeForXML(value));
		buf.append("</").append(name).append(">");
		return buf.toString();
	}

}
