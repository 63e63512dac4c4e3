/*
 * Turns an index into an item view in two stages: getView makes the bare view according to
 * itemResourceId, and getTextView finds where the text goes according to itemTextResourceId.
 * getItem fills that TextView from the subclass's getItemText, and getEmptyItem fills it with an
 * empty string. Both apply configureTextView only to TextViews made in code, so inflated layouts
 * keep their own styling. Registered observers are kept in a DataSetObservable.
 */
package com.melvovik.ui.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts. Each item is inflated from the item resource, or is a plain
 * TextView when the resource is TEXT_VIEW_ITEM_RESOURCE, and the text from getItemText goes into
 * the TextView found by the item text resource (or into the item itself when that is NO_RESOURCE).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** Item resource that makes each item a TextView built in code. */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** No resource: the item view itself is the TextView. */
	protected static final int NO_RESOURCE = 0;

	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	/**
	 * Passed to TextView.setTextSize(float), which reads the value in scaled pixels.
	 */
	public static final int DEFAULT_TEXT_SIZE = 24;

	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	private DataSetObservable datasetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		// The inflater is fetched once here and then used by getView for every inflated item.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Returns the text of the item at index, or null for none.
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * Styles an item that is a TextView built in code.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index gives null, which WheelView skips, so getItemText only ever
		// receives valid indexes from here.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null text becomes an empty string, so a reused view never keeps the text of
				// its previous item.
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	/**
	 * An item-shaped view with no text, for the slots beyond either end of a non-cyclic wheel.
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			textView.setText("");
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservable.unregisterObserver(observer);
	}

	/**
	 * With NO_RESOURCE the item itself must be a TextView; if it isn't, null is returned and no
	 * text is set. With an id, the TextView is looked up inside the item.
	 */
	private TextView getTextView(View view, int textResource) {
		if (textResource == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		} else if (textResource != NO_RESOURCE) {
			return (TextView) view.findViewById(textResource);
		}
		return null;
	}

	/**
	 * NO_RESOURCE yields no view and TEXT_VIEW_ITEM_RESOURCE yields a bare TextView. Any other
	 * value is used as a layout id and inflated against parent without attaching it, so the wheel
	 * adds the view itself and the parent's layout params still apply.
	 */
	private View getView(int resource, ViewGroup parent) {
		switch (resource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			return inflater.inflate(resource, parent, false);
		}
	}
}
