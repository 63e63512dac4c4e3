/*
 * Adds nothing to BaseResponse, so it carries only the inherited code and message.
 */
package com.melvovik.data;

public class AddHelpLoveResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
