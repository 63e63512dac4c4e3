package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK, which is not served: the kind of service asked for.
 */
public enum RequestType {
	SOCIAL
}
