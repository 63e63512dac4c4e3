/*
 * Shows a scrolling list of a travel detail's images, read from the intent's "data" extra, under a
 * header of date, place and group number. The header follows the list's first visible item. During
 * creation, getIndexs numbers each run of consecutive images that share a place, flags the first
 * image of each run, and finds the position whose id matches the "index" extra; the list then
 * jumps to that position. Messages to MyHandler carry a list position in what, and the handler
 * reformats that item's date and refreshes the header. On destroy, each image's cached bitmap is
 * recycled and removed before the cache is cleared.
 */
package com.melvovik.fengxin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelDetailExtraData;
import com.melvovik.data.TasteSceneryTravelDetailImgData;
import com.melvovik.image_library.ImageCache;
import com.melvovik.ui.adapter.TasteDetailPicAdapter;

import java.util.ArrayList;
import java.util.List;

public class TasteSceneryDetialPicActivity extends YoumengBaseActivity {

	private ListView listview;
	private TasteDetailPicAdapter adapter;
	private TextView detial_num;
	private Display display;
	private TextView pic_date;
	private TextView pic_place;
	List<TasteSceneryTravelDetailImgData> datas;
	TasteSceneryTravelDetailExtraData detailExtraData;
	List<Integer> indexs=new ArrayList<Integer>();
	private String indextext;
	private String imageurl="";
	private int selection;
	private Bundle bundle;
	private MyHandler myHandle;
	public void btnClickReturnBeforeActivity(View source){
		finish();
	}
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_detail_pic);
		// The intent must carry a serializable "data" extra whose image list is non-empty, since
		// item 0 is read directly below.
		bundle = this.getIntent().getExtras();
		detailExtraData = (TasteSceneryTravelDetailExtraData) bundle.getSerializable("data");
		datas = detailExtraData.getImages();
		indextext=bundle.getString("index");
		myHandle=new MyHandler();
		display = this.getWindowManager().getDefaultDisplay();
		taste_ditail_pic_title=(TextView)findViewById(R.id.taste_ditail_pic_title);
		taste_ditail_pic_title.setText(detailExtraData.getTitle());
		pic_date=(TextView)findViewById(R.id.pic_date);
		pic_place=(TextView)findViewById(R.id.pic_place);
		detial_num=(TextView)findViewById(R.id.num);
		listview=(ListView)findViewById(R.id.pic_listview);
		View footer=this.getLayoutInflater().inflate(R.layout.null_footer, null);
		listview.addFooterView(footer);
		// Must run before RefreshTitle and setSelection, because it assigns the group numbers and
		// the selection they read.
		getIndexs();
		// The first header shows the raw date string, while later refreshes from MyHandler show it
		// reformatted.
		RefreshTitle(datas.get(0).getDate(), datas.get(0).getPlace(),datas.get(0).getIndex());
		adapter=new TasteDetailPicAdapter(this,datas,display.getWidth(),listview,myHandle);
		listview.setAdapter(adapter);
		// Builds a comma-joined list of every image URL; for URLs a and b the loop yields ",a,b"
		// and substring(1) drops the leading comma to give "a,b".
		for (int i = 0; i < detailExtraData.getImages().size(); i++) {
			imageurl=imageurl+","+detailExtraData.getImages().get(i).getImageUrl();
		}
		imageurl=imageurl.trim();
		imageurl=imageurl.substring(1, imageurl.length());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		// selection stays 0 when no image id matches the "index" extra.
		listview.setSelection(selection);
	}
	/**
	 * For places A, A, B, A the group numbers are 1, 1, 2, 3, the flags fall on positions 0, 2 and
	 * 3, and indexs becomes [0, 2, 3]; a place that returns after a different one gets a new
	 * number. If ids repeat, the last match sets selection.
	 */
	private void getIndexs() {
		int index=1;
		indexs.add(0);
		datas.get(0).setFlag(true);
		datas.get(0).setIndex(index);
		for (int i = 0; i < datas.size()-1; i++) {
			if (!datas.get(i).getPlace().equals(datas.get(i+1).getPlace())) {
				index++;
				datas.get(i+1).setFlag(true);
				indexs.add((i+1));
				datas.get(i+1).setIndex(index);
			}else {
				datas.get(i+1).setIndex(index);
			}
		}
		for(int j=0;j<datas.size();j++){
			if (datas.get(j).getId().equals(indextext)) {
				selection=j;
			}
		}
		
	}
	private TextView taste_ditail_pic_title;
	
	private void RefreshTitle(String date,String place,int index){
		pic_date.setText(date);
		pic_place.setText(place);
		detial_num.setText(index+"");
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key ends the screen with result code 22222 for the caller.
			setResult(22222);			
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
	/**
	 * Each bitmap is removed from the memory cache after recycling so the cache cannot hand it out
	 * again; a null list or cache returns early and skips the gc request.
	 */
	private void clear(){
		if (datas != null) {
			ImageCache imageChache = adapter.getImageChache();
			if (imageChache != null) {
				for (int i = 0; i < datas.size(); i++) {
					
					Bitmap b = null;
					if ("http://files.example/uploads/tasteScenery/350X350/" + datas.get(i).getImageUrl() != null) {
						b = imageChache.getBitmapFromMemCache("http://files.example/uploads/tasteScenery/350X350/" + datas.get(i).getImageUrl());
					}
					if (b != null) {
						b.recycle(); 
						imageChache.remove("http://files.example/uploads/tasteScenery/350X350/"
								+ datas.get(i).getImageUrl());
					}
				}
				imageChache.clearCaches();
			} else {
				return;
			}
		} else {
			return;
		}
		
		System.gc();
		
	}
	class MyHandler extends Handler{

		public MyHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The item's date must split on "-" into at least three parts; "x-05-03" is shown as
			// "05月03日".
			int firstVisibleItem=msg.what;
			String[] date = datas.get(firstVisibleItem).getDate().split("-");
			RefreshTitle(date[1]+"月"+date[2]+"日", datas.get(firstVisibleItem).getPlace(), datas.get(firstVisibleItem).getIndex());
		}
		
	}
	
	

}
