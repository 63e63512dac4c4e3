package com.baidu.mapapi.search;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK, which is not served: the places found by a place search.
 */
public class MKPoiResult {

	private final ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();

	public ArrayList<MKPoiInfo> getAllPoi() {
		return mPois;
	}

	public MKPoiInfo getPoi(int index) {
		return mPois.get(index);
	}
}
