package com.umeng.socialize.controller;

import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK, which is not served: a single-sign-on client that takes the
 * activity result of its authorization request.
 */
public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
