/*
 * Shows local food categories on one screen: a background task fetches a response, and the task
 * listener fills a grid with the "hot" category names and a list with the "other" categories,
 * sorted by their spell value. While filling the list, the listener builds a map from each first
 * letter to the row where that letter starts. Touching a letter on the side bar scrolls the list
 * to that row and shows the letter in a floating overlay, which a posted runnable hides 1.5
 * seconds later. Tapping a grid cell or a list row opens LocalFoodListActivity with that
 * category's id and name. The response, the letter index and the sections array are shared by the
 * listener, the click handlers and the letter listener.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.LocalFoodData;
import com.melvovik.data.LocalFoodResponse;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.MyFoodListView;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoaclFoodAdapter;
import com.melvovik.ui.adapter.LocalFoodGridviewAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/*
 * 当地吃的类
 */
public class LocalFoodActivity extends YoumengBaseActivity{
	//定位手指快速移动显示的矩形框
			private TextView overlay;
			/**
			 * Kept as one instance so that removeCallbacks can cancel the hide already pending
			 * before a new one is posted.
			 */
			private OverlayThread overlayThread;
			/**
			 * Maps an uppercase first letter to the index of the first list row that has that
			 * letter; filled only in onPostExecute.
			 */
			private HashMap<String, Integer>	alphaIndexer;
			private Handler handler;
			/**
			 * Same length as datas; an entry holds a letter only at a row where a new letter
			 * starts and is null elsewhere.
			 */
			private String[] sections;
			
			private ListView listview;
			MyFoodListView letterListView;
			private int screenWidth;
			private TaskListener listener = new TaskListener() {
				ProgressDialog dialog;
				@Override
				public void onProgressUpdate(GenericTask task, Object param) {

				}

				@Override
				public void onPreExecute(GenericTask task) {
					// The dialog is kept in the field so that onPostExecute can dismiss it.
					if(task instanceof GetLoaclFoodTask){
					dialog = ProgressDialog.show(LocalFoodActivity.this, LocalFoodActivity.this.getResources().getString(R.string.get_data), LocalFoodActivity.this.getResources().getString(R.string.jiazaishing));
					dialog.setCancelable(true);
				}}

				@Override
				public String getName() {
					return null;
				}

				@Override
				public void onPostExecute(GenericTask task, TaskResult result) {
					if(task instanceof GetLoaclFoodTask ){
						// The task always returns OK, so a failed fetch reaches this point as a
						// null response and shows the network toast.
						if(result == TaskResult.OK){
							dialog.dismiss();
							if(response != null){
							 // For any code other than "200" both views stay empty and no message
							 // is shown.
							 if(response.getCode().equals("200")){
								 
								 // Grid cells are built in the same order as the hot list, so the
								 // grid click position can index the hot list directly.
								 list = new ArrayList<MenuItem>();
								 for(int i=0;i< response.getExtraData().getHot().size();i++){
									 MenuItem item = new MenuItem();
									 item.setText(response.getExtraData().getHot().get(i).getCaiCategoryName());
										list.add(item);
								 }
								 lAdapter = new LocalFoodGridviewAdapter(LocalFoodActivity.this, list,screenWidth);
								 gridView.setAdapter(lAdapter);
								
								datas = response.getExtraData().getOther(); 
								alphaIndexer.clear();
								//排序（实现了中英文混排）
								Collections.sort(datas, new Comparator<LocalFoodData>() {
									@Override
									public int compare(LocalFoodData lhs, LocalFoodData rhs) {
										Collator chinaCollator = Collator.getInstance(Locale.CHINA);
										 String name1 = lhs.getSpell();
										 String name2 = rhs.getSpell();
										
										 return chinaCollator.compare(name1.toLowerCase(), name2.toLowerCase());
									}
								});
								//存放存在的汉语拼音首字母和与之对应的列表位置
								sections = new String[datas.size()];
								// A row starts a section when its letter differs from the letter
								// of the row before it; the first row is compared with " ", so it
								// always starts one. If three rows give the letters B, B, C, then
								// alphaIndexer becomes B→0, C→2 and sections becomes [B, null, C].
								for(int i = 0; i < datas.size(); i++){
									 //当前汉语拼音首字母
								    String currentStr = Util
										.converterToFirstSpell((datas
												.get(i)).getSpell().substring(0, 1)
										.toUpperCase());
									 //上个首字母，如果不存在设为" "
								    String previewStr = (i - 1) >= 0 ? Util
										.converterToFirstSpell(
												(datas.get(i - 1)).getSpell())
										.substring(0, 1).toUpperCase() : " ";
									if(!previewStr.equals(currentStr)){
										 alphaIndexer.put(currentStr, i);
										 sections[i] = currentStr;
									}
								}
								
								// The adapter is built from the sorted list, so list positions
								// match indexes in datas.
								lfAdapter = new LoaclFoodAdapter(LocalFoodActivity.this, datas);
								 listview.setAdapter(lfAdapter);
								
							 }
							}else{
								Toast.makeText(LocalFoodActivity.this, LocalFoodActivity.this.getResources().getString(R.string.check_network),Toast.LENGTH_LONG).show();
							}
						}					
				}}

				@Override
				public void onCancelled(GenericTask task) {

				}
					

				
			};
			


			private class GetLoaclFoodTask extends GenericTask {
				@Override
				protected TaskResult _doInBackground(TaskParams... params) {
					MelvovikApi api = new MelvovikApi(LocalFoodActivity.this, "http://www.api-host.example/?");		
					// The result goes into the shared response field, and onPostExecute reads it
					// from there.
					response = api.getLoaclFood();			    
					return TaskResult.OK;
				}

			}
			LoaclFoodAdapter lfAdapter;
			LocalFoodGridviewAdapter lAdapter;
			LocalFoodResponse response;
			GridView gridView;
			List<LocalFoodData> datas;
			List<MenuItem> list;

			
			
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.local_food);
				DisplayMetrics dm = new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(dm); 
				
				//当前分辨率宽度值
				screenWidth = dm.widthPixels;
				
				gridView=(GridView)findViewById(R.id.dish_gridview);
				listview = (ListView) findViewById(R.id.lfood_listview);
				letterListView = (MyFoodListView) findViewById(R.id.MyLetterListView02);
				letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent	intent=new Intent(LocalFoodActivity.this, LocalFoodListActivity.class);
		    			// The clicked position indexes the hot list, which has the same order as
		    			// the grid's items.
		    			intent.putExtra("id",response.getExtraData().getHot().get(arg2).getCaiCategoryId());
		    			intent.putExtra("name",response.getExtraData().getHot().get(arg2).getCaiCategoryName());
		    			startActivity(intent);
						
					}
					
				});

				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						Intent	intent=new Intent(LocalFoodActivity.this, LocalFoodListActivity.class);
		    			
		    			// The clicked position indexes the sorted datas list, the same list that
		    			// backs the adapter.
		    			intent.putExtra("id",datas.get(arg2).getCaiCategoryId());
		    			intent.putExtra("name",datas.get(arg2).getCaiCategoryName());
		    			startActivity(intent);
						
					}
				});
				// alphaIndexer is created before the task starts, because onPostExecute clears it
				// and would fail on a null map.
				initOverlay();
				alphaIndexer = new HashMap<String, Integer>();
				handler = new Handler();
				overlayThread = new OverlayThread();
				GetLoaclFoodTask task = new GetLoaclFoodTask();
				 task.setListener(listener);
				task.execute();
		}
		
		/**
		 * Closes this screen and goes back to the previous one.
		 */
		public void btnClickReturnBeforeActivity(View v){
			LocalFoodActivity.this.finish();
		}
		
		/**
		 * The TextView is added straight to the window manager as a translucent window that is
		 * neither focusable nor touchable. It floats above the list without taking touches, and it
		 * starts invisible.
		 */
		private void initOverlay(){
			LayoutInflater inflater = LayoutInflater.from(this);
			overlay = (TextView) inflater.inflate(R.layout.overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, lp);
		}

private class LetterListViewListener implements MyFoodListView.OnTouchingLetterChangedListener{
		
		@Override
		public void onTouchingLetterChanged(final String s) {
			System.out.println(s+"-----vvv--");
			// A letter that has no rows is ignored: the list does not scroll and no overlay
			// appears.
			if(alphaIndexer.get(s) != null){
				System.out.println(alphaIndexer.get(s)+"-------");
				int position = alphaIndexer.get(s);
				if(position == 0){
					listview.setSelection(position);
				}else{
					listview.setSelection(position);
				}
				// The position came from alphaIndexer, so sections holds the letter at that same
				// index.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide keeps the overlay visible while letters change
				// quickly; it disappears 1.5 seconds after the last change.
				handler.removeCallbacks(overlayThread);
				//延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	//设置overlay不可见
	private class OverlayThread implements Runnable {
		
		@Override
		public void run() {
			// Uses GONE rather than INVISIBLE; the overlay is made VISIBLE again on the next
			// letter touch.
			overlay.setVisibility(View.GONE);
		}
		
	}

		
	}
