/*
 * Reads the active network through ConnectivityManager. getNetworkState only answers whether any
 * network is connected. photoModel also rewrites six shared preference entries, so that off WiFi
 * later picture loads read a thumbnail folder instead of the original upload. The stored folders
 * keep the last values written, so they reflect the network as it was at the last photoModel call.
 */
package com.melvovik.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvovik.fengxin.MelvoVikApplication;

/**
 * 网络状态
 */
public class NetworkControl {

	/**
	 * true when the active network is connected.
	 */
	public static boolean getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which both methods treat as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 图片模式：WiFi下加载原图，其它网络加载缩略图。
	 * Stores the picture folders that CommonUrl appends to its upload paths ("" is the original
	 * upload, "300X300/" a server thumbnail) and returns true when the active network is WiFi.
	 */
	public static Boolean photoModel(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean wifi = info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
		SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
		if (wifi) {
			editor.putString("merchantPhoto", "");
			editor.putString("merchantShow", "");
			editor.putString("tastePhoto", "");
			editor.putString("helplovePhoto", "");
			editor.putString("yunmiaoPhoto", "");
			editor.putString("visualize", "");
		} else {
			editor.putString("merchantPhoto", "300X300/");
			editor.putString("merchantShow", "500X500/");
			editor.putString("tastePhoto", "350X350/");
			editor.putString("helplovePhoto", "300X300/");
			editor.putString("yunmiaoPhoto", "500X500/");
			editor.putString("visualize", "179X179/");
		}
		// commit writes synchronously, so a read of these keys right after photoModel returns sees
		// the new folders.
		editor.commit();
		return Boolean.valueOf(wifi);
	}
}
