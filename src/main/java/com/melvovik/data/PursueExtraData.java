/*
 * Declares no fields, so instances carry no data beyond their type.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PursueExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

}
