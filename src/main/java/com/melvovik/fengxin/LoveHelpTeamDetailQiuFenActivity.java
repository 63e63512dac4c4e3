/*
 * Specialises the shared help-love detail screen for seeking posts. It supplies the seeking field
 * layout, writes the label, interest and food into it once the post is loaded, and names the
 * editor the base screen opens.
 */
package com.melvovik.fengxin;

import android.widget.TextView;

import com.melvovik.data.LoveHelpDetailData;

/**
 * Detail screen for a seeking (求扶) help-love post. It loads the post and offers the actions as
 * the pursuit's screen does, and shows the fields the seeking form posts: sex, label, interest and
 * favourite food (its words go in love_des as a pursuit's do). Its owner edits it in
 * LoveHelpEditQiuFenActivity.
 */
public class LoveHelpTeamDetailQiuFenActivity extends LoveHelpTeamDetailActivity {

	@Override
	protected int fields() {
		return R.layout.love_help_team_detail_qiufen;
	}

	/**
	 * The view ids read here must exist in the views built from the layout that fields returns.
	 */
	@Override
	protected void show(LoveHelpDetailData data) {
		// The detail carries a seeking post's label as its address, where the edit screen reads it.
		((TextView) findViewById(R.id.love_label)).setText(data.getAddress());
		((TextView) findViewById(R.id.interest)).setText(data.getIntrest());
		((TextView) findViewById(R.id.love_food)).setText(data.getFood());
	}

	@Override
	protected Class<?> editor() {
		return LoveHelpEditQiuFenActivity.class;
	}
}
