/*
 * Lets the user build a list of profile labels by picking presets from three tabbed option grids
 * or typing custom ones, then returns the list as one comma-separated string. Incoming content
 * seeds menuItems1, the working selection. initData and setGridViewData give every label and
 * preset a newcount of 2 to 7 naming its source list, which ties the two sides together. Every
 * change to menuItems1 is followed by updataSelectData, which rebuilds the 12-cell edit grid,
 * while the preset lists keep their own selected flags in step. The radio group sets index and
 * swaps which preset lists the select grids show; each grid's click handler reads index to choose
 * the list it toggles.
 */
package com.melvovik.fengxin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.helper.MenuItem;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.ui.adapter.ColourSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoEditLabelActivity extends YoumengBaseActivity {

	private ScrollerGridView gridview_edit, gridview_select, gridview_select2,
			gridview_select3;
	/**
	 * mAdapter0 always shows menuItems0; mAdapter1 to mAdapter3 are recreated on each tab change,
	 * so they refer to whatever list their grid currently shows.
	 */
	private ColourSelectAdapter mAdapter0, mAdapter1, mAdapter2, mAdapter3;
	/**
	 * Display copy of menuItems1 plus padding cells, rebuilt from scratch by updataSelectData and
	 * never edited directly.
	 */
	private List<MenuItem> menuItems0 = new ArrayList<MenuItem>();
	/**
	 * Working selection in display order; the returned string is built from it. Presets added from
	 * the grids are the very MenuItem objects of the preset lists.
	 */
	private List<MenuItem> menuItems1 = new ArrayList<MenuItem>();
	/**
	 * menuItems2 to menuItems7 hold the presets of the six string arrays in array order, tagged
	 * with newcount 2 to 7 respectively.
	 */
	private List<MenuItem> menuItems2 = new ArrayList<MenuItem>();
	private List<MenuItem> menuItems3 = new ArrayList<MenuItem>();
	private List<MenuItem> menuItems4 = new ArrayList<MenuItem>();
	private List<MenuItem> menuItems5 = new ArrayList<MenuItem>();
	private List<MenuItem> menuItems6 = new ArrayList<MenuItem>();
	private List<MenuItem> menuItems7 = new ArrayList<MenuItem>();
	private RadioGroup label_radiogroup;
	private RadioButton label_visualize, label_character, label_like;
	private Button per_label_btn;
	Dialog dialog;
	/**
	 * Labels parsed from the incoming content, used only at setup to mark matching presets as
	 * selected.
	 */
	private ArrayList<String> label = new ArrayList<String>();

	private String code;// 返回哪个个人信息界面
	private String[] likeIdlesse, likeSports, likeLive, visualizeM, visualizeL,
			character;
	private TextView tv_1, tv_2, tv_3;

	// index表示当前所在的个人标签显示，1表示兴趣爱好，2表示内在性情 ，3表示外在形象
	private int index = 1;

	/**
	 * Finishes without calling setResult, so the caller receives the default cancelled result.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_label);

		// Precondition: the launching intent carries extras, since the bundle is used without a
		// null check.
		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("code");
		String content = bundle.getString("content");

		likeIdlesse = getResources().getStringArray(
				R.array.label_interest_array1);
		likeSports = getResources()
				.getStringArray(R.array.label_interest_array2);
		likeLive = getResources().getStringArray(R.array.label_interest_array3);
		visualizeM = getResources().getStringArray(
				R.array.label_visualize_array1);
		visualizeL = getResources().getStringArray(
				R.array.label_visualize_array2);
		character = getResources().getStringArray(R.array.label_character_array);

		// For example "a,b" gives ["a","b"] and "a" gives ["a"]; null or empty gives no labels.
		// String.split drops trailing empty pieces, so "a,," gives ["a"], but a leading comma
		// keeps an empty first label.
		if (content != null && !content.equals("")) {
			if (content.contains(",")) {
				String[] contet = content.split(",");
				for (int i = 0; i < contet.length; i++) {
					label.add(contet[i]);
				}
			} else {
				label.add(content);
			}
		}

		// These are new objects, not the preset objects, so their newcount is only set afterwards
		// by initData.
		for (int i = 0; i < label.size(); i++) {
			MenuItem item = new MenuItem();
			item.setText(label.get(i));
			item.setSelected(false);
			menuItems1.add(item);
		}

		// Must run after the six arrays are loaded and menuItems1 is filled, because it matches
		// one against the other.
		initData();

		findViewById();
		setListener();
		setGridViewData();
		// mAdapter0 must exist before updataSelectData runs, since that method notifies it.
		mAdapter0 = new ColourSelectAdapter(this, menuItems0);
		gridview_edit.setAdapter(mAdapter0);
		// 更新网格显示
		updataSelectData();

		// These three adapters match the starting tab, index 1.
		mAdapter1 = new ColourSelectAdapter(this, menuItems2);

		mAdapter2 = new ColourSelectAdapter(this, menuItems3);

		mAdapter3 = new ColourSelectAdapter(this, menuItems4);

		gridview_select.setAdapter(mAdapter1);
		gridview_select2.setAdapter(mAdapter2);
		gridview_select3.setAdapter(mAdapter3);
	}

	private void findViewById() {
		// The radio listener registered below is a field initialised at construction, so it is
		// already non-null here.
		gridview_edit = (ScrollerGridView) findViewById(R.id.colour_gridview_edit);
		gridview_select = (ScrollerGridView) findViewById(R.id.colour_gridview_select);
		gridview_select2 = (ScrollerGridView) findViewById(R.id.colour_gridview_select2);
		gridview_select3 = (ScrollerGridView) findViewById(R.id.colour_gridview_select3);
		label_radiogroup = (RadioGroup) findViewById(R.id.label_radiogroup);
		label_radiogroup
				.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		label_visualize = (RadioButton) findViewById(R.id.label_visualize);
		label_character = (RadioButton) findViewById(R.id.label_character);
		label_like = (RadioButton) findViewById(R.id.label_like);
		per_label_btn = (Button) findViewById(R.id.per_label_btn);
		tv_1 = (TextView) findViewById(R.id.text_1);
		tv_2 = (TextView) findViewById(R.id.text_2);
		tv_3 = (TextView) findViewById(R.id.text_3);
	}

	private void setListener() {
		gridview_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Edit-grid cells come in three kinds: flag marks the add button, topflag marks an
				// inert padding cell, and a cell with neither is a real label.
				if (menuItems0.get(arg2).isFlag())// 如果当前点击事件是添加按钮图标
				{
					Dialog();
				} else {
					if (!menuItems0.get(arg2).isTopflag()) {

						// Real labels fill menuItems0 in the same order as menuItems1 before any
						// padding, so arg2 indexes menuItems1 directly. The preset's selected flag
						// is cleared before the label is removed.
						removeSelectData(menuItems1.get(arg2));
						menuItems1.remove(arg2);

						updataSelectData();
					}
				}

			}
		});

		gridview_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each tab uses the same toggle: a selected preset is deselected and removed by
				// text; otherwise it is added only while fewer than 10 labels are chosen;
				// otherwise a toast is shown. Positions 18 and above are ignored.
				if (index == 1) {
					if (arg2 < 18) {
						if (menuItems2.get(arg2).isSelected()) {
							menuItems2.get(arg2).setSelected(false);
							removeData(menuItems2.get(arg2));
						} else if (menuItems1.size() < 10) {
							menuItems2.get(arg2).setSelected(true);
							addData(menuItems2.get(arg2));
						} else {
							Toast.makeText(InfoEditLabelActivity.this,
									"选择不能多于10个", Toast.LENGTH_SHORT).show();
						}
						mAdapter1.notifyDataSetChanged();
					}
				} else if (index == 2) {
					if (arg2 < 18) {
						if (menuItems5.get(arg2).isSelected()) {
							menuItems5.get(arg2).setSelected(false);
							removeData(menuItems5.get(arg2));
						} else if (menuItems1.size() < 10) {
							menuItems5.get(arg2).setSelected(true);
							addData(menuItems5.get(arg2));
						} else {
							Toast.makeText(InfoEditLabelActivity.this,
									"选择不能多于10个", Toast.LENGTH_SHORT).show();
						}
						mAdapter1.notifyDataSetChanged();
					}
				} else if (index == 3) {
					// In tab 3 only the first 9 positions react.
					if (arg2 < 9) {
						if (menuItems7.get(arg2).isSelected()) {
							menuItems7.get(arg2).setSelected(false);
							removeData(menuItems7.get(arg2));
						} else if (menuItems1.size() < 10) {
							menuItems7.get(arg2).setSelected(true);
							addData(menuItems7.get(arg2));
						} else {
							Toast.makeText(InfoEditLabelActivity.this,
									"选择不能多于10个", Toast.LENGTH_SHORT).show();
						}
						mAdapter1.notifyDataSetChanged();
					}
				}
			}
		});
		// Unlike the other two grids, this handler applies no position bound; tab 3 hides this
		// grid, so only indexes 1 and 2 are handled.
		gridview_select2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (index == 1) {
					if (menuItems3.get(arg2).isSelected()) {
						menuItems3.get(arg2).setSelected(false);
						removeData(menuItems3.get(arg2));

					} else if (menuItems1.size() < 10) {
						menuItems3.get(arg2).setSelected(true);
						addData(menuItems3.get(arg2));

					} else {
						Toast.makeText(InfoEditLabelActivity.this, "选择不能多于10个",
								Toast.LENGTH_SHORT).show();
					}
					mAdapter2.notifyDataSetChanged();
				} else if (index == 2) {
					if (menuItems6.get(arg2).isSelected()) {
						menuItems6.get(arg2).setSelected(false);
						removeData(menuItems6.get(arg2));
					} else if (menuItems1.size() < 10) {
						menuItems6.get(arg2).setSelected(true);
						addData(menuItems6.get(arg2));
					} else {
						Toast.makeText(InfoEditLabelActivity.this, "选择不能多于10个",
								Toast.LENGTH_SHORT).show();
					}
					mAdapter2.notifyDataSetChanged();
				}
			}
		});
		gridview_select3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (index == 1) {
					// Only tab 1 shows this grid, and only its first 15 positions react.
					if (arg2 < 15) {
						if (menuItems4.get(arg2).isSelected()) {
							menuItems4.get(arg2).setSelected(false);
							removeData(menuItems4.get(arg2));
						} else if (menuItems1.size() < 10) {
							menuItems4.get(arg2).setSelected(true);
							addData(menuItems4.get(arg2));
						} else {
							Toast.makeText(InfoEditLabelActivity.this,
									"选择不能多于10个", Toast.LENGTH_SHORT).show();
						}
						mAdapter3.notifyDataSetChanged();
					}
				}
			}
		});
		per_label_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For labels ["a","b"] the loop builds ",a,b", and the substring below drops the
				// leading comma to give "a,b". With no labels the result is "".
				String Label1 = "";

				if (menuItems1.size() > 0) {
					for (int i = 0; i < menuItems1.size(); i++) {
						Label1 = Label1 + ","
								+ menuItems1.get(i).getText();
					}
					Label1.trim();
					Label1 = Label1.substring(1, Label1.length());
				} else {
					Label1 = "";
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtra("result", Label1);
				intent.putExtra("parameter", "");
				intent.putExtra("code", code);
				intent.putExtra("p1", "");
				intent.putExtra("p2", "");
				// The bundle is empty, so this adds no extras beyond those put above.
				intent.putExtras(bundle);
				// The received code is echoed back alongside the result under result code 10002.
				InfoEditLabelActivity.this.setResult(10002, intent);
				finish();
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
			}
		});
	}

	/**
	 * 更新选择数据
	 */
	private void updataSelectData() {
		// Copies only the text of each label, so edits to menuItems0 never touch menuItems1.
		menuItems0.clear();
		for (int i = 0; i < menuItems1.size(); i++) {
			MenuItem item = new MenuItem();
			item.setText(menuItems1.get(i).getText());
			item.setSelected(false);
			menuItems0.add(item);
		}
		// With 3 labels, num is 9: one add cell and 8 inert cells. With 9 labels, num is 3 and the
		// add cell still appears. With 10 labels, num is 2 and both cells are inert, so the add
		// button disappears. With 12 or more labels, num is 0 or negative and no padding is added.
		int num = 12 - menuItems1.size();
		// 添加删除标签
		for (int i = 0; i < num; i++) {
			MenuItem item = new MenuItem();
			item.setText("");
			item.setSelected(false);
			if (num > 2) {// 添加删除标签
				if (i == 0) {
					item.setFlag(true);
					item.setTopflag(false);
				} else {
					item.setFlag(false);
					item.setTopflag(true);
				}
			} else {
				item.setFlag(false);
				item.setTopflag(true);
			}
			menuItems0.add(item);
		}
		mAdapter0.notifyDataSetChanged();
	}

	/**
	 * 移除点击的数据（选择的标签）
	 * 
	 * @param item
	 */
	private void removeSelectData(MenuItem item) {
		// newcount names the preset list the label came from; every preset in that list whose
		// trimmed text matches is deselected. The adapter notified is the one for the grid where
		// that list is shown. Any other newcount leaves all lists unchanged.
		if (item.getNewcount() == 2) {
			for (int i = 0; i < menuItems2.size(); i++) {
				if (menuItems2.get(i).getText().trim()
						.equals(item.getText().trim())) {
					menuItems2.get(i).setSelected(false);
				}
			}
			mAdapter1.notifyDataSetChanged();
		} else if (item.getNewcount() == 3) {
			for (int i = 0; i < menuItems3.size(); i++) {
				if (menuItems3.get(i).getText().trim()
						.equals(item.getText().trim())) {
					menuItems3.get(i).setSelected(false);
				}
			}
			mAdapter2.notifyDataSetChanged();
		} else if (item.getNewcount() == 4) {
			for (int i = 0; i < menuItems4.size(); i++) {
				if (menuItems4.get(i).getText().trim()
						.equals(item.getText().trim())) {
					menuItems4.get(i).setSelected(false);
				}
			}
			mAdapter3.notifyDataSetChanged();
		} else if (item.getNewcount() == 5) {
			for (int i = 0; i < menuItems5.size(); i++) {
				if (menuItems5.get(i).getText().trim()
						.equals(item.getText().trim())) {
					menuItems5.get(i).setSelected(false);
				}
			}
			mAdapter1.notifyDataSetChanged();
		} else if (item.getNewcount() == 6) {
			for (int i = 0; i < menuItems6.size(); i++) {
				if (menuItems6.get(i).getText().trim()
						.equals(item.getText().trim())) {
					menuItems6.get(i).setSelected(false);
				}
			}
			mAdapter2.notifyDataSetChanged();
		} else if (item.getNewcount() == 7) {
			for (int i = 0; i < menuItems7.size(); i++) {
				if (menuItems7.get(i).getText().trim()
						.equals(item.getText().trim())) {
					menuItems7.get(i).setSelected(false);
				}
			}
			mAdapter1.notifyDataSetChanged();
		}
	}

	/**
	 * 移除点击的数据（选择对应编辑的标签）
	 * 
	 * @param item
	 */
	private void removeData(MenuItem item) {
		// Matches by trimmed text rather than by object, so labels read from the incoming content,
		// which are separate objects, are found too. The grid is then rebuilt.
		for (int i = 0; i < menuItems1.size(); i++) {
			if (menuItems1.get(i).getText().trim()
					.equals(item.getText().trim())) {
				menuItems1.remove(i);
			}
		}
		updataSelectData();
	}

	/**
	 * 添加点击的数据
	 * 
	 * @param item
	 */
	private void addData(MenuItem item) {
		// Adds the preset object itself, so it keeps its newcount for a later removeSelectData.
		menuItems1.add(item);
		updataSelectData();
	}

	/**
	 * 从资源文件中读取添加标签
	 */
	private void setGridViewData() {
		// Each preset starts unselected and is marked selected if its trimmed text equals any
		// incoming label. Flag and topflag stay false because preset cells are never add or
		// padding cells.
		for (int i = 0; i < likeIdlesse.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(likeIdlesse[i]);
			item.setNewcount(2);// 标识标签数据1
			item.setFlag(false);
			item.setTopflag(false);
			item.setSelected(false);
			for (int j = 0; j < label.size(); j++) {
				if (likeIdlesse[i].trim().equals(label.get(j).trim())) {
					item.setSelected(true);
				}
			}
			menuItems2.add(item);
		}

		for (int i = 0; i < likeSports.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(likeSports[i]);
			item.setNewcount(3);// 标识标签数据2
			item.setFlag(false);
			item.setTopflag(false);
			item.setSelected(false);
			for (int j = 0; j < label.size(); j++) {
				if (likeSports[i].trim().equals(label.get(j).trim())) {
					item.setSelected(true);
				}
			}
			menuItems3.add(item);
		}

		for (int i = 0; i < likeLive.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(likeLive[i]);
			item.setNewcount(4);// 标识标签数据3
			item.setFlag(false);
			item.setTopflag(false);
			item.setSelected(false);
			for (int j = 0; j < label.size(); j++) {
				if (likeLive[i].trim().equals(label.get(j).trim())) {
					item.setSelected(true);
				}
			}
			menuItems4.add(item);
		}
		for (int i = 0; i < visualizeM.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(visualizeM[i]);
			item.setNewcount(5);// 标识标签数据4
			item.setFlag(false);
			item.setTopflag(false);
			item.setSelected(false);
			for (int j = 0; j < label.size(); j++) {
				if (visualizeM[i].trim().equals(label.get(j).trim())) {
					item.setSelected(true);
				}
			}
			menuItems5.add(item);
		}
		for (int i = 0; i < visualizeL.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(visualizeL[i]);
			item.setNewcount(6);// 标识标签数据5
			item.setFlag(false);
			item.setTopflag(false);
			item.setSelected(false);
			for (int j = 0; j < label.size(); j++) {
				if (visualizeL[i].trim().equals(label.get(j).trim())) {
					item.setSelected(true);
				}
			}
			menuItems6.add(item);
		}
		for (int i = 0; i < character.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(character[i]);
			item.setNewcount(7);// 标识标签数据6
			item.setFlag(false);
			item.setTopflag(false);
			item.setSelected(false);

			for (int j = 0; j < label.size(); j++) {
				if (character[i].trim().equals(label.get(j).trim())) {
					item.setSelected(true);
				}
			}
			menuItems7.add(item);
		}
	}

	/**
	 * A new Dialog is created on every click of the add cell and set up through Util.getDialog
	 * with the inflated view.
	 */
	private void Dialog() {
		dialog = new Dialog(this);

		final View view = getLayoutInflater().inflate(
				R.layout.label_addtext_dialog, null);
		dialog = Util
				.getDialog(this, view, dialog, R.style.myDialog, "middle", false);

		final EditText et = (EditText) view.findViewById(R.id.et_text);
		TextView sure = (TextView) view.findViewById(R.id.sure_bth);
		TextView cancle = (TextView) view.findViewById(R.id.cancle_bth);

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only blank input is rejected. The count is bounded by the add cell itself, which
				// shows only while there are 9 or fewer labels, so typing can bring the list to
				// 10. No newcount is set here, so the item keeps MenuItem's initial value.
				if (!et.getText().toString().trim().equals("")) {
					MenuItem item = new MenuItem();
					item.setText(et.getText().toString().trim());
					item.setSelected(false);

					menuItems1.add(item);

					updataSelectData();
					dialog.dismiss();

				} else {
					Toast.makeText(InfoEditLabelActivity.this,
							"请填写标签，且不多于4个字", Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Initialised with the activity object, before onCreate runs, so it is ready when findViewById
	 * registers it.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.label_like:
				index = 1;
				// The adapters are recreated over this tab's lists. Selected flags live in the
				// MenuItem objects, so choices survive switching tabs.
				mAdapter1 = new ColourSelectAdapter(InfoEditLabelActivity.this,
						menuItems2);
				gridview_select.setAdapter(mAdapter1);
				mAdapter2 = new ColourSelectAdapter(InfoEditLabelActivity.this,
						menuItems3);
				gridview_select2.setAdapter(mAdapter2);
				mAdapter3 = new ColourSelectAdapter(InfoEditLabelActivity.this,
						menuItems4);
				gridview_select3.setAdapter(mAdapter3);
				gridview_select.setVisibility(View.VISIBLE);
				gridview_select2.setVisibility(View.VISIBLE);
				gridview_select3.setVisibility(View.VISIBLE);
				tv_1.setText("闲时");
				tv_2.setText("运动");
				tv_3.setText("生活");

				tv_1.setVisibility(View.VISIBLE);
				tv_2.setVisibility(View.VISIBLE);
				tv_3.setVisibility(View.VISIBLE);
				label_radiogroup.setBackgroundResource(R.drawable.sift_left);
				label_visualize.setTextColor(getResources().getColor(
						R.color.gray));
				label_character.setTextColor(getResources().getColor(
						R.color.gray));
				label_like.setTextColor(getResources().getColor(R.color.black));
				break;
			// Index 2 puts menuItems5 in the first grid and menuItems6 in the second and hides the
			// third grid and its title.
			case R.id.label_character:
				index = 2;
				mAdapter1 = new ColourSelectAdapter(InfoEditLabelActivity.this,
						menuItems5);
				gridview_select.setAdapter(mAdapter1);
				mAdapter2 = new ColourSelectAdapter(InfoEditLabelActivity.this,
						menuItems6);
				gridview_select2.setAdapter(mAdapter2);
				gridview_select.setVisibility(View.VISIBLE);
				gridview_select2.setVisibility(View.VISIBLE);
				gridview_select3.setVisibility(View.GONE);
				tv_3.setVisibility(View.GONE);
				tv_1.setText("女");
				tv_2.setText("男");

				tv_1.setVisibility(View.VISIBLE);
				tv_2.setVisibility(View.VISIBLE);
				tv_3.setVisibility(View.GONE);
				label_radiogroup.setBackgroundResource(R.drawable.sift_bottom);
				label_visualize
						.setTextColor(getResources().getColor(R.color.gray));
				label_character.setTextColor(getResources().getColor(
						R.color.black));
				label_like
						.setTextColor(getResources().getColor(R.color.gray));
				break;
			// Index 3 shows only menuItems7 in the first grid; the other grids and all three
			// titles are hidden.
			case R.id.label_visualize:
				index = 3;
				mAdapter1 = new ColourSelectAdapter(InfoEditLabelActivity.this,
						menuItems7);
				gridview_select.setAdapter(mAdapter1);
				gridview_select2.setVisibility(View.GONE);
				gridview_select3.setVisibility(View.GONE);

				tv_1.setVisibility(View.GONE);
				tv_2.setVisibility(View.GONE);
				tv_3.setVisibility(View.GONE);
				label_radiogroup.setBackgroundResource(R.drawable.sift_right);
				label_visualize.setTextColor(getResources()
						.getColor(R.color.black));
				label_character.setTextColor(getResources().getColor(
						R.color.gray));
				label_like
						.setTextColor(getResources().getColor(R.color.gray));
				break;
			}
		}
	};

	/**
	 * Tags each incoming label with the newcount of the array containing its trimmed text,
	 * checking arrays in order 2 to 7. A later match overwrites an earlier one, so a label in both
	 * likeIdlesse and character ends with 7. A label found in no array keeps MenuItem's initial
	 * newcount.
	 */
	private void initData() {
		for (int i = 0; i < likeIdlesse.length; i++) {
			for (int j = 0; j < menuItems1.size(); j++) {
				if (likeIdlesse[i].trim().equals(
						menuItems1.get(j).getText().trim())) {
					menuItems1.get(j).setNewcount(2);
				}
			}
		}

		for (int i = 0; i < likeSports.length; i++) {
			for (int j = 0; j < menuItems1.size(); j++) {
				if (likeSports[i].trim().equals(
						menuItems1.get(j).getText().trim())) {
					menuItems1.get(j).setNewcount(3);
				}
			}

		}

		for (int i = 0; i < likeLive.length; i++) {
			for (int j = 0; j < menuItems1.size(); j++) {
				if (likeLive[i].trim().equals(menuItems1.get(j).getText().trim())) {
					menuItems1.get(j).setNewcount(4);
				}
			}
		}
		for (int i = 0; i < visualizeM.length; i++) {
			for (int j = 0; j < menuItems1.size(); j++) {
				if (visualizeM[i]
						.trim()
						.equals(menuItems1
								.get(j).getText()
								.trim())) {
					menuItems1
							.get(j)
							.setNewcount(5);
				}
			}

		}
		for (int i = 0; i < visualizeL.length; i++) {
			for (int j = 0; j < menuItems1.size(); j++) {
				if (visualizeL[i]
						.trim()
						.equals(menuItems1
								.get(j).getText()
								.trim())) {
					menuItems1
							.get(j)
							.setNewcount(6);
				}
			}

		}
		for (int i = 0; i < character.length; i++) {
			for (int j = 0; j < menuItems1.size(); j++) {
				if (character[i]
						.trim()
						.equals(menuItems1
								.get(j).getText()
								.trim())) {
					menuItems1
							.get(j)
							.setNewcount(7);
				}
			}

		}
	}

}
