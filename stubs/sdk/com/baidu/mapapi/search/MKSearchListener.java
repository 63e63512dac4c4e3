package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK, which is not served: receives the results of the searches.
 */
public interface MKSearchListener {

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetAddrResult(MKAddrInfo res, int iError);

	void onGetBusDetailResult(MKBusLineResult res, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError);

	void onGetPoiResult(MKPoiResult res, int type, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult res, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError);
}
