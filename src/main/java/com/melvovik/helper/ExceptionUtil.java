/*
 * Shows the response's message as a short Toast. The code is compared with the network-error and
 * data-error string resources, but every branch shows the same Toast.
 */
package com.melvovik.helper;

import android.content.Context;
import android.widget.Toast;

import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.R;

/**
 * 检查数据返回状态
 */
public class ExceptionUtil {
	
	public static void Exception(Context ctx, BaseResponse response) {
		String http_Exception = ctx.getResources().getString(
				R.string.http_Exception);// 网络异常Code
		String data_Exception = ctx.getResources().getString(
				R.string.data_Exception);// 数据异常Code
		// Any code other than the two resource codes, including a success code, falls through to
		// the last branch.
		if (response.getCode().equals(http_Exception)) {
			Toast.makeText(ctx, response.getMessage(), Toast.LENGTH_SHORT)
					.show();// 网络异常
		} else if (response.getCode().equals(data_Exception)) {
			Toast.makeText(ctx, response.getMessage(), Toast.LENGTH_SHORT)
					.show();// 数据异常
		} else {
			Toast.makeText(ctx, response.getMessage(), Toast.LENGTH_SHORT)
					.show();// 结果信息
		}
	}

}
