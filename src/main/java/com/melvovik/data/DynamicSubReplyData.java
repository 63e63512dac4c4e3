/*
 * Declares a Serializable type with no fields beyond its version id.
 */
package com.melvovik.data;

import java.io.Serializable;

public class DynamicSubReplyData implements Serializable{
	private static final long serialVersionUID = 1L;
}
