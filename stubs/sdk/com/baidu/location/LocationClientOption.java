package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which is not served: the options of a location request.
 */
public class LocationClientOption {

	private boolean mOpenGps;
	private String mCoorType;
	private int mScanSpan;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}
}
