/*
 * Lets the user choose filter settings (sort order, gender, city) or enter a search keyword, and
 * reports the outcome to the calling activity through result codes. onCreate restores the last
 * saved choices from the LoveHelp* preference keys and checks the matching radio buttons. Because
 * setListener runs first, checking a button that was not already checked calls the listeners,
 * which restyle the group and set sort or sex. Confirm saves the current fields and finishes with
 * 10002, reset saves defaults and also finishes with 10002, and search finishes with 10003 and the
 * keyword. The city comes back from InfoEditSeleteActivity through onActivityResult.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.data.BaseResponse;

public class LoveHelpScreenActivity extends YoumengBaseActivity {

	// 返回按钮
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

	BaseResponse baseResponse;
	private Button reset_btn, sure_btn, search_btn;
	private EditText edit;
	
	/**
	 * cityLayout opens the city picker; friends_search_layout holds the keyword search and is
	 * shown instead of layout1 when the second tab of radioGroup is checked.
	 */
	private RelativeLayout cityLayout,friends_search_layout;

	private RadioGroup sex_radiogroup, sort_radiogroup,radioGroup;
	private RadioButton unlimited_radiobutton, newest_radiobutton,
			hotest_radiobutton, all_radiobutton, m_radiobutton,
			l_radiobutton, heat_btn2, dao_btn2;

	private TextView city_text;
	private LinearLayout layout1;
	/**
	 * Both stay empty until a city is picked or restored; provinceText is the shown city name and
	 * cityId the picker's "parameter" extra, and confirm saves the two together.
	 */
	private String provinceText = "", cityId = "";
	/**
	 * Set to "0", "1" or "2" by the gender listener; empty only while nothing was stored and no
	 * gender event has fired.
	 */
	private String sex = "";
	/**
	 * type comes only from the "type" extra, default 1. sort is 0, 1 or 2 as set by the sort
	 * listener.
	 */
	int type,sort = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_screen);
		type = getIntent().getIntExtra("type", 1);
		// Must run before setListener and the restore block, since both use the view fields it
		// fills.
		findViewById();

		setListener();

		// sort is stored under "LoveHelptype". The restore below maps 0 to the first child of
		// sort_radiogroup, 1 to the second and any other value to the third, so the layout's child
		// order has to match the listener's 0, 1, 2.
		sort = MelvoVikApplication.mPrefs.getInt("LoveHelptype", 0);// 排序方式
		sex = MelvoVikApplication.mPrefs.getString("LoveHelpsex", "");// 性别
		cityId = MelvoVikApplication.mPrefs.getString("LoveHelpcityId", "");
		provinceText = MelvoVikApplication.mPrefs.getString("LoveHelpprovince", "");
		if (!provinceText.equals("")) {
			city_text.setText(provinceText);
		}
		
		if(sort==0){
			RadioButton rb = (RadioButton) sort_radiogroup.getChildAt(0);
			rb.setChecked(true);
		}else{
			if(sort==1){
				RadioButton rb = (RadioButton) sort_radiogroup.getChildAt(1);
				rb.setChecked(true);
			}else{
				RadioButton rb = (RadioButton) sort_radiogroup.getChildAt(2);
				rb.setChecked(true);
			}
		}
		
		// Gender "1" checks the second child and "2" the third; anything else, including empty or
		// "0", checks the first.
		if(sex.equals("1")){
			RadioButton rb = (RadioButton) sex_radiogroup.getChildAt(1);
			rb.setChecked(true);
		}else{
			if(sex.equals("2")){
				RadioButton rb = (RadioButton) sex_radiogroup.getChildAt(2);
				rb.setChecked(true);
			}else{
				RadioButton rb = (RadioButton) sex_radiogroup.getChildAt(0);
				rb.setChecked(true);
			}
		}
		
	}

	/**
	 * Same name as the Activity method but takes no arguments; it only caches views and calls
	 * this.findViewById(int), so it does not recurse.
	 */
	private void findViewById() {
		reset_btn = (Button) this.findViewById(R.id.reset_btn);
		sure_btn = (Button) this.findViewById(R.id.sure_btn);
		search_btn = (Button) this.findViewById(R.id.love_search_btn);
		edit = (EditText) this.findViewById(R.id.love_sift_edit);
		cityLayout = (RelativeLayout) this.findViewById(R.id.city_layout);
		sex_radiogroup = (RadioGroup) this.findViewById(R.id.sex_radiogroup);
		sort_radiogroup = (RadioGroup) this.findViewById(R.id.sort_radiogroup);
		unlimited_radiobutton = (RadioButton) this
				.findViewById(R.id.unlimited_radiobutton);
		newest_radiobutton = (RadioButton) this
				.findViewById(R.id.newest_radiobutton);
		hotest_radiobutton = (RadioButton) this
				.findViewById(R.id.hotest_radiobutton);
		all_radiobutton = (RadioButton) this.findViewById(R.id.all_radiobutton);
		m_radiobutton = (RadioButton) this.findViewById(R.id.m_radiobutton);
		l_radiobutton = (RadioButton) this.findViewById(R.id.l_radiobutton);
		city_text = (TextView) this.findViewById(R.id.city_text);
		radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup2);
		heat_btn2 = (RadioButton) this.findViewById(R.id.heat_btn2);
		dao_btn2 = (RadioButton) this.findViewById(R.id.dao_btn2);
		friends_search_layout = (RelativeLayout) this.findViewById(R.id.friends_search_layout);
		layout1 = (LinearLayout) this.findViewById(R.id.layout1);
		

	}

	private void setListener() {
		// radioGroup switches between the filter panel layout1 and the keyword search panel.
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		cityLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// Request 1002 with code "9" opens the picker for cities; onActivityResult
					// takes the city only from a reply carrying that same code.
					Intent intent = new Intent(LoveHelpScreenActivity.this, InfoEditSeleteActivity.class);
					intent.putExtra("title", "城市");
					intent.putExtra("code", "9");
					intent.putExtra("content", "");
					startActivityForResult(intent, 1002);
				
			}
		});
		sort_radiogroup
				.setOnCheckedChangeListener(SortRadioGroupCheckedChangeListener);
		sex_radiogroup
				.setOnCheckedChangeListener(SexRadioGroupCheckedChangeListener);
		sure_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes before finish is called, so the caller can read the new filters
				// from the preferences when it handles result 10002.
				SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
				editor.putInt("LoveHelptype", sort);
				editor.putString("LoveHelpsex", sex);
				editor.putString("LoveHelpcityId", cityId);
				editor.putString("LoveHelpprovince", provinceText);
				editor.commit();
				Intent intent = new Intent();
				// Confirm and reset both return 10002, so the caller cannot tell them apart by
				// result code and has to read the preferences again.
				LoveHelpScreenActivity.this.setResult(10002, intent);
				LoveHelpScreenActivity.this.finish();
				LoveHelpScreenActivity.this.overridePendingTransition(
						R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
			}
		});
		reset_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset writes the same values onCreate falls back to when the keys are missing:
				// sort 0, empty gender and empty city.
				SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
				editor.putInt("LoveHelptype", 0);
				editor.putString("LoveHelpsex", "");
				editor.putString("LoveHelpcityId", "");
				editor.putString("LoveHelpprovince", "");
				editor.commit();
				LoveHelpScreenActivity.this.setResult(10002);
				LoveHelpScreenActivity.this.finish();
				LoveHelpScreenActivity.this.overridePendingTransition(
						R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
				Toast.makeText(LoveHelpScreenActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
			}
		});

		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隱藏輸入法
				InputMethodManager imm = (InputMethodManager) LoveHelpScreenActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				// A keyword of only spaces counts as empty. The trimmed text goes back in "key"
				// with result 10003, and the saved filters are not touched.
				if (!edit.getText().toString().trim().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("key", edit.getText().toString().trim());
					LoveHelpScreenActivity.this.setResult(10003, intent);
					LoveHelpScreenActivity.this.finish();
					LoveHelpScreenActivity.this.overridePendingTransition(
							R.anim.avtivity_jumpin_back_anim,
							R.anim.avtivity_jumpout_back_anim);
				} else {
					Toast.makeText(LoveHelpScreenActivity.this, "请输入搜索内容！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * The heat_btn2 tab shows layout1 and the dao_btn2 tab shows friends_search_layout; each case
	 * also swaps the group background and which label is black.
	 */
	private OnCheckedChangeListener RadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.heat_btn2:
				layout1.setVisibility(View.VISIBLE);
				friends_search_layout.setVisibility(View.GONE);
				radioGroup.setBackgroundResource(R.drawable.post_radio_left);
				heat_btn2.setTextColor(getResources().getColor(R.color.black));
				dao_btn2.setTextColor(getResources().getColor(R.color.gray_title));
				
				break;
			case R.id.dao_btn2:
				layout1.setVisibility(View.GONE);
				friends_search_layout.setVisibility(View.VISIBLE);
				radioGroup.setBackgroundResource(R.drawable.post_radio_right);
				heat_btn2.setTextColor(getResources().getColor(R.color.gray_title));
				dao_btn2.setTextColor(getResources().getColor(R.color.black));
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each case sets sex and highlights the chosen label in light_blue_1 while the other two turn
	 * black, with a background drawable per choice.
	 */
	private OnCheckedChangeListener SexRadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.all_radiobutton:
				sex_radiogroup.setBackgroundResource(R.drawable.sift_left);
				sex = "0";
				all_radiobutton.setTextColor(getResources().getColor(R.color.light_blue_1));
				m_radiobutton.setTextColor(getResources().getColor(R.color.black));
				l_radiobutton.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.m_radiobutton:
				sex_radiogroup.setBackgroundResource(R.drawable.sift_bottom);
				sex = "1";
				all_radiobutton.setTextColor(getResources().getColor(R.color.black));
				m_radiobutton.setTextColor(getResources().getColor(R.color.light_blue_1));
				l_radiobutton.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.l_radiobutton:
				sex_radiogroup.setBackgroundResource(R.drawable.sift_right);
				sex = "2";
				all_radiobutton.setTextColor(getResources().getColor(R.color.black));
				m_radiobutton.setTextColor(getResources().getColor(R.color.black));
				l_radiobutton.setTextColor(getResources().getColor(R.color.light_blue_1));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same styling pattern as the gender listener; sort becomes 0, 1 or 2 to match the restore
	 * logic in onCreate.
	 */
	private OnCheckedChangeListener SortRadioGroupCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.unlimited_radiobutton:
				sort_radiogroup.setBackgroundResource(R.drawable.sift_left);
				unlimited_radiobutton.setTextColor(getResources().getColor(
						R.color.light_blue_1));
				newest_radiobutton.setTextColor(getResources().getColor(
						R.color.black));
				hotest_radiobutton.setTextColor(getResources().getColor(
						R.color.black));
				sort = 0;
				break;
			case R.id.newest_radiobutton:
				sort_radiogroup.setBackgroundResource(R.drawable.sift_bottom);
				sort = 1;
				unlimited_radiobutton.setTextColor(getResources().getColor(
						R.color.black));
				newest_radiobutton.setTextColor(getResources().getColor(
						R.color.light_blue_1));
				hotest_radiobutton.setTextColor(getResources().getColor(
						R.color.black));
				break;
			case R.id.hotest_radiobutton:
				sort_radiogroup.setBackgroundResource(R.drawable.sift_right);
				sort = 2;
				unlimited_radiobutton.setTextColor(getResources().getColor(
						R.color.black));
				newest_radiobutton.setTextColor(getResources().getColor(
						R.color.black));
				hotest_radiobutton.setTextColor(getResources().getColor(
						R.color.light_blue_1));
				break;
			default:
				break;
			}
		}
	};

	// 点击手机的回退按钮后返回
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the input method manager reports no active input, back closes the screen with the
		// return animation and consumes the key; otherwise the event goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (!isOpen) {
				finish();
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
				return true;
			} else {
				imm.hideSoftInputFromWindow(null, 0);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With request 1002 and result 10002 the extras are read directly, so such a reply must
		// carry "result", "parameter" and "code".
		if (1002 == requestCode && resultCode == 10002) {

			String con = data.getExtras().getString("result");
			String parameter = data.getExtras().getString("parameter");
			// The picked name becomes both the shown text and provinceText, and "parameter"
			// becomes cityId; none of them is saved until confirm.
			if (data.getExtras().getString("code").equals("9")) {

				city_text.setText(con);
				provinceText = con;
				cityId = parameter;
			}
			System.out.println(cityId + "----cityId");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
