package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK, which is not served: the parts of an address.
 */
public class MKGeocoderAddressComponent {

	public String city;
	public String district;
}
