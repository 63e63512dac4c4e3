/*
 * Subclass of BaseResponse that declares nothing beyond its own serialVersionUID.
 */
package com.melvovik.data;

public class HashResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
