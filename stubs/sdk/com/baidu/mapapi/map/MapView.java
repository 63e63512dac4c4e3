package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK, which is not served: a plain view that draws no map tiles and
 * keeps the list of overlays put on it.
 */
public class MapView extends FrameLayout {

	private final List<Object> mOverlays = new ArrayList<Object>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Object> getOverlays() {
		return mOverlays;
	}
}
