/*
 * Wraps View.postOnAnimation, an API 16 method, behind a class marked for that level.
 */
package com.melvovik.imagezoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
