/*
 * Lets the user choose one of four background images from a grid, with the "content" extra as the
 * index, as a string, that starts out selected. Tapping an item clears every flag, marks that one
 * and records its index in position. The confirm button stores position in preferences under
 * "backNum" and returns it, together with the "code" extra, under result code 10002.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.melvovik.helper.YunMengItem;
import com.melvovik.ui.adapter.BackGroundAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoEditSelectbackgroundActivity extends YoumengBaseActivity {
	
	private GridView back_gridview;
	/**
	 * Drawables are indexed in parallel with R.array.backtext_array, so that array must not have
	 * more entries than this one.
	 */
	private int [] BackGroundImg = { R.drawable.back_01, R.drawable.back_02, R.drawable.back_03, R.drawable.back_04};
	private List<YunMengItem> menuItems;
	private BackGroundAdapter adapter;
	private String position;
	
	private String content;
	private String code;

	private Button per_editback_btn;
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}
	
	private AdapterView.OnItemClickListener  listener  = new  AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index,
						long id) {
					// Clearing every flag before setting the tapped one keeps exactly one item
					// selected.
					for( int i=0;i<menuItems.size();i++){
						menuItems.get(i).setFlag(false);
					}
					menuItems.get(index).setFlag(true);
					adapter.notifyDataSetChanged();
					// Only indexes 0 to 3 are recorded; a tap on any other index leaves position
					// unchanged.
					if(index == 0) {
						position = String.valueOf(index);
					}
					if(index == 1){
						position = String.valueOf(index);
					}
					if(index == 2){
						position = String.valueOf(index);
					}
					if(index == 3){
						position = String.valueOf(index);
					}	
				}
		};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_select_background);
		Bundle bundle = getIntent().getExtras();
		content = bundle.getString("content");
		code = bundle.getString("code");
		// Starting from the incoming value means a confirm with no tap returns the original
		// selection.
		position = content;
		
		back_gridview = (GridView)findViewById(R.id.back_gridview);
		initListViewData();
		initAdapterData();
		per_editback_btn = (Button) findViewById(R.id.per_editback_btn);
		per_editback_btn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// commit() writes synchronously, so the value is stored before the result is sent
				// back.
				SharedPreferences.Editor ed = MelvoVikApplication.mPrefs.edit();
				ed.putString("backNum", position);
				ed.commit();
				Intent intent = new Intent();
				intent.putExtra("result", "");
				intent.putExtra("parameter", position);
				intent.putExtra("code", code);
				intent.putExtra("p1", "");
				intent.putExtra("p2", "");
				setResult(10002, intent);
				finish();
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim, R.anim.avtivity_jumpout_back_anim);
			}
		});

		
	}

	private void initAdapterData() {
				adapter = new BackGroundAdapter(this, menuItems);
				back_gridview.setAdapter(adapter);
				back_gridview.setOnItemClickListener(listener);

	}

	/**初始化gridveiw 数据源*/
	private void initListViewData() {
		String[] menulist = getResources().getStringArray(R.array.backtext_array);
		menuItems = new ArrayList<YunMengItem>();
		for (int i = 0; i < menulist.length; i++) {
			YunMengItem appitem = new YunMengItem();
			appitem.setText(menulist[i]);
			appitem.setPhoto(BackGroundImg[i]);
			// content must be a decimal string; for example, "2" preselects the third item.
			if ( i == Integer.valueOf(content).intValue()) {
				appitem.setFlag(true);
			} else {
				appitem.setFlag(false);
			}
			menuItems.add(appitem);
		}
	}

}
