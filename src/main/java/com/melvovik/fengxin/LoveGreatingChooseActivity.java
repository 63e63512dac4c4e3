/*
 * Shows a list of greeting texts handed in by the previous screen and forwards the tapped one to
 * LoveGreatingPublishActivity. The extras "title", "greating" and "data" are read once in
 * onCreate. The tapped row's text goes on as "content", together with the same "data" object.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.LoveHelpDetailData;
import com.melvovik.ui.adapter.GreatingAdapter;

public class LoveGreatingChooseActivity extends YoumengBaseActivity {

	GreatingAdapter adapter;
	ListView greating_listview;
	String datas[] = null;
	LoveHelpDetailData data;
	private TextView greating_title;

	/**
	 * Takes a View so it can act as a click handler; it only finishes this activity.
	 */
	public void btnClickReturnBeforeActivity(View v) {

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_greating_choose);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		// The same array feeds the adapter and is indexed by the clicked position, so row n always
		// sends datas[n].
		datas = bundle.getStringArray("greating");
		data = (LoveHelpDetailData) bundle.getSerializable("data");
		greating_title=(TextView) findViewById(R.id.greating_title);
		greating_title.setText(title+"问候语");
		greating_listview = (ListView) findViewById(R.id.greating_listview);
		greating_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LoveGreatingChooseActivity.this,
						LoveGreatingPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("content", datas[position]);
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		adapter = new GreatingAdapter(LoveGreatingChooseActivity.this, datas);
		greating_listview.setAdapter(adapter);
	}

}
