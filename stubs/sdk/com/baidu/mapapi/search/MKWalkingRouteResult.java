package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK, which is not served: the result of a walking route search, which this app
 * never asks for.
 */
public class MKWalkingRouteResult {
}
