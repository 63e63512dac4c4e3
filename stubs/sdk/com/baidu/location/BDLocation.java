package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which is not served: one located position, in degrees,
 * with its accuracy radius in metres and its heading.
 */
public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final float mDerect;

	BDLocation(double latitude, double longitude, float radius, float derect) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mDerect = derect;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public float getDerect() {
		return mDerect;
	}
}
