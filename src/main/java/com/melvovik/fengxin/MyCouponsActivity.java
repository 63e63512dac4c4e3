/*
 * Shows the user's coupons in three tabs, each backed by its own pull list, where the radio group
 * sets `sort` and the visible list and then starts a new `GetCouponTask`. The shared listener
 * accepts only the result of the latest task, installs its data in the list for the current
 * `sort`, and shows `no_data_layout_b` on any other code. Tapping a row in any list opens
 * `MyCouponsDetialActivity` with the matching element of that latest response. On destroy, bitmaps
 * cached for the loaded items are recycled and the adapter's image cache is cleared.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MyCouponData;
import com.melvovik.data.MyCouponResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.CouponListAdapter;

import java.io.Serializable;
import java.util.List;

public class MyCouponsActivity extends YoumengBaseActivity
{

	private RTPullListView listview;
	private RTPullListView used_listview;
	private RTPullListView past_listview;
	private RadioGroup radioGroup;
	private RadioButton coupon_used;
	private RadioButton coupon_using;
	private RadioButton coupon_past;
	private RelativeLayout no_data_layout_b;
	private List<MyCouponData> datas;
	private CouponListAdapter adapter;
	private GetCouponTask getCouponTask;
	private MyCouponResponse response;
	/**
	 * Selects the tab and is sent to the API with `page`: 1 is `listview`, 2 is `used_listview`, 3
	 * is `past_listview`.
	 */
	private int sort = 1;
	/**
	 * Nothing in this class changes `page`, so every request asks for page 1.
	 */
	private int page = 1;
	
	
	/**
	 * Each branch highlights the checked button in white, turns the others black and leaves only
	 * its own list visible. An id matching no case keeps the old `sort` and visibility but still
	 * refetches.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.coupon_used:
				sort = 1;
				coupon_used.setTextColor(Color.WHITE);
				coupon_using.setTextColor(Color.BLACK);
				coupon_past.setTextColor(Color.BLACK);
				listview.setVisibility(View.VISIBLE);
				used_listview.setVisibility(View.GONE);
				past_listview.setVisibility(View.GONE);
				break;

			case R.id.coupon_using:
				sort = 2;
				coupon_used.setTextColor(Color.BLACK);
				coupon_using.setTextColor(Color.WHITE);
				coupon_past.setTextColor(Color.BLACK);
				listview.setVisibility(View.GONE);
				used_listview.setVisibility(View.VISIBLE);
				past_listview.setVisibility(View.GONE);
				break;

			case R.id.coupon_past:
				sort = 3;
				coupon_used.setTextColor(Color.BLACK);
				coupon_using.setTextColor(Color.BLACK);
				coupon_past.setTextColor(Color.WHITE);
				listview.setVisibility(View.GONE);
				used_listview.setVisibility(View.GONE);
				past_listview.setVisibility(View.VISIBLE);
				break;

			}
			// Replacing `getCouponTask` makes the listener drop any older task still running, so a
			// slow earlier tab cannot overwrite the list of the tab now chosen.
			getCouponTask=new GetCouponTask();
			getCouponTask.setListener(listener);
			getCouponTask.execute();
		}
	};
	
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons);
		radioGroup=(RadioGroup)findViewById(R.id.btn_radioGroup_coupon);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		listview=(RTPullListView)findViewById(R.id.coupon_listview);
		used_listview=(RTPullListView)findViewById(R.id.used_listview);
		past_listview=(RTPullListView)findViewById(R.id.past_listview);
		coupon_used=(RadioButton)findViewById(R.id.coupon_used);
		coupon_using=(RadioButton)findViewById(R.id.coupon_using);
		coupon_past=(RadioButton)findViewById(R.id.coupon_past);
		no_data_layout_b=(RelativeLayout)findViewById(R.id.no_data_layout_b);
		coupon_used.setTextColor(Color.WHITE);
		coupon_using.setTextColor(Color.BLACK);
		coupon_past.setTextColor(Color.BLACK);	
		// The first fetch uses the default `sort` of 1; list visibility here comes from the
		// layout, since `onCreate` sets none.
		getCouponTask=new GetCouponTask();
		getCouponTask.setListener(listener);
		getCouponTask.execute();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyCouponsActivity.this,MyCouponsDetialActivity.class);
        		Bundle bundle = new Bundle();
        		// Row positions are one ahead of the data list: position 1 opens element 0. The
        		// item comes from the response of the latest fetch.
        		bundle.putSerializable("data", (Serializable) response.getExtraData().getData().get(position-1));
        		intent.putExtras(bundle);
        		startActivity(intent);
			}
			
		});
		used_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyCouponsActivity.this,MyCouponsDetialActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putSerializable("data", (Serializable) response.getExtraData().getData().get(position-1));
        		intent.putExtras(bundle);
        		startActivity(intent);
			}
			
		});
		past_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyCouponsActivity.this,MyCouponsDetialActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putSerializable("data", (Serializable) response.getExtraData().getData().get(position-1));
        		intent.putExtras(bundle);
        		startActivity(intent);
			}
			
		});
	}

	/**
	 * Runs the request off the UI thread and keeps the result in couponResponse; the listener
	 * copies it into the shared response field only for the latest task. It
	 * reports OK even when the call gives null; the listener treats null as a network problem.
	 */
	private class GetCouponTask extends GenericTask
	{
		private MyCouponResponse couponResponse;

		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			MelvovikApi api = new MelvovikApi(MyCouponsActivity.this,"http://www.myapp.example/?");
			// Reads `sort` and `page` when the background work runs, not when the task was
			// created.
			couponResponse = api.getCoupon(sort,page);
			return TaskResult.OK;
		}
	}

	private TaskListener listener = new TaskListener()
	{

		@Override
		public String getName()
		{
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task)
		{
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param)
		{
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result)
		{

			// The identity check ignores results from tasks superseded by a later tab change.
			if (task instanceof GetCouponTask && task == getCouponTask)
			{
				if (result == TaskResult.OK)
				{
					response = ((GetCouponTask) task).couponResponse;
					if (response != null)
					{
						// Only code "200" counts as success. Otherwise the current tab's list is
						// hidden and stays hidden until that tab is checked again, which sets it
						// back to `VISIBLE`.
						if (response.getCode().equals("200"))
						{
							no_data_layout_b.setVisibility(View.GONE);
							// `datas` and `adapter` are replaced on every successful fetch, so
							// `clear()` works on the latest tab's items only.
							datas=response.getExtraData().getData();
							adapter=new CouponListAdapter(MyCouponsActivity.this, datas);
							// the list of the tab the request was made for
							(sort == 1 ? listview : sort == 2 ? used_listview : past_listview).setAdapter(adapter);
						}
						else
						{
							// `sort` is read here, after the fetch, so it matches the tab whose
							// task passed the identity check.
							if (sort == 1)
							{
								listview.setVisibility(View.GONE);
								no_data_layout_b.setVisibility(View.VISIBLE);
								
							}
							else if (sort == 2)
							{
								used_listview.setVisibility(View.GONE);
								no_data_layout_b.setVisibility(View.VISIBLE);
								
							}
							else if (sort == 3)
							{
								past_listview.setVisibility(View.GONE);
								no_data_layout_b.setVisibility(View.VISIBLE);
							}
						}

					}
					else
					{
						// Shows a short toast when the API returned null.
						Toast.makeText(MyCouponsActivity.this, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		}

		@Override
		public void onCancelled(GenericTask task)
		{
		}
	};

	@Override
	protected void onDestroy(){  
		clear(); 
		super.onDestroy();
		}  
	private void clear(){ //清理内存，这里插入所有需要清理的代码
		
		
		// `datas` is set only together with `adapter`, so a non-null `datas` means an adapter and
		// its cache exist. With no successful fetch, only `System.gc()` runs.
		if (datas != null)
		{
			ImageCache imageCache = adapter.getImageChache();
            for (int j = 0; j < datas.size(); j++) {
				// Each key is built the same way the detail screen builds its image URL: the
				// 600X600 coupon path plus the item's image name.
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.myapp.example/uploads/coupon/600X600/"+datas.get(j).getImage());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.myapp.example/uploads/coupon/600X600/"+datas
							.get(j).getImage());
				}

			}
            imageCache.clearCaches();
		}
        System.gc();
    
    }
}
