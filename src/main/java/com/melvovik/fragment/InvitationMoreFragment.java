/*
 * Shows the invitation settings, where four switches mirror boolean preferences in the shared
 * MelvoVikApplication.mPrefs. Each preference defaults to false when it is absent. Every toggle
 * writes its new state back at once under the same key it was read from. The blacklist row only
 * shows a toast saying the feature is not yet open.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.SwitchButton;

/**
 * 更多选项里的fragment
 */
@SuppressLint("ValidFragment")
public class InvitationMoreFragment extends Fragment {
	private final String TAG;
	private SwitchButton intivation_switch;
	private SwitchButton intivation_switch_stranger;
	private SwitchButton intivation_switch_friend;
	private SwitchButton intivation_switch_opposite_sex;
	private RelativeLayout blacklist_layout;

	public InvitationMoreFragment() {
		super();
		TAG = "InvitationMoreFragment";
	}

	/**
	 * The context argument is not stored.
	 */
	public InvitationMoreFragment(Context context) {
		super();
		TAG = "InvitationMoreFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.invitation_more, container, false);
		intivation_switch = (SwitchButton) view
				.findViewById(R.id.intivation_switch);
		intivation_switch_stranger = (SwitchButton) view
				.findViewById(R.id.intivation_switch_stranger);
		intivation_switch_friend = (SwitchButton) view
				.findViewById(R.id.intivation_switch_friend);
		intivation_switch_opposite_sex = (SwitchButton) view
				.findViewById(R.id.intivation_switch_opposite_sex);
		// Initial states are set before the listeners are attached, so loading them does not
		// trigger a write back to the preferences.
		intivation_switch.setChecked(MelvoVikApplication.mPrefs.getBoolean("InvitationSwitch", false));
		intivation_switch_stranger.setChecked(MelvoVikApplication.mPrefs.getBoolean("InvitationSwitchStranger", false));
		intivation_switch_friend.setChecked(MelvoVikApplication.mPrefs.getBoolean("InvitationSwitchFriend", false));
		intivation_switch_opposite_sex.setChecked(MelvoVikApplication.mPrefs.getBoolean("InvitationSwitchOppositeSex", false));
		// 设置开关事件
		intivation_switch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// commit() writes synchronously on the UI thread, and each key must match
						// the one read in the setChecked calls above.
						MelvoVikApplication.mPrefs.edit().putBoolean("InvitationSwitch", isChecked).commit();
					}
				});
		intivation_switch_stranger
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						MelvoVikApplication.mPrefs.edit().putBoolean("InvitationSwitchStranger", isChecked).commit();
					}
				});
		intivation_switch_friend
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						MelvoVikApplication.mPrefs.edit().putBoolean("InvitationSwitchFriend", isChecked).commit();
					}
				});
		intivation_switch_opposite_sex
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						MelvoVikApplication.mPrefs.edit().putBoolean("InvitationSwitchOppositeSex", isChecked).commit();
					}
				});
		// 黑名单按钮事件
		blacklist_layout = (RelativeLayout) view
				.findViewById(R.id.blacklist_layout);
		// No screen is opened here; tapping the row only shows a toast.
		blacklist_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "暂未开通，敬请期待！",
						Toast.LENGTH_SHORT).show();

			}
		});
		return view;
	}
}
