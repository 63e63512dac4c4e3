/*
 * Collects a visited place and a date and returns both to the calling screen. The caller passes a
 * "period" extra of the form start:end. Once the typed place is non-empty, btnFriend shows a
 * bottom popup with year, month and day wheels. The wheel adapters fill the shared YEAR, MONTH and
 * DAY label lists, and the wheels' scroll listeners store the chosen indexes in p1, p2 and p3. The
 * popup's confirm button rebuilds a date from those labels, checks it against the month length and
 * the period bounds, and on success finishes the screen with the place and date.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.helper.Util;
import com.melvovik.ui.wheel.widget.OnWheelScrollListener;
import com.melvovik.ui.wheel.widget.WheelView;
import com.melvovik.ui.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TasteWritePlaceActivity extends YoumengBaseActivity {
	String period;
	
	
	private Button place_sure;
	private EditText taste_write;
	PopupWindow popupWindow;

	private TextView y_title;
	private int year;
	/**
	 * These label lists are filled by the wheel adapter constructors. They are read both by the
	 * adapters' getItem and by the confirm handler, and each new adapter instance appends to them.
	 */
	private List<String> YEAR=new ArrayList<String>();
	private List<String> MONTH=new ArrayList<String>();
	private List<String> DAY=new ArrayList<String>();
	
	/**
	 * Indexes of the year, month and day wheels. They change only when a wheel stops scrolling,
	 * and 0 is the top entry of each wheel.
	 */
	private int p1=0;
	private int p2=0;
	private int p3=0;

	PopupWindow popWindow;
	private String place;
	
	private String startTime;
	private String endtime;
	private String date;
	public void btnClickReturnBeforeActivity(View view){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_write_place);
		Bundle bundle = getIntent().getExtras();
		period = bundle.getString("period");
		// period must contain a colon: the part before it becomes the lower bound and the part
		// after it the upper bound. Without a colon, periods[1] is out of range.
		String[] periods = period.split(":");
		startTime = periods[0];
		endtime = periods[1];
		
		taste_write = (EditText) findViewById(R.id.taste_write);

		place_sure = (Button) findViewById(R.id.place_sure);
		taste_write = (EditText) findViewById(R.id.taste_write);
		y_title = (TextView) findViewById(R.id.y_title);
		y_title.setText("选择游览地");
		place_sure = (Button) findViewById(R.id.place_sure);
		
		place_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(place_sure.getWindowToken(), 0);
				place = taste_write.getText().toString();
				// An empty field only shows a centred toast; a filled one changes the title and
				// opens the date popup anchored to this button.
				if(place != null && !place.equals("")) {
					y_title.setText("选择时间");
					btnFriend(place_sure);
				}else {
					Toast toast=Toast.makeText(TasteWritePlaceActivity.this, "请填写游览地", Toast.LENGTH_SHORT);
        	        toast.setGravity(Gravity.CENTER, 0, 0);
        	        toast.show();
				}
		
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void btnFriend(View v) {
		
		// Each call builds new wheels that start at index 0, so the stored indexes are reset to
		// match rather than keeping the previous popup's choice.
		p1 = 0;
		p2 = 0;
		p3 = 0;
		View contentView = LayoutInflater.from(TasteWritePlaceActivity.this).
				inflate(R.layout.timeselect_pop, null);
		popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		popWindow.setContentView(contentView);
		popWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popWindow.setOutsideTouchable(true);
		
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0,0);
		popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);	
		Button pop_cancle = (Button) contentView.findViewById(R.id.pop_cancle);
		Button pop_sure = (Button)contentView.findViewById(R.id.pop_sure);
		pop_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});
		
		pop_sure.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				// Each label drops its last character (the 年/月/日 suffix), so "03月" becomes "03",
				// giving a yyyy-MM-dd string. The day wheel always has 31 entries whatever the
				// month, so a day past the end of the chosen month is rejected below.
				String date = YEAR.get(p1).substring(0, YEAR.get(p1).length()-1)+
						"-"+ MONTH.get(p2).substring(0, MONTH.get(p2).length()-1)+
						"-"+ DAY.get(p3).substring(0, DAY.get(p3).length()-1);

		        // clear() drops the current time so only the year, month and day 1 set here count.
		        // Calendar months start at 0, so p2 maps straight to the month: p2 = 1 is
		        // February, whose maximum in a non-leap year is 28, so p3 = 29 (label 30日) is
		        // rejected.
		        Calendar monthCal = Calendar.getInstance();
		        monthCal.clear();
		        monthCal.set(Integer.parseInt(YEAR.get(p1).substring(0, YEAR.get(p1).length()-1)), p2, 1);
		        if(p3 + 1 > monthCal.getActualMaximum(Calendar.DAY_OF_MONTH)){
		        	Toast.makeText(TasteWritePlaceActivity.this, "该月没有这一天", Toast.LENGTH_SHORT).show();
		        }else if(!Util.comperaTime1(date, startTime)){
		        	Toast.makeText(TasteWritePlaceActivity.this, "时间不能小于起始时间" + startTime, Toast.LENGTH_SHORT).show();
		        }else if(!Util.comperaTime1(endtime, date)){
		        	
		        	Toast.makeText(TasteWritePlaceActivity.this, "时间不能大于结束时间" + endtime, Toast.LENGTH_SHORT).show();
					
		        }else{
		        	
		        	popWindow.dismiss();
		            // On success the popup is dismissed, and the place and date go back as intent
		            // extras with result code 10010.
		            Intent intent = new Intent();
		            Bundle bundle = new Bundle();
		            //把返回数据存入Bundle
		            bundle.putString("place", place);
		            bundle.putString("date", date);
		            intent.putExtras(bundle);
		            //设置返回数据
		            setResult(10010, intent);
		            finish();
		        }
			}
		});
		
		//设置wheel选择年月日
				Calendar calendar=Calendar.getInstance(Locale.US);
				WheelView year = (WheelView)contentView. findViewById(R.id.pop_year);
				year.setViewAdapter(new YearArrayAdapter(this,calendar));
				// 添加change事件
				year.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
					}

					// Only onScrollingFinished records the index, so p1 reflects where the wheel
					// came to rest; the month and day wheels work the same way.
					public void onScrollingFinished(WheelView wheel) {
						p1=wheel.getCurrentItem();
					}
				});

				WheelView month = (WheelView)contentView. findViewById(R.id.pop_month);
				month.setViewAdapter(new monthArrayAdapter(this,12));
				// 添加change事件
				month.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
					}

					public void onScrollingFinished(WheelView wheel) {				
						p2=wheel.getCurrentItem();				
					}
				
				});
				

				WheelView day = (WheelView)contentView. findViewById(R.id.pop_day);
				day.setViewAdapter(new DayArrayAdapter(this,31));
				// 添加change事件
				day.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
					}

					public void onScrollingFinished(WheelView wheel) {
						p3=wheel.getCurrentItem();
					}
				});

	}
	private class YearArrayAdapter extends AbstractWheelTextAdapter {
		private final int yearsCount = 10;

		protected YearArrayAdapter(Context context,Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			
			// Ten labels are built by rolling a copy of the given calendar by i-9 years, with the
			// outer year field holding that offset. With current year Y, the wheel runs from Y-9
			// at index 0 to Y at index 9.
			for (int i = 0; i < 10; i++) {
				Calendar newCalendar = (Calendar) calendar.clone();
				year = i-9;

				newCalendar.roll(Calendar.YEAR, year);

				DateFormat dateFormat2 = new SimpleDateFormat("yyyy");
						YEAR.add(dateFormat2.format(newCalendar.getTime())+"年");
			}

		}

		/**
		 * Each row's text is set here from the shared list, because getItemText returns an empty
		 * string; the month and day adapters do the same.
		 */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
			monthday.setText(YEAR.get(index));
			monthday.setTextColor(0xFF111111);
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

		protected monthArrayAdapter(Context context,int Month) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			monthsCount = Month;
			// Months 1 to 9 get a leading zero, so every label is two digits plus the 月 suffix, as
			// in "03月". The confirm handler then strips the last character and is left with MM.
			for (int i = 1; i < monthsCount+1; i++) {
				if(i<10)
				{
					MONTH.add("0"+i+"月");
				}
				else {
					MONTH.add(i+"月");
				}
			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
			monthday.setText(MONTH.get(index));
			monthday.setTextColor(0xFF111111);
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
		private int daysCount = 0; // 天数
		

		protected DayArrayAdapter(Context context,int Day) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			daysCount=Day;
			// 往集合中赋值
			for (int i = 1; i < daysCount+1; i++) {
				// Days are padded the same way, from "01日" to "31日", to give the dd part; the
				// count passed in is 31 whatever the month.
				if(i<10)
				{
					DAY.add("0"+i+"日");
				}else {
					DAY.add(i+"日");
				}
				
			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
			monthday.setText(DAY.get(index));
			monthday.setTextColor(0xFF111111);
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
}
