/*
 * Declares only a serialVersionUID and no fields, so every instance carries no data.
 */
package com.melvovik.data;

import java.io.Serializable;

public class NewUserExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

}
