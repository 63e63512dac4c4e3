/*
 * Inherits all callback handling from WXCallbackActivity and adds nothing of its own.
 */
package com.melvovik.fengxin.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
