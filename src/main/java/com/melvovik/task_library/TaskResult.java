/*
 * Outcome codes handed to listeners when a GenericTask finishes.
 */
package com.melvovik.task_library;

public enum TaskResult {
	OK,
	FAILED,
	CANCELLED,
	NO_MORE_DATA,
	NOT_FOLLOWED_ERROR,
	IO_ERROR,
	AUTH_ERROR,
	NOT_LOGINED,
	READ_LOCAL
}
