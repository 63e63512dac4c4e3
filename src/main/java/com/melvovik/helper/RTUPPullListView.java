/*
 * Sets the transcript mode once in the constructor. Adapters, scrolling and everything else are
 * plain ListView behaviour, so another setTranscriptMode call would replace this one.
 */
package com.melvovik.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Chat list whose rows move up as new ones arrive: when the data changes while the last row is
 * in view (or the list was empty), the list scrolls so the newest row at the bottom shows. A
 * reader who has scrolled up to older rows is left where he is.
 */
public class RTUPPullListView extends ListView {

	public RTUPPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
	}
}
