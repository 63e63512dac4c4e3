/*
 * Builds a horizontal bottom tab bar of six icon-and-label tabs, tracks which one is selected, and
 * reports taps to an OnIndicateListener. The attrs constructor reads the screen width, then init
 * creates each tab through createIndicator, tags it with its index and attaches a badge to tab 2.
 * A tap goes through onClick, which checks the stored login flag for tabs 1 to 5, notifies the
 * listener and then calls setIndicator to swap the old and new tab looks. Tab views and the
 * selected index are static, so every instance shares them and they belong to whichever instance
 * ran init last.
 */
package com.melvovik.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.Util;

public class FragmentIndicator extends LinearLayout implements
		View.OnClickListener {

	private static final int COLOR_UNSELECT = Color.WHITE;
	private static final int COLOR_SELECT = Color.argb(0xff, 0xAC, 0xD7, 0x5a);

	private static final String TAG_ICON_0 = "icon_tag_0";
	private static final String TAG_TEXT_0 = "text_tag_0";
	private static final String TAG_ICON_1 = "icon_tag_1";
	private static final String TAG_TEXT_1 = "text_tag_1";
	private static final String TAG_ICON_2 = "icon_tag_2";
	private static final String TAG_TEXT_2 = "text_tag_2";
	private static final String TAG_ICON_3 = "icon_tag_3";
	private static final String TAG_TEXT_3 = "text_tag_3";
	private static final String TAG_ICON_4 = "icon_tag_4";
	private static final String TAG_TEXT_4 = "text_tag_4";
	private static final String TAG_ICON_5 = "icon_tag_5";
	private static final String TAG_TEXT_5 = "text_tag_5";
	private static final String TAG_ICON_6 = "icon_tag_6";
	private static final String TAG_TEXT_6 = "text_tag_6";
	private static final String TAG_ICON_7 = "icon_tag_7";
	private static final String TAG_TEXT_7 = "text_tag_7";

	/**
	 * Holds eight slots but init fills only 0 to 5, so slots 6 and 7 stay null, which is why
	 * requestLayout checks for null. It is static so that setIndicator can reach the tabs without
	 * an instance.
	 */
	private static View[] mIndicators;
	/**
	 * Index of the tab drawn as selected; the attrs constructor resets it to 0 and only the last
	 * step of setIndicator updates it.
	 */
	private static int mCurIndicator;

	private OnIndicateListener mOnIndicateListener;
	private Context mContext;
	private int mDefaultIndicator = 0;
	/**
	 * Screen width in pixels, read in the constructors; createIndicator gives each tab a base
	 * width of a fifth of it.
	 */
	private int width;
	/**
	 * Indexed by tab position 0 to 5; entry i pairs with SelectIcon[i], and setIndicator swaps
	 * between the two arrays.
	 */
	private static int[] UnSelectIcon = {
			R.drawable.tab_main_defult,
			R.drawable.tab_helplove_defult,
			
			R.drawable.tab_friend_defult,
			R.drawable.tab_haowangjiao_defult,
			R.drawable.tab_mine_defult,
			R.drawable.tab_more_defult

	};

	private static int[] SelectIcon = {

			R.drawable.tab_main_select,
			R.drawable.tab_helplove_select,
			
			R.drawable.tab_friend_select,
			R.drawable.tab_haowangjiao_select,
			R.drawable.tab_mine_select,
			R.drawable.tab_more_select };

	public interface OnIndicateListener { // 接口
		/**
		 * @param which
		 *            点击的项目位置
		 */
		public void onIndicate(View v, int which);
	}

	private BadgeView badgeView;

	/**
	 * Only reads the screen width: it neither sets the orientation nor calls init, so no tabs are
	 * built. The context must be an Activity for the cast.
	 */
	private FragmentIndicator(Context context) {
		super(context);
		mContext = context;
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		width = outMetrics.widthPixels;
	}

	/**
	 * Used when the view is inflated from XML. The context must be an Activity, since the cast
	 * used to read the display metrics throws otherwise, and width must be set before init because
	 * createIndicator uses it.
	 */
	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mCurIndicator = mDefaultIndicator;
		this.setOrientation(LinearLayout.HORIZONTAL);
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		init();
	}

	/**
	 * Builds one tab as a vertical layout holding an icon above a 14sp label. The icon and label
	 * carry iconTag and textTag so that setIndicator can later find them with findViewWithTag, so
	 * each tab needs the same tag pair here and there. Weight 1f lets the horizontal parent share
	 * space among the tabs beyond their base width.
	 */
	private View createIndicator(int iconResID, String stringResID,
			int stringColor, String iconTag, String textTag) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				width / 5, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		layout.setLayoutParams(param);
		layout.setGravity(Gravity.CENTER);

		ImageView icon = new ImageView(getContext());
		icon.setTag(iconTag);
		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		icon.setLayoutParams(param);
		icon.setImageResource(iconResID);
		TextView text = new TextView(getContext());
		text.setTag(textTag);
		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(param);
		text.setTextColor(stringColor);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		text.setText(stringResID);
		layout.addView(icon);
		layout.addView(text);
		return layout;
	}

	/**
	 * Attaches a hidden badge to the given tab view, which setBadgeView later shows or hides. It
	 * is created once, for tab 2 only.
	 */
	private void initBadgeView(View v) {
		badgeView = new BadgeView(mContext, v);
		badgeView.setBadgePosition(2);
		badgeView.setBackgroundResource(R.drawable.new_tip);
		badgeView.setPadding(0, 0, 10, 0);
		badgeView.setTextSize(12);
		badgeView.setWidth((int) getResources().getDimension(R.dimen.dimen_5));
		badgeView.setHeight((int) getResources().getDimension(R.dimen.dimen_5));
		badgeView.setGravity(Gravity.CENTER);
		badgeView.hide();

	}

	/**
	 * Creates tabs 0 to 5 in order, so each tab's position in the bar matches its array index and
	 * integer tag. The label array resource needs at least six entries. Tab 0 starts with its
	 * selected icon, colour and background to match mCurIndicator being 0, and the others start
	 * unselected.
	 */
	private void init() {

		mIndicators = new View[8];
		String[] second = getResources().getStringArray(R.array.main_bottom_text3);

		// 首页
		mIndicators[0] = createIndicator(SelectIcon[0], second[0],
				COLOR_SELECT, TAG_ICON_0, TAG_TEXT_0);
		// Tab 0 has taller padding than the others only at startup; once setIndicator runs, every
		// tab, selected or not, uses 5.
		mIndicators[0].setPadding(0, 10, 0, 10);
		mIndicators[0].setBackgroundResource(R.drawable.indic_select);
		// The integer tag is what onClick switches on to know which tab was tapped.
		mIndicators[0].setTag(0);
		mIndicators[0].setOnClickListener(this);
		addView(mIndicators[0]);

		// 心事悄悄说
		mIndicators[1] = createIndicator(UnSelectIcon[1], second[1],
				COLOR_UNSELECT, TAG_ICON_1, TAG_TEXT_1);
		mIndicators[1].setPadding(0, 5, 0, 5);
		mIndicators[1].setBackgroundColor(Color.alpha(0));
		mIndicators[1].setTag(1);
		mIndicators[1].setOnClickListener(this);
		addView(mIndicators[1]);
		
		// 朋友
		mIndicators[2] = createIndicator(UnSelectIcon[2], second[2],
				COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
		mIndicators[2].setPadding(0, 5, 0, 5);
		mIndicators[2].setBackgroundColor(Color.alpha(0));
		mIndicators[2].setTag(2);
		mIndicators[2].setOnClickListener(this);
		addView(mIndicators[2]);
		initBadgeView(mIndicators[2]);

		// 好爱酒
		mIndicators[3] = createIndicator(UnSelectIcon[3], second[3],
				COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
		mIndicators[3].setPadding(0, 5, 0, 5);
		mIndicators[3].setBackgroundResource(Color.alpha(0));
		mIndicators[3].setTag(3);
		mIndicators[3].setOnClickListener(this);
		addView(mIndicators[3]);
		
		// 我的
		mIndicators[4] = createIndicator(UnSelectIcon[4], second[4],
				COLOR_UNSELECT, TAG_ICON_4, TAG_TEXT_4);
		mIndicators[4].setPadding(0, 5, 0, 5);
		mIndicators[4].setBackgroundColor(Color.alpha(0));
		mIndicators[4].setTag(4);
		mIndicators[4].setOnClickListener(this);
		addView(mIndicators[4]);

		// 更多
		mIndicators[5] = createIndicator(UnSelectIcon[5], second[5],
				COLOR_UNSELECT, TAG_ICON_5, TAG_TEXT_5);
		mIndicators[5].setPadding(0, 5, 0, 5);
		mIndicators[5].setBackgroundColor(Color.alpha(0));
		mIndicators[5].setTag(5);
		mIndicators[5].setOnClickListener(this);
		addView(mIndicators[5]);

	}

	/**
	 * Static, so it acts on the tabs built by the latest init and throws if init has never run.
	 * which must be 0 to 5, because slots 6 and 7 are null. It first restores the current tab's
	 * unselected look, then applies the selected look to which, and only then records it. For
	 * example, with mCurIndicator 0 and which 2, tab 0 gets UnSelectIcon[0] and white text, tab 2
	 * gets SelectIcon[2] and the select colour, and mCurIndicator becomes 2. If which equals the
	 * current tab, that tab ends up selected.
	 */
	public static void setIndicator(int which) {
		mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
		mIndicators[mCurIndicator].setPadding(0, 5, 0, 5);
		ImageView icon;
		TextView text;

		// Each case looks up the children by that tab's own tags, since the tags differ from tab
		// to tab.
		switch (mCurIndicator) {
		case 0:
			icon = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_0);
			icon.setImageResource(UnSelectIcon[0]);
			text = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_0);
			text.setTextColor(COLOR_UNSELECT);
			break;

		case 1:
			icon = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_1);
			icon.setImageResource(UnSelectIcon[1]);
			text = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_1);
			text.setTextColor(COLOR_UNSELECT);
			break;
		case 2:
			icon = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_2);
			icon.setImageResource(UnSelectIcon[2]);
			text = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_2);
			text.setTextColor(COLOR_UNSELECT);
			break;
		case 3:
			icon = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_3);
			icon.setImageResource(UnSelectIcon[3]);
			text = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_3);
			text.setTextColor(COLOR_UNSELECT);
			break;
		case 4:
			icon = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_4);
			icon.setImageResource(UnSelectIcon[4]);
			text = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_4);
			text.setTextColor(COLOR_UNSELECT);
			break;
		case 5:
			icon = (ImageView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_ICON_5);
			icon.setImageResource(UnSelectIcon[5]);
			text = (TextView) mIndicators[mCurIndicator]
					.findViewWithTag(TAG_TEXT_5);
			text.setTextColor(COLOR_UNSELECT);
			break;

		default:
			break;
		}
		mIndicators[which].setBackgroundResource(R.drawable.indic_select);
		mIndicators[which].setPadding(0, 5, 0, 5);
		switch (which) {
		case 0:
			icon = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_0);
			icon.setImageResource(SelectIcon[0]);
			text = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_0);
			text.setTextColor(COLOR_SELECT);
			break;

		case 1:
			icon = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_1);
			icon.setImageResource(SelectIcon[1]);
			text = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_1);
			text.setTextColor(COLOR_SELECT);
			break;
		case 2:
			icon = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_2);
			icon.setImageResource(SelectIcon[2]);
			text = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_2);
			text.setTextColor(COLOR_SELECT);
			break;
			
		case 3:
			icon = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_3);
			icon.setImageResource(SelectIcon[3]);
			text = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_3);
			text.setTextColor(COLOR_SELECT);
			break;
		case 4:
			icon = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_4);
			icon.setImageResource(SelectIcon[4]);
			text = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_4);
			text.setTextColor(COLOR_SELECT);
			break;
	

		case 5:
			icon = (ImageView) mIndicators[which].findViewWithTag(TAG_ICON_5);
			icon.setImageResource(SelectIcon[5]);
			text = (TextView) mIndicators[which].findViewWithTag(TAG_TEXT_5);
			text.setTextColor(COLOR_SELECT);
			break;

		
		default:
			break;
		}
		mCurIndicator = which;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	/**
	 * An overload, not an override of View.requestLayout(). It gives every built tab a fixed width
	 * and WRAP_CONTENT height; the new params carry no weight, so the tabs no longer share
	 * leftover space.
	 */
	public void requestLayout(int width) { // 让项目重新布局
		for (int i = 0; i < mIndicators.length; i++) // 遍历
		{
			if (mIndicators[i] != null) { // 重新布局
				mIndicators[i].setLayoutParams(new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Does nothing until a listener is set, and a tap on the tab already selected is ignored. Tab
	 * 0 is always allowed. Tabs 1 to 5 need the stored login flag to be true; otherwise Util.Login
	 * is called and the selection stays as it was.
	 */
	@Override
	public void onClick(View v) {
		if (mOnIndicateListener != null) {
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				if (mCurIndicator != 0) {
					// The listener is told before setIndicator runs, so during the callback
					// mCurIndicator still holds the old tab.
					mOnIndicateListener.onIndicate(v, 0);
					setIndicator(0);
				}
				break;

			case 1:
				if (mCurIndicator != 1) {
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {  //心事悄悄说
						mOnIndicateListener.onIndicate(v, 1);
						setIndicator(1);
					} else {
						Util.Login(mContext);
					}

				}
				break;

			case 2:
				if (mCurIndicator != 2) { // 朋友
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						mOnIndicateListener.onIndicate(v, 2);
						setIndicator(2);
					} else {
						Util.Login(mContext);
					}
				}
				break;
				
			case 3:         
				if (mCurIndicator != 3) { // 好爱酒
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						mOnIndicateListener.onIndicate(v, 3);
						setIndicator(3);
					} else {
						Util.Login(mContext);
					}
				}
				break;

			case 4:
				if (mCurIndicator != 4) { // 我
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						mOnIndicateListener.onIndicate(v, 4);
						setIndicator(4);
					} else {
						Util.Login(mContext);
					}
				}
				break;

			case 5: // 更多
				if (mCurIndicator != 5) {
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						mOnIndicateListener.onIndicate(v, 5);
						setIndicator(5);
					} else {
						Util.Login(mContext);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the badge on tab 2 when num is above 0 and hides it for zero or negative counts. It
	 * needs init to have created the badge first.
	 */
	public void setBadgeView(int num) { // 个数大于0时显示提示标记

		if (num > 0) {
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}
}
