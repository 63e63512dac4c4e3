package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK, which is not served. The map services here answer locally, so
 * there is no network or key check to fail and the general listener is kept but never told of an
 * error; the manager only keeps whether it is initialised and started.
 */
public class BMapManager {

	private final Context mContext;
	private String mKey;
	private MKGeneralListener mListener;
	private boolean mInited;
	private boolean mStarted;

	public BMapManager(Context context) {
		mContext = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		mKey = key;
		mListener = listener;
		mInited = true;
		return true;
	}

	public boolean start() {
		mStarted = mInited;
		return mStarted;
	}

	public boolean stop() {
		mStarted = false;
		return true;
	}
}
