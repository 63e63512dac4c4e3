/*
 * Adds no fields or methods beyond BaseResponse; only its serialVersionUID is declared.
 */
package com.melvovik.data;

public class MyReviewResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

}
