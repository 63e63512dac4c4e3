package com.melvovik.ui.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.  
 * An adapter provides a bridge between a wheel view
 * and the data items that are to be displayed in it.
 * 
 */
public interface WheelViewAdapter {
    /**
     * Get count of items
     * 
     * @return the count of wheel items
     */
	public int getItemsCount();
	
	/**
     * Get a View that displays an item in the wheel view.
     * @param index the cell index
     * @param convertView the old view to reuse if possible, or null
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a View that displays the empty item of the wheel view.
     * @param convertView the old view to reuse if possible, or null
     * @return the empty wheel item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    
    /**
     * Unregister an observer that has previously been registered with this adapter.
     * @param observer observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
