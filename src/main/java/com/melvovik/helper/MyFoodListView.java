/*
 * Replaces the inherited letters array in its constructor, so drawing and touch mapping in
 * MyLetterListView use 26 slots instead of 27.
 */
package com.melvovik.helper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Letter index column for the food list: A to Z only, since the food list has no hot group.
 */
public class MyFoodListView extends MyLetterListView {

	public MyFoodListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
				"W", "X", "Y", "Z" };
	}
}
