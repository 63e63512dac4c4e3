package com.melvovik.ui.wheel.widget;

/**
 * Wheel item click listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
	
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param index the clicked item index
	 */
	public void onItemClicked(WheelView wheel, int index);
	
}
