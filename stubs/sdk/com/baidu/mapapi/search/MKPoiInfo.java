package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK, which is not served: one place found by a place search.
 */
public class MKPoiInfo {

	public String name;
	public String city;
}
