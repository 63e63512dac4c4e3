package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK, which is not served: told of network and key-check errors of
 * the map manager.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
