package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK, which is not served. The position is the one set for this
 * machine, in degrees, by the system properties fengxin.lat and fengxin.lng (39.9 and 116.4 when
 * unset), taken as exact and without heading. start() delivers it once to the registered
 * listeners on the main thread, unless stop() came first.
 */
public class LocationClient {

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption;
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// The option is kept but never read, so GPS, coordinate type and scan span change nothing
		// here, whereas the Baidu client applies them.
		mOption = option;
	}

	public void start() {
		mStarted = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("fengxin.lat", "39.9")),
						Double.parseDouble(System.getProperty("fengxin.lng", "116.4")), 0f, 0f);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
