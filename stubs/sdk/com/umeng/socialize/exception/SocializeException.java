package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng share SDK, which is not served: the error handed to an authorization
 * listener.
 */
public class SocializeException extends RuntimeException {
}
