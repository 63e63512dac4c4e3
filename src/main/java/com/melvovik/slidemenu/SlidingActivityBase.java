/*
 * Contract for an activity hosting a SlidingMenu: it takes the view shown behind the content as a
 * layout resource or a view, exposes the menu, and switches between content, main menu and
 * secondary menu.
 */
package com.melvovik.slidemenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public abstract void setBehindContentView(int layoutResID);

    public abstract void setBehindContentView(View view,
                                              ViewGroup.LayoutParams layoutParams);

    public abstract void setBehindContentView(View view);

    public abstract SlidingMenu getSlidingMenu();

    public abstract void toggle();

    public abstract void showContent();

    public abstract void showMenu();

    public abstract void showSecondaryMenu();

    public abstract void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
