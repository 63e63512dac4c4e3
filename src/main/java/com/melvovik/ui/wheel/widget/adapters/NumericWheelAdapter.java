/*
 * Maps index i to the number minValue + i without storing an array, and counts maxValue - minValue
 * + 1 items.
 */
package com.melvovik.ui.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue inclusive, each shown through
 * the String.format pattern when one is given (for example "%02d").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// With minValue 1 and maxValue 12 there are 12 items: index 0 shows 1 and index 11
			// shows 12, or 01 and 12 with the pattern %02d.
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// If maxValue is below minValue the count is zero or negative, and getItemText rejects
		// every index.
		return maxValue - minValue + 1;
	}
}
