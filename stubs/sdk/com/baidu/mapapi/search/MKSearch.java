package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK, which is not served. Reverse geocoding answers the city and
 * district set for this machine by the system properties fengxin.city and fengxin.district
 * (北京市 and 海淀区 when unset). There is no place data here, so a nearby place search finds
 * nothing. Answers reach the listener on the main thread after the call returns.
 */
public class MKSearch {

	public static final int TYPE_POI_LIST = 11;
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BMapManager mManager;
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mManager = manager;
		mListener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.type = MKAddrInfo.MK_REVERSEGEOCODE;
		// The point is just echoed in geoPt: every point gets the same city and district, strAddr
		// being those two joined, whereas Baidu looks the point up.
		info.geoPt = point;
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = System.getProperty("fengxin.city", "北京市");
		info.addressComponents.district = System.getProperty("fengxin.district", "海淀区");
		info.strAddr = info.addressComponents.city + info.addressComponents.district;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
