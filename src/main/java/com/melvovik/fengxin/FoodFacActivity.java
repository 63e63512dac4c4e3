/*
 * Shows seven food category sections, each a swipeable pager of category grids with a row of page
 * dots underneath. onCreate binds the seven layout and pager pairs and, while a preference flag is
 * unset, opens a guide screen. onResume starts a background fetch only while no response has
 * arrived yet. When the fetch finishes, the listener passes each category list to setData1, which
 * pages it into grids and wires taps to the merchant list screen. The response field is written on
 * the background thread and read in onPostExecute; each section also keeps its own dot list,
 * shared between setData1 and its page listener.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.DishSortDetial;
import com.melvovik.data.DishSortResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class FoodFacActivity extends YoumengBaseActivity {
	private  LinearLayout main_layout1, main_layout2, main_layout3,
			main_layout4,main_layout5,main_layout6,main_layout7;
	private ViewPager viewpager1, viewpager2, viewpager3, viewpager4,viewpager5,viewpager6,viewpager7;
	private List<DishSortDetial> datas1 = null,datas2=null,datas3=null,datas4=null,datas5=null,datas6=null,datas7=null;
	private Context mContext;
	Display display;
	private GetCategoryTask getCategoryTask;
	private DishSortResponse response=null;
	private String cityId;
	public static boolean home=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		WindowManager windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		// The launching intent must carry extras with "cityId", because getExtras() returns null
		// without them. The value is forwarded to every merchant list opened from this screen.
		cityId = getIntent().getExtras().getString("cityId");
		setContentView(R.layout.main_food);
		// The guide is started with request code 10121 while the "MainActivityAction" flag is
		// false or absent.
		if(!MelvoVikApplication.mPrefs.getBoolean("MainActivityAction", false)){
			 Intent actionintent = new Intent(this, ActionGuideActivity.class);
	         startActivityForResult(actionintent,10121);
		}
		main_layout1 = (LinearLayout) findViewById(R.id.main_layout1);
		main_layout2 = (LinearLayout) findViewById(R.id.main_layout2);
		main_layout3 = (LinearLayout) findViewById(R.id.main_layout3);
		main_layout4 = (LinearLayout) findViewById(R.id.main_layout4);
		main_layout5 = (LinearLayout) findViewById(R.id.main_layout5);
		main_layout6 = (LinearLayout) findViewById(R.id.main_layout6);
		main_layout7 = (LinearLayout) findViewById(R.id.main_layout7);
		viewpager1 = (ViewPager) findViewById(R.id.viewpager1);
		viewpager2 = (ViewPager) findViewById(R.id.viewpager2);
		viewpager3 = (ViewPager) findViewById(R.id.viewpager3);
		viewpager4 = (ViewPager) findViewById(R.id.viewpager4);
		viewpager5 = (ViewPager) findViewById(R.id.viewpager5);
		viewpager6 = (ViewPager) findViewById(R.id.viewpager6);
		viewpager7 = (ViewPager) findViewById(R.id.viewpager7);
		

	}

	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
	}

	/**
	 * Turns one category list into pager pages: a first page of up to six cells under a header,
	 * then pages of nine cells each. It adds one dot per page to main_layout and imageViews, and
	 * selects the first dot.
	 */
	private void setData1(List<DishSortDetial> datas, ViewPager viewpager,
			String text, int img, final String id,LinearLayout main_layout,List<ImageView> imageViews) {
		ArrayList<View> views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		final String type=text;
		View gridviewlayout = inflater.inflate(R.layout.main_gridview, null);
		RelativeLayout dinner_layout = (RelativeLayout) gridviewlayout
				.findViewById(R.id.dinner_layout);
		GridView gridView =  (GridView) gridviewlayout.findViewById(R.id.gridview1);
		TextView textType=(TextView)gridviewlayout
		.findViewById(R.id.textType);
		ImageView c_img = (ImageView) gridviewlayout
		.findViewById(R.id.c_img);
		Typeface mFace = Typeface.createFromAsset(getAssets(),
				"fonts/Coarse qian simplified founder.ttf");// 设置字体
		textType.setTypeface(mFace);
		textType.setText(type);
		c_img.setImageResource(img);
		// Tapping the header opens the whole section, passing the section id and title with index
		// "1". Grid cells pass their own category with index "2".
		dinner_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(mContext,
						MerchantTypeListActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("text", type);
				intent.putExtra("index", "1");
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				

			}

		});
		 // pos is both the first page's size and the start of the next slice, and max is the size
		 // of each later page. index counts the entries still to be paged.
		 int index=0;
		 int pos=6;
		 int max=9;
		 List<DishSortDetial> datasb =null;
		 if(datas.size() - pos>0){
			 datasb = datas.subList(0, pos);
		 }else{
			 datasb = datas.subList(0, datas.size());
		 }
		 // pad the first page with empty entries up to six cells
		 while(datasb.size()<6){
			 DishSortDetial sortDetial = new DishSortDetial();
			 sortDetial.setCategoryName("");
			 datasb.add(sortDetial);
		 }
		 
		CategoryAdapter adapter = new CategoryAdapter(mContext,
				datasb);
		gridView.setAdapter(adapter);
		final List<DishSortDetial> list=datasb;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Blank padding entries are skipped here, so only real categories open a list.
				if(!list.get(position).getCategoryName().equals("")){
					Intent intent = new Intent(mContext,
						MerchantTypeListActivity.class);
				intent.putExtra("id", list.get(position).getCategoryId());
				intent.putExtra("text", list.get(position).getCategoryName());
				intent.putExtra("index", "2");
				intent.putExtra("cityId", cityId);
				startActivity(intent);
				}
				
			}
		});
		views.add(gridviewlayout);
		 // Example with 20 entries: index is 14. The loop first slices entries 6 to 15, leaving
		 // index 5 and pos 15. It then slices 15 to 20, since 15 + 9 exceeds 20, and index drops
		 // to -4, which ends the loop. The result is three pages and three dots.
		 index = datas.size() - 6;
		 pos=6;
		 max=9;
		while(index>0){
			View gridviewlayout1 = inflater.inflate(R.layout.main_gridview1, null);
			GridView gridView1 =  (GridView) gridviewlayout1.findViewById(R.id.gridview2);
			List<DishSortDetial> datasa =null;
			// The last page is cut at the end of the list, so it may hold fewer than nine cells.
			if((pos + max)>datas.size()){
				datasa = datas.subList(pos , datas.size());
			}else{
				datasa = datas.subList(pos , pos + max);
			}
			 CategoryAdapter adapter1 = new CategoryAdapter(mContext,
					 datasa);
			gridView1.setAdapter(adapter1);
			final List<DishSortDetial> list1=datasa;
			gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(!list1.get(position).getCategoryName().equals("")){
						Intent intent = new Intent(mContext,
							MerchantTypeListActivity.class);
					intent.putExtra("id", list1.get(position).getCategoryId());
					intent.putExtra("text", list1.get(position).getCategoryName());
					intent.putExtra("index", "2");
					intent.putExtra("cityId", cityId);
					startActivity(intent);
					}
					
				}
			});
			views.add(gridviewlayout1);
			index = index -9;
			pos=pos+9;
		
		}
		
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(viewpager,
				imageViews));
		for (int i = 0; i < views.size(); i++) {
			ImageView icon = new ImageView(this);
			// Each dot is tagged with the section id followed by "j".
			icon.setTag(id + "j");
			icon.setPadding(5, 5, 5, 5);
			if (i == 0) {
				icon.setImageResource(R.drawable.main_dot_select);
			} else {
				icon.setImageResource(R.drawable.main_dot_def);
			}
			main_layout.addView(icon);

			imageViews.add(icon);
		}
	}

	/**
	 * Serves a fixed, prebuilt list of page views. Pages are added and removed rather than
	 * recycled, and each view object is its own page key.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned, so isViewFromObject can match pages by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		List<ImageView> imageViews;
		ViewPager viewPager;

		public MyOnPageChangeListener(ViewPager viewpager,
				List<ImageView> imageViews) {
			this.viewPager = viewpager;
			this.imageViews = imageViews;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Keeps one section's pager paired with that section's dot list, so a page change updates
		 * only its own dots.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// While the pager scrolls, the parent is asked not to intercept touch events, so a
			// horizontal swipe stays with this pager.
			viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int arg0) {
			// After syncing the current item, the dot at the selected position is highlighted.
			viewPager.setCurrentItem(arg0);
			setPageShow(imageViews, arg0);
		}
	}

	/**
	 * Highlights the dot at index and resets all others. An index past the list leaves every dot
	 * unselected.
	 */
	private void setPageShow(List<ImageView> imageViews, int index) {
		for (int i = 0; i < imageViews.size(); i++) {
			if (index == i) {
				imageViews.get(i).setImageResource(R.drawable.main_dot_select);
			} else {
				imageViews.get(i).setImageResource(R.drawable.main_dot_def);
			}
		}
	}
	/**
	 * One dot list per section, filled by setData1 and read by that section's page listener.
	 */
	List<ImageView> imageViews1 = new ArrayList<ImageView>();
	List<ImageView> imageViews2 = new ArrayList<ImageView>();
	List<ImageView> imageViews3 = new ArrayList<ImageView>();
	List<ImageView> imageViews4 = new ArrayList<ImageView>();
	List<ImageView> imageViews5 = new ArrayList<ImageView>();
	List<ImageView> imageViews6 = new ArrayList<ImageView>();
	List<ImageView> imageViews7 = new ArrayList<ImageView>();
	@Override
	protected void onResume() {
		super.onResume();
		// A fetch starts only while no response has been stored and no task is running. Once a
		// response arrives, later resumes do not fetch again. If the fetch leaves response null,
		// the next resume retries.
		if (response==null&&(getCategoryTask == null || getCategoryTask.getStatus() != AsyncTask.Status.RUNNING )) {
			getCategoryTask = new GetCategoryTask();
			getCategoryTask.setListener(listener);
			getCategoryTask.execute();
		}
		
	}

	
	/**
	 * Stores the API result in the response field on the background thread and always reports OK.
	 * A failed fetch therefore shows up only as a null response in the listener.
	 */
	private class GetCategoryTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.food-guide.example/?");
			response = api.getCategoryName();
			return TaskResult.OK;
		}

	}
	
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Runs after the task completes. A response code of "200" builds all seven sections in
			// order, each with its fixed section id, title string and header image. Any other code
			// shows the server message. A null response shows the network-check message.
			if (task instanceof GetCategoryTask&&result == TaskResult.OK) {
				if(response!=null){
					if(response.getCode().equals("200")){
						// Each category list comes from the response's extra data and is paired
						// with its own pager, dot layout and dot list. Mixing these pairs up would
						// put dots under the wrong pager.
						datas1 = response.getExtraData().getCategory476();
						setData1(datas1, viewpager1,getResources().getString(R.string.food_china),
								R.drawable.type_chinese_img, "476", main_layout1,imageViews1);
						datas2 =response.getExtraData().getCategory519();
						setData1(datas2, viewpager2,getResources().getString(R.string.food_west),
								R.drawable.type_western_img, "519", main_layout2,imageViews2);
						datas3 = response.getExtraData().getCategory520();
						setData1(datas3, viewpager3, getResources().getString(R.string.food_asian),
								R.drawable.type_asian_img, "520", main_layout3,imageViews3);
						datas4 =response.getExtraData().getCategory521();
						setData1(datas4, viewpager4, getResources().getString(R.string.food_zizhu),
								R.drawable.type_buffet_img, "521", main_layout4,imageViews4);
						datas5 = response.getExtraData().getCategory512();
						setData1(datas5, viewpager5, getResources().getString(R.string.food_xiuxian),
								R.drawable.type_enjoy_img, "512", main_layout5,imageViews5);
						datas6 =response.getExtraData().getCategory583();
						setData1(datas6, viewpager6, getResources().getString(R.string.food_cake),
								R.drawable.type_cake_img, "583", main_layout6,imageViews6);
						datas7 = response.getExtraData().getCategory601();
						setData1(datas7, viewpager7, getResources().getString(R.string.food_c_w),
								R.drawable.type_cw_img, "601", main_layout7,imageViews7);
					}else{
						Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
					}
					
				}else{
					Toast.makeText(mContext, getResources().getString(R.string.check_network), Toast.LENGTH_LONG).show();
				}
					
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};

}
