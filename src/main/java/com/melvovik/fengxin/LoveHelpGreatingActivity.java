/*
 * Presents four greeting categories as a grid of image tiles and opens LoveGreatingChooseActivity
 * with the chosen category's title and greeting texts. initData pairs each drawable in All with a
 * label from the greating_string array to make the tiles. The LoveHelpDetailData received in the
 * "data" extra is passed along unchanged so the publish screen can use it. A separate button opens
 * LoveEventGetIntegralActivity.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LoveActivityDetailResponse;
import com.melvovik.data.LoveHelpDetailData;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveEventBoyAdapter;
import com.melvovik.ui.adapter.LoveGreatingAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpGreatingActivity extends YoumengBaseActivity{
	ScrollerGridView love_event_boy_listview;
	private Context mContext;
	LoveEventBoyAdapter boyAdapter;
	LoveGreatingAdapter greatingAdapter;
	int itemWidth;
	LoveActivityDetailResponse reActivityDetailResponse;
	/**
	 * Tile images in display order; the click handler maps positions 0 to 3 to the categories in
	 * this same order.
	 */
	private int[] All = { R.drawable.greating_moring,
			R.drawable.greating_night,
			R.drawable.greating_high_night,
			R.drawable.greating_weekend};
	private List<MenuItem> menuItems;
	Button getIntegral;
	LoveHelpDetailData data;
	/**
	 * Only closes this screen.
	 */
	public void btnClickReturnBeforeActivity(View viw) {

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_greating);
		data = (LoveHelpDetailData) getIntent().getExtras().getSerializable("data");
		mContext = this;
		Display dis = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics(); 
		dis.getMetrics(metrics); 
		// Half the screen width, for example 540 px on a 1080 px wide display, handed to
		// LoveGreatingAdapter as the tile width.
		itemWidth = metrics.widthPixels/2; 
		getIntegral=(Button) findViewById(R.id.getIntegral);
		getIntegral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the points screen without passing any extras.
				Intent intent=new Intent(LoveHelpGreatingActivity.this, LoveEventGetIntegralActivity.class);
				startActivity(intent);
			}
		});
		// Must run before the adapter is built, because it creates the menuItems list the adapter
		// receives.
		initData();
		 
		greatingAdapter =new LoveGreatingAdapter(this, menuItems, itemWidth);
		love_event_boy_listview=(ScrollerGridView) findViewById(R.id.love_event_boy_listview);
		love_event_boy_listview.clearFocus();
		love_event_boy_listview.setFocusable(false);
		love_event_boy_listview.setAdapter(greatingAdapter);
		love_event_boy_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String  title="";
				String[] greating = null;
				// Each position selects a title string and a string array resource; a position
				// outside 0 to 3 leaves title as "" and greating as null, and both are still sent.
				if(position==0){
					title=getResources().getString(R.string.greating_morning);
					greating=getResources().getStringArray(R.array.morning_array);
				}else if(position==1){
					title=getResources().getString(R.string.greating_night);
					greating=getResources().getStringArray(R.array.night_array);
				}else if(position==2){
					title=getResources().getString(R.string.greating_high_night);
					greating=getResources().getStringArray(R.array.high_night_array);
				}else if(position==3){
					title=getResources().getString(R.string.greating_weekend);
					greating=getResources().getStringArray(R.array.weekend_array);
				}
				Intent intent=new Intent(LoveHelpGreatingActivity.this, LoveGreatingChooseActivity.class);
				Bundle bundle=new Bundle();
				// "title" becomes the list heading, "greating" the list rows, and "data" is
				// forwarded on to the publish screen.
				bundle.putString("title", title);
				bundle.putStringArray("greating", greating);
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds one MenuItem per entry in All, so greating_string needs at least four entries or
	 * list[i] throws ArrayIndexOutOfBoundsException; every item starts unflagged and unselected.
	 */
	private void initData() {
		menuItems = new ArrayList<MenuItem>();
		String[] list = getResources().getStringArray(R.array.greating_string);
		for (int i = 0; i < All.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(list[i]);
			item.setPhoto(All[i]);
			item.setFlag(false);
			item.setSelected(false);
			menuItems.add(item);
		}
	}

	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetHelpEventDetailTask) {
				dialog = ProgressDialog.show(mContext, getResources().getString(
								R.string.get_data),
								getResources().getString(R.string.jiazaishing));
				dialog.setCancelable(true);
			}

		}

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetHelpEventDetailTask && result == TaskResult.OK) {
				dialog.dismiss();
			}
			
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	private class GetHelpEventDetailTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			reActivityDetailResponse = melvovikApi.loveActivityDetail(MelvoVikApplication.mPrefs.getString("number", ""));
			return TaskResult.OK;
		}

	}
}
