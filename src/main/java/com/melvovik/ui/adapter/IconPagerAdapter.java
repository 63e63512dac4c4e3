package com.melvovik.ui.adapter;

public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Valid index values for getIconResId run from 0 to getCount() - 1.
     */
    int getCount();

}
