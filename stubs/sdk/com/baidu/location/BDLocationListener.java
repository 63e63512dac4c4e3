package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which is not served: receives the located positions.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
