package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which is not served: a located position for display, in
 * degrees, with its accuracy radius and heading.
 */
public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
