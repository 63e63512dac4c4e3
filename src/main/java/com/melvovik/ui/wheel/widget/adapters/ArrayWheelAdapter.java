/*
 * Maps each wheel index to the array element at that index, and the item count to the array
 * length.
 */
package com.melvovik.ui.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its element's text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// CharSequence elements are returned as they are, which keeps any styling spans; all
			// other elements go through toString.
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
