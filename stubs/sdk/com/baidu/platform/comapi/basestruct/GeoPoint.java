package com.baidu.platform.comapi.basestruct;

/**
 * Stand-in for the Baidu map SDK, which is not served: a point in microdegrees.
 */
public class GeoPoint {

	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}
}
