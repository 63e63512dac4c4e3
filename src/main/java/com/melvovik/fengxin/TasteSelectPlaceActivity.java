/*
 * Lets the user pick a place and a date inside a given period, then returns both to the calling
 * activity. On creation it reads the period from the intent extras and starts a nearby
 * point-of-interest search around the coordinates stored in the app preferences. The search
 * listener then fills the list adapter when results arrive. Tapping a row records the place name
 * and opens a bottom popup with year, month and day wheels; a confirmed, valid date finishes with
 * result code 10009 carrying "place" and "date". The add button instead starts a second activity,
 * and a 10010 result from it is forwarded under the same keys and code.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melvovik.helper.TextItem;
import com.melvovik.helper.Util;
import com.melvovik.ui.adapter.TextItemAdapter;
import com.melvovik.ui.wheel.widget.OnWheelScrollListener;
import com.melvovik.ui.wheel.widget.WheelView;
import com.melvovik.ui.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TasteSelectPlaceActivity extends YoumengBaseActivity {
	/** * 返回前一页面 * * @param view */
	public void btnClickReturnBeforeActivity(View view) {
		// finish() comes first, so the transition set next is the one used for this activity's
		// exit.
		finish();
		overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
	}
	
	/**
	 * Keyword for the nearby search. It starts as the default used by the first search in onCreate
	 * and is replaced by each non-empty entry typed in the search box.
	 */
	private  String key="景点";
	private EditText poi_key;
	private ListView poi_listview;
	private Button search_poi ,add_place;
	private TextView j_title;
    /**
     * Backing list shared with the adapter. onGetPoiResult only appends to it, so the search
     * button clears it before each new query, and row positions index straight into it.
     */
    private ArrayList<TextItem> poi=new ArrayList<TextItem>();//封装数据集
    private TextItemAdapter adapter;
    private MKSearch mSearch = null;
    /**
     * YEAR, MONTH and DAY hold the wheel labels, each ending in one suffix character. The wheel
     * adapter constructors fill them, and both getItem and the confirm handler read them.
     */
    private List<String> YEAR=new ArrayList<String>();
    private List<String> MONTH=new ArrayList<String>();
    private List<String> DAY=new ArrayList<String>();
    private String date,place;
    private int year;
    /**
     * Wheel positions are updated only when a wheel finishes scrolling and are reset to 0 each
     * time a place row is tapped; index 0 maps to the first entry of each label list.
     */
    private int yearIndex=0;
    private int monthIndex=0;
    private int dayIndex=0;
    private String startTime;
    private String endtime;
    String period;
    PopupWindow popWindow;
    Double latitude, longitude;// 经纬度
	String lat,lng;
    MKSearchListener searchListener = new MKSearchListener(){
		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			// A non-zero error code means the detail lookup found nothing.
			if(arg1 != 0){
				Toast.makeText(TasteSelectPlaceActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(TasteSelectPlaceActivity.this, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			// A null result shows the centered toast. A non-null result with no POIs changes
			// neither the list nor the screen.
			if(arg0 != null){
				// 遍历所有地址
				if(arg0.getAllPoi().size()>0){
					// Each POI becomes one row, with its name as the text and its city as the
					// content; notifyDataSetChanged runs once after the loop.
					for(int n = 0;n<arg0.getAllPoi().size();n++){
						TextItem item=new TextItem();
						item.setText(arg0.getPoi(n).name);
						item.setContent(arg0.getPoi(n).city);
						poi.add(item);
					}
					adapter.notifyDataSetChanged();
				}
			}else{
				 Toast toast=Toast.makeText(TasteSelectPlaceActivity.this, "没有搜到，试试其他的吧!", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER, 0, 0);
				   toast.show();
			}
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
    	
    };
    PopupWindow popupWindow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_slect_place);
		Bundle bundle = getIntent().getExtras();
		// The period must contain ':'. The part before it becomes startTime and the part after it
		// endtime, and these two bound the date accepted in the popup.
		period=bundle.getString("period");
		String str[]=period.split(":");		
		startTime=str[0];
		endtime=str[1];
		 MelvoVikApplication  app=(MelvoVikApplication)this.getApplication();
			// The map manager lives on the application object and is created only when absent, so
			// later activities reuse it. mSearch must be initialised with it before any search
			// call.
			if (app.mBMapManager == null) {
				app.mBMapManager = new BMapManager(this);
			    app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MelvoVikApplication.MyGeneralListener());
			}
		    mSearch = new MKSearch();   
		    mSearch.init(app.mBMapManager, searchListener);
		    lat=MelvoVikApplication.mPrefs.getString("lat", "");
		    lng=MelvoVikApplication.mPrefs.getString("lng", "");
		    // Both preference values must parse as doubles, because Double.valueOf throws on the
		    // empty-string default.
		    latitude = Double.valueOf(lat);
		    longitude = Double.valueOf(lng);

		    // Coordinates are passed as integer microdegrees, so latitude 31.5 becomes 31500000.
		    // The result arrives later in searchListener.onGetPoiResult, not as a return value.
		    mSearch.poiSearchNearBy(key, new GeoPoint((int) (latitude * 1E6),
		      (int) (longitude * 1E6)), 100000);
		poi_listview=(ListView)findViewById(R.id.poi_listview);
		j_title=(TextView)findViewById(R.id.j_title);
		j_title.setText("选择游览地");
		// initAdapterData needs poi_listview and j_title already assigned, since it binds the
		// adapter and its row handler changes the title.
		initAdapterData();
		poi_key=(EditText)findViewById(R.id.poi_key);
		search_poi=(Button)findViewById(R.id.search_poi);
		search_poi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(poi_key.getWindowToken(), 0);
			    // The keyboard is hidden before the check. An empty keyword only shows a toast and
			    // keeps the current list and key.
			    if(poi_key.getText().toString()==null||poi_key.getText().toString().equals("")){
		    		  Toast toast=Toast.makeText(TasteSelectPlaceActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT);
					    toast.setGravity(Gravity.CENTER, 0, 0);
					   toast.show();
		    	  }
		      else if(poi_key.getText().toString()!=null&&!(poi_key.getText().toString().equals("")))
		      {
		    	// The list is cleared and redrawn before the search starts, so rows from the
		    	// previous keyword never mix with the new results.
		    	if(poi!=null)
		    		poi.clear();
		    	adapter.notifyDataSetChanged();
		      key=poi_key.getText().toString();
		      mSearch.poiSearchNearBy(key, new GeoPoint((int) (latitude * 1E6),
		        (int) (longitude * 1E6)), 100000);}
			}
		});
		add_place=(Button)findViewById(R.id.add_place);
		add_place.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent1=new Intent(TasteSelectPlaceActivity.this, TasteWritePlaceActivity.class);
				 intent1.putExtra("period", period);
				 // Request code 10008 is the one matched in onActivityResult.
				 startActivityForResult(intent1,10008);
			}
		});
	}
		private void initAdapterData(){
			adapter=new TextItemAdapter(TasteSelectPlaceActivity.this, poi);
			poi_listview.setAdapter(adapter);	
			poi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override	
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					 j_title.setText("选择时间");
								// Position arg2 indexes poi directly because the adapter was built
								// over that same list.
								TextItem textItem=poi.get(arg2);
								place=textItem.getText();
								yearIndex=0;
								monthIndex=0;
								dayIndex=0;
								btnFriend(poi_listview);									
				}				
			});
		}
		public void btnFriend(View view) {
			LayoutInflater inflater=LayoutInflater.from(this);
			View vPopWindow=inflater.inflate(R.layout.timeselect_pop,null);		
			// Being focusable and outside-touchable lets a tap outside the popup or the back key
			// dismiss it without returning a result.
			popWindow = new PopupWindow(vPopWindow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popWindow.setContentView(vPopWindow);
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(true);
			popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);		
			popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);	
			
			Button pop_cancle = (Button) vPopWindow.findViewById(R.id.pop_cancle);
			Button pop_sure = (Button) vPopWindow.findViewById(R.id.pop_sure);
			pop_cancle.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {					
					popWindow.dismiss();	
				}
			});
			pop_sure.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {					
					// This local date shadows the field. Each label loses its last character, so
					// the month label "03月" gives "03"; with monthIndex 2 and dayIndex 6 the month
					// and day parts become 03 and 07.
					String date=new StringBuilder(
						     YEAR.get(yearIndex).substring(0, YEAR.get(yearIndex).length()-1))
						     .append("-")
							 .append(MONTH.get(monthIndex).substring(0, MONTH.get(monthIndex).length()-1))
							   .append("-")
								 .append(DAY.get(dayIndex).substring(0, DAY.get(dayIndex).length()-1))
								  .toString();
					// The picked day is checked against the month's length, then the date against
					// startTime and then against endtime.
					// On the first failed check the popup stays open and only that check's toast
					// is shown.
					Calendar monthCal = Calendar.getInstance();
					// clear() drops the current time fields, so only the year, the month and day 1
					// are set. Calendar months are zero-based, so monthIndex is used directly:
					// monthIndex 1 with dayIndex 29 (day 30) exceeds February's maximum and is
					// rejected.
					monthCal.clear();
					monthCal.set(Integer.parseInt(YEAR.get(yearIndex).substring(0, YEAR.get(yearIndex).length()-1)), monthIndex, 1);
					if(dayIndex + 1 > monthCal.getActualMaximum(Calendar.DAY_OF_MONTH)){
						Toast.makeText(TasteSelectPlaceActivity.this, "该月没有这一天", Toast.LENGTH_SHORT).show();
					}else if(!Util.comperaTime1(date, startTime)){
							Toast.makeText(TasteSelectPlaceActivity.this, "时间不能小于起始时间"+startTime, Toast.LENGTH_SHORT).show();
					}else if(!Util.comperaTime1(endtime,date)){
						Toast.makeText(TasteSelectPlaceActivity.this, "时间不能大于结束时间"+endtime, Toast.LENGTH_SHORT).show();
					}else{
						// This branch runs only when all three checks pass. It dismisses the
						// popup, returns the place and formatted date with code 10009, and
						// finishes.
						popWindow.dismiss();					
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("place",place);
						bundle.putString("date",date);
						intent.putExtras(bundle);
						setResult(10009, intent);
						   finish();	
						   overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
						}
				}
			});
			
			// The year wheel counts back from this moment, so its labels follow the device clock
			// at the time the popup opens.
			Calendar now = Calendar.getInstance(Locale.US);
			WheelView yearView = (WheelView)vPopWindow.findViewById(R.id.pop_year);
			yearView.setViewAdapter(new YearArrayAdapter(TasteSelectPlaceActivity.this, now));
			// Indices are stored only after a scroll settles, so the confirm button always reads
			// the last settled positions.
			yearView.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {}
				public void onScrollingFinished(WheelView wheel) {
					yearIndex = wheel.getCurrentItem();
					}
				});
			
			WheelView monthView =(WheelView)vPopWindow.findViewById(R.id.pop_month);
			// The wheels always offer 12 months and 31 days; whether a day exists in the chosen
			// month is checked only on confirm.
			monthView.setViewAdapter(new monthArrayAdapter(TasteSelectPlaceActivity.this, 12));
			monthView.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {}
				public void onScrollingFinished(WheelView wheel) {
					monthIndex = wheel.getCurrentItem();	
					}
				});
			
			WheelView dayView = (WheelView)vPopWindow.findViewById(R.id.pop_day);
			dayView.setViewAdapter(new DayArrayAdapter(TasteSelectPlaceActivity.this, 31));
			dayView.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {}
				public void onScrollingFinished(WheelView wheel) {
					dayIndex = wheel.getCurrentItem();	
					}
				});
		}
		private class YearArrayAdapter extends AbstractWheelTextAdapter {		  
			/**
			 * The wheel reports ten items, matching the ten labels the constructor generates from
			 * the calendar.
			 */
			private final int yearsCount = 10;
	   
	    protected YearArrayAdapter(Context context, Calendar calendar) {
	      super(context, R.layout.time2_day, 0);
	      setItemTextResource(R.id.time2_monthday);
	      // 当前年份及之前的9年
	      for(int i = 0; i < yearsCount; i++){
	    	  Calendar yearsCalendar = (Calendar) calendar.clone();
	    	// The offset runs from -9 to 0, so entry 0 is nine years before now and entry 9 is the
	    	// current year. The offset is also written to the shared year field.
	    	year = -(yearsCount-1)+i;
	        // Rolling a clone leaves the caller's calendar unchanged for the next iteration.
	        yearsCalendar.roll(Calendar.YEAR,year);
	        DateFormat dateFormat = new SimpleDateFormat("yyyy");
	        YEAR.add(dateFormat.format(yearsCalendar.getTime())+"年");
	      }
	    }
	   
	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	      // The label comes from YEAR here rather than from getItemText, which always returns an
	      // empty string.
	      View view = super.getItem(index, cachedView, parent);
	      TextView yearstv = (TextView) view.findViewById(R.id.time2_monthday);
	      yearstv.setText(YEAR.get(index));
	      yearstv.setTextColor(0xFF111111);
	      return view;
	    }
	   
	    @Override
	    public int getItemsCount() {
	      return yearsCount;
	    }
	   
	    @Override
	    protected CharSequence getItemText(int index) {
	      return "";
	    }
	  }
		
		
		
		private class monthArrayAdapter extends AbstractWheelTextAdapter {		  
			  private int monthsCount = 0;
			   
		    protected monthArrayAdapter(Context context, int months) {
		      super(context, R.layout.time2_day, 0);
		      setItemTextResource(R.id.time2_monthday);
		      monthsCount=months;
		      // Months 1 to 9 get a leading zero, so labels run "01月" to "12月", and the stripped
		      // date part is always two digits.
		      for(int i = 1; i < months+1; i++){
		    	  if(i<10){
		    		  MONTH.add("0"+i+"月");
		    	  }
		    	  else
		    		  MONTH.add(i+"月");
		      }
		    }
		   
		    @Override
		    public View getItem(int index, View cachedView, ViewGroup parent) {
		      View view = super.getItem(index, cachedView, parent);
		      TextView monthtv = (TextView) view.findViewById(R.id.time2_monthday);
		      // Index maps to MONTH position, which the constructor filled in calendar order.
		      monthtv.setText(MONTH.get(index));
		      monthtv.setTextColor(0xFF111111);
		      return view;
		    }
		   
		    @Override
		    public int getItemsCount() {
		      return monthsCount;
		    }
		   
		    @Override
		    protected CharSequence getItemText(int index) {
		      return "";
		    }
		  }
		
		private class DayArrayAdapter extends AbstractWheelTextAdapter {		  
			  private int daysCount = 0;
			   
		    protected DayArrayAdapter(Context context, int days) {
		      super(context, R.layout.time2_day, 0);
		      setItemTextResource(R.id.time2_monthday);
		      daysCount=days;
		      // Days 1 to 9 are zero-padded the same way, giving two-digit day parts from "01日" to
		      // "31日".
		      for(int i = 1; i < days+1; i++){
		    	  if(i<10){
		    		  DAY.add("0"+i+"日");
		    	  }
		    	  else
		    		  DAY.add(i+"日");
		      }
		    }
		   
		    @Override
		    public View getItem(int index, View cachedView, ViewGroup parent) {
		      View view = super.getItem(index, cachedView, parent);
		      TextView daytv = (TextView) view.findViewById(R.id.time2_monthday);
		      // Index maps to the DAY position, so dayIndex + 1 is the day of month used by the
		      // confirm check.
		      daytv.setText(DAY.get(index));
		      daytv.setTextColor(0xFF111111);
		      return view;
		    }
		   
		    @Override
		    public int getItemsCount() {
		      return daysCount;
		    }
		   
		    @Override
		    protected CharSequence getItemText(int index) {
		      return "";
		    }
		  }
		
		
		
		@Override
		  protected void onActivityResult(int requestCode, int resultCode, Intent data) {		  		  
		      // Only result code 10010 from the write-place activity is forwarded; any other code
		      // leaves this activity open.
		      if( requestCode == 10008){		    		     
		            if(resultCode == 10010){
		                     Bundle bundle = data.getExtras();
		                     place=bundle.getString("place");
		                     date=bundle.getString("date");
		              
		             Intent intent=new Intent();
		             Bundle bundle1=new Bundle();
	                 bundle1.putString("place", place);
	                 bundle1.putString("date", date);
	                 intent.putExtras(bundle1);
			       	 // Using the same code and keys as the popup path lets the caller treat both
			       	 // ways of choosing a place alike.
			       	 setResult(10009, intent);
			       	/** * 销毁Activity */
		             finish();		         
		             overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);	             
		          }
		   }		    	
			   super.onActivityResult(requestCode, resultCode, data);
		}
		

		/** * 监听返回键 */		  
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// 监听手机返回键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				/** * 销毁Activity */
				finish();
				// The back key finishes with the same transition as the return button and reports
				// the event as not consumed.
				overridePendingTransition(R.anim.popalpha_anim,R.anim.pophidden_anim);
				return false;	
			} 
			else {
			   return super.onKeyUp(keyCode, event);
			}
		}
}
