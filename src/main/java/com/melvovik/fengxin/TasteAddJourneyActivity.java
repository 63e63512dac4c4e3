/*
 * Lets the user enter a journey's title, one of two styles, and a start and end date. It serves
 * either to create a journey or to edit one passed in through the intent extras. Each date is
 * picked in its own bottom popup of year, month and day wheels: scrolling moves only pending
 * indexes, which the popup's confirm button copies into the committed indexes and label, and its
 * cancel button resets from them. The wheel labels live in shared lists filled by the inner
 * adapters' constructors, and the submit handlers strip each label's last character to build
 * year-month-day strings. In create mode the form is packed into a TasteTraveData and handed to
 * TasteEditJourneyActivity; in edit mode title, sort and period go back to the caller as an
 * activity result.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.data.TasteTraveData;
import com.melvovik.helper.Util;
import com.melvovik.ui.wheel.widget.OnWheelScrollListener;
import com.melvovik.ui.wheel.widget.WheelView;
import com.melvovik.ui.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TasteAddJourneyActivity extends YoumengBaseActivity{

	private Spinner select_style;
	private EditText add_title;
	private TextView travel_time;
	private TextView end_time;
	private  RelativeLayout taste_time_layout;
	private RelativeLayout end_time_layout;
	private Context mContext;
	private Button nexBtn;
	private Button modify_sure;
	/**
	 * "1" when the spinner's first entry is selected, "2" for any other; it is sent with the
	 * created data or the edit result.
	 */
	private String sort = "1";
	/**
	 * popWindow picks the start date and popWindow2 the end date; each is built once in onCreate
	 * by btnFriend() or btnFriend2() and afterwards only shown.
	 */
	PopupWindow popWindow;
	PopupWindow popWindow2;

	/**
	 * Order matters here: the incoming period must be parsed before btnFriend() and btnFriend2()
	 * run, because they read its parts to position the wheels and then commit those positions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taste_publish_add_journey);
		// The extras must hold "flag"; in edit mode they also carry "title", "sort" and "period".
		Bundle mBundle = getIntent().getExtras();
		mContext = TasteAddJourneyActivity.this;

		select_style = (Spinner)findViewById(R.id.select_style);
		// initStyleSpinner resets sort to "1", so it has to run before the edit branch reads sort
		// from the extras.
		initStyleSpinner();
		add_title = (EditText)findViewById(R.id.add_title);
		travel_time = (TextView)findViewById(R.id.travel_time);
		end_time = (TextView)findViewById(R.id.end_time);
		nexBtn = (Button)findViewById(R.id.next_btn);
		modify_sure = (Button)findViewById(R.id.modify_sure);
		// flag has to be known before the popups are built, since they use it to choose between
		// incoming date parts and index 0.
		flag = mBundle.getBoolean("flag");
		if(flag){
			title = mBundle.getString("title");
			sort = mBundle.getString("sort");
			period = mBundle.getString("period");
			// period has the form "start:end", each half being year, month and day joined by '-',
			// the same form the submit handlers write. For example, "Y-03-07:Y-04-02" gives Y, 03,
			// 07 and Y, 04, 02, kept zero-padded so they match labels like "03月".
			String time[] = period.split(":");
			String time1[] = time[0].split("-");
			startYear = time1[0];
			startmonth = time1[1];
			startdate = time1[2];
			String time2[] = time[1].split("-");
			startYear1 = time2[0];
			startmonth1 = time2[1];
			startdate1 = time2[2];
			add_title.setText(title);
			// Any sort other than "1" selects the second style entry.
			if(sort.equals("1")){
				select_style.setSelection(0);
			} else {
				select_style.setSelection(1);
			}
			// Edit mode replaces the next button with the confirm button, so only one of the two
			// submit handlers can be reached.
			nexBtn.setVisibility(View.GONE);
			modify_sure.setVisibility(View.VISIBLE);
		}
		// Both builders finish by copying their pending indexes into the committed ones, which the
		// label texts below read.
		btnFriend();
		btnFriend2();
		if(flag){
			// The labels keep their one-character suffixes, for example "Y年-03月-07日"; the submit
			// handlers rebuild dates from the lists by index rather than from this text.
			travel_time.setText(YEAR.get(startYearIndex)+"-"+MONTH.get(startMonthIndex)+"-"+DAY.get(startDayIndex));
			end_time.setText(YEAR2.get(endYearIndex)+"-"+MONTH2.get(endMonthIndex)+"-"+DAY2.get(endDayIndex));
		}
		
		nexBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each label loses its last character and the parts are joined with '-', so "Y年",
				// "03月", "07日" become "Y-03-07"; time2 is the start and time1 the end.
				String time2 = YEAR.get(startYearIndex).substring(0, YEAR.get(startYearIndex).length()-1)+
				"-"+MONTH.get(startMonthIndex).substring(0, MONTH.get(startMonthIndex).length()-1)+
				"-"+DAY.get(startDayIndex).substring(0, DAY.get(startDayIndex).length()-1);
				String time1 = YEAR2.get(endYearIndex).substring(0, YEAR2.get(endYearIndex).length()-1)+
				"-"+MONTH2.get(endMonthIndex).substring(0, MONTH2.get(endMonthIndex).length()-1)+
				"-"+DAY2.get(endDayIndex).substring(0, DAY2.get(endDayIndex).length()-1);
				// The checks run in order and stop at the first failure with a toast: empty title,
				// empty start label, empty end label, then comperaTime on start and end, where a
				// true result blocks saving.
				if (add_title.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
				} else if (travel_time.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "起始时间不能为空", Toast.LENGTH_SHORT).show();
				} else if (end_time.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "结束时间不能为空", Toast.LENGTH_SHORT).show();
				} else if(Util.comperaTime(time2, time1)) {
					Toast.makeText(TasteAddJourneyActivity.this, "结束时间必须大于等于起始时间"+time2, Toast.LENGTH_SHORT).show();
				}else{
					// The end and start strings are rebuilt here in the same way as time1 and
					// time2 above.
					String year = YEAR2.get(endYearIndex).substring(0, YEAR2.get(endYearIndex).length()-1);
					String month = MONTH2.get(endMonthIndex).substring(0, MONTH2.get(endMonthIndex).length()-1);
					String day = DAY2.get(endDayIndex).substring(0, DAY2.get(endDayIndex).length()-1);
					String date = year+"-"+month+"-"+day;
					String year1 = YEAR.get(startYearIndex).substring(0, YEAR.get(startYearIndex).length()-1);
					String month1 = MONTH.get(startMonthIndex).substring(0, MONTH.get(startMonthIndex).length()-1);
					String day1 = DAY.get(startDayIndex).substring(0, DAY.get(startDayIndex).length()-1);
					String startdate1 = year1+"-"+month1+"-"+day1;
					TasteTraveData data = new TasteTraveData();
					data.setTitle(add_title.getText().toString().trim());
					// Written in the "start:end" form that onCreate parses back in edit mode.
					data.setPeriod(startdate1+":"+date);
					data.setSort(sort);
					data.setNickName(MelvoVikApplication.mPrefs.getString("nickName", ""));
					data.setNumber(MelvoVikApplication.mPrefs.getString("protrait", ""));
					// The id is the current time to the minute, and the journey id is "journerid"
					// followed by the current milliseconds.
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
					Date curDate=new Date(System.currentTimeMillis());//获取当前时间
					String str=formatter.format(curDate);
					data.setId(str+"");
					data.setJourneyid("journerid"+System.currentTimeMillis());

					Intent intent = new Intent(TasteAddJourneyActivity.this,TasteEditJourneyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("TraveData", data);
					intent.putExtras(bundle);
					// This screen finishes after starting the next one, so going back from there
					// does not return here.
					TasteAddJourneyActivity.this.startActivity(intent);
					TasteAddJourneyActivity.this.finish();
				}
			}
		});

		// Edit-mode submit: the same checks as the next button, except that an empty title returns
		// early.
		modify_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String time2 = YEAR.get(startYearIndex).substring(0, YEAR.get(startYearIndex).length()-1)+
				"-"+MONTH.get(startMonthIndex).substring(0, MONTH.get(startMonthIndex).length()-1)+
				"-"+DAY.get(startDayIndex).substring(0, DAY.get(startDayIndex).length()-1);
				String time1 = YEAR2.get(endYearIndex).substring(0, YEAR2.get(endYearIndex).length()-1)+
				"-"+MONTH2.get(endMonthIndex).substring(0, MONTH2.get(endMonthIndex).length()-1)+
				"-"+DAY2.get(endDayIndex).substring(0, DAY2.get(endDayIndex).length()-1);
				// The trimmed title is kept in the field so it can be put into the result below.
				title = add_title.getText().toString().trim();
				if(title.equals("")){
					Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (travel_time.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "起始时间不能为空", Toast.LENGTH_SHORT).show();
				} else if (end_time.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "结束时间不能为空", Toast.LENGTH_SHORT).show();
				} else if(Util.comperaTime(time2, time1)){
					Toast.makeText(TasteAddJourneyActivity.this, "结束时间必须大于等于起始时间"+time2, Toast.LENGTH_SHORT).show();
				}else{
					String year1 = YEAR.get(startYearIndex).substring(0, YEAR.get(startYearIndex).length()-1);
					String month1 = MONTH.get(startMonthIndex).substring(0, MONTH.get(startMonthIndex).length()-1);
					String day1 = DAY.get(startDayIndex).substring(0, DAY.get(startDayIndex).length()-1);
					String startdate2 = year1+"-"+month1+"-"+day1;
					String year = YEAR2.get(endYearIndex).substring(0, YEAR2.get(endYearIndex).length()-1);
					String month = MONTH2.get(endMonthIndex).substring(0, MONTH2.get(endMonthIndex).length()-1);
					String day = DAY2.get(endDayIndex).substring(0, DAY2.get(endDayIndex).length()-1);
					String enddate = year+"-"+month+"-"+day;
					// The period is rebuilt in the "start:end" form the caller sent in.
					period = startdate2+":"+enddate;
					Intent intent = new Intent();
					intent.putExtra("title", title);
					intent.putExtra("sort", sort);
					intent.putExtra("period", period);
					// The caller receives "title", "sort" and "period" under result code 12220,
					// and the screen closes with the fade animation pair.
					setResult(12220,intent);
					TasteAddJourneyActivity.this.finish();
					TasteAddJourneyActivity.this.overridePendingTransition(R.anim.popalpha_anim, R.anim.pophidden_anim);
				}
			}
		});
		taste_time_layout = (RelativeLayout)findViewById(R.id.taste_time_layout);
		// Shows the start popup anchored at the bottom of the window and hides the keyboard opened
		// by the title field.
		taste_time_layout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				TasteAddJourneyActivity.this.btnFriend(taste_time_layout);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         
				imm.hideSoftInputFromWindow(add_title.getWindowToken(), 0);   
			}
		});

		end_time_layout = (RelativeLayout)findViewById(R.id.end_time_layout);
		end_time_layout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Opens the end popup unless the start label's text equals the empty string, in
				// which case a toast asks for the start time first; the keyboard is hidden either
				// way.
				if(!travel_time.getText().equals("")){
					TasteAddJourneyActivity.this.btnFriend2(end_time_layout);
				}else{
					Toast.makeText(TasteAddJourneyActivity.this, "请先填写起始时间", Toast.LENGTH_SHORT).show();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         
				imm.hideSoftInputFromWindow(add_title.getWindowToken(), 0);   
			}
		});

	}
	/**
	 * Fills the spinner from the taste_style string array, maps the selected position to sort
	 * through the listener, and hides the keyboard on touch. It also selects the first entry with
	 * sort "1", which the edit branch in onCreate then overrides.
	 */
	private void initStyleSpinner() {
		// Spinner Drop down elements
		String[] style = getResources().getStringArray(R.array.taste_style);

		// Creating adapter for spinner
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, style);

		// Drop down layout style
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		select_style.setAdapter(provinceAdapter);
		select_style.setOnItemSelectedListener(new SpinnerProvinceSelectedListener());
		select_style.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         
				imm.hideSoftInputFromWindow(add_title.getWindowToken(), 0);   
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// drop-down.
				return false;
			}
		});
		select_style.setVisibility(View.VISIBLE);
		select_style.setSelection(0);
		sort = "1";
	}
	/**
	 * Position 0 maps to sort "1"; any other position maps to "2".
	 */
	class SpinnerProvinceSelectedListener implements OnItemSelectedListener {
		public void onNothingSelected1(AdapterView<?> arg0) {}
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(arg2==0){
				sort = "1";
			}else{
				sort = "2";
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Behaves like the back key: it finishes, and applies the fade animations only in edit mode.
	 */
	public void btnClickReturnBeforeActivity(View v) {

		this.finish();

		if (flag) {
			overridePendingTransition(R.anim.popalpha_anim,
					R.anim.pophidden_anim);
		}
	}
	
	/**
	 * The year wheel's adapter: its constructor appends ten labels to YEAR, while getItem and the
	 * handlers look them up by index.
	 */
	private class YearArrayAdapter extends AbstractWheelTextAdapter {		

		private final int yearsCount = 10;
		protected YearArrayAdapter (Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			// Rolling by i-9 lists the years from nine before the calendar's year up to that year;
			// for a year Y, index 0 is Y-9 and index 9 is Y.
			for(int i=0;i<yearsCount;i++){
				Calendar tempCalendar = (Calendar) calendar.clone();
				year = i-9;
				// roll on YEAR shifts only the year field.
				tempCalendar.roll(Calendar.YEAR, year);
				DateFormat temtFormat2 = new SimpleDateFormat("yyyy");
				YEAR.add(temtFormat2.format(tempCalendar.getTime())+"年");
				// The first pass records the earliest listed year as the starting year values.
				if(i==0){	
					startYearValue = Integer.parseInt(temtFormat2.format(tempCalendar.getTime()));
					endYearValue = Integer.parseInt(temtFormat2.format(tempCalendar.getTime()));
				}

			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base class inflates or reuses the row view; its text is then taken straight from
			// YEAR.
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
			tv.setText(YEAR.get(index));
			// 0xff111111 is an opaque, near-black ARGB color.
			tv.setTextColor(0xff111111);
			return view;
		}
		@Override
		public int getItemsCount() {
			return yearsCount;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Returns an empty string because getItem sets the row text itself.
			return "";
		}

	}
	/**
	 * Appends month labels to MONTH from "01月" up to the given count (12 here). Values below 10
	 * get a leading zero so labels match the zero-padded months in period.
	 */
	private class monthArrayAdapter extends AbstractWheelTextAdapter {

		private int monthsCount = 0;
		protected monthArrayAdapter (Context context,int days) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			monthsCount = days;
			for(int i=1;i<monthsCount+1;i++){
				if(i<10){
					MONTH.add("0"+i+"月");
				}else{
					MONTH.add(i+"月");
				}
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
			tv.setText(MONTH.get(index));
			tv.setTextColor(0xff111111);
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
	/**
	 * Appends day labels from "01日" up to the given count to DAY. Every new instance appends
	 * again, but each run starts at "01日", so an index below the count still finds the first run's
	 * labels; after 31 and then 30, DAY holds 61 entries and index 29 is still "30日".
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {

		private int daysCount = 0;
		protected DayArrayAdapter (Context context,int days) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			daysCount = days;
			for(int i=1;i<daysCount+1;i++){
				if(i<10){
					DAY.add("0"+i+"日");
				}else{
					DAY.add(i+"日");
				}
			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
			tv.setText(DAY.get(index));
			tv.setTextColor(0xff111111);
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
	//end_time
	private class Day2ArrayAdapter extends AbstractWheelTextAdapter {

		private int daysCount = 0;
		protected Day2ArrayAdapter (Context context,int days) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			daysCount = days;
			for(int i=1;i<daysCount+1;i++){
				if(i<10){
					DAY2.add("0"+i+"日");
				}else{
					DAY2.add(i+"日");
				}
			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
			tv.setText(DAY2.get(index));
			tv.setTextColor(0xff111111);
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
	/**
	 * Same as YearArrayAdapter but fills YEAR2 and leaves the year value fields untouched.
	 */
	private class Year2ArrayAdapter extends AbstractWheelTextAdapter {		

		private final int yearsCount = 10;
		protected Year2ArrayAdapter (Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			for(int i=0;i<yearsCount;i++){
				Calendar tempCalendar = (Calendar) calendar.clone();
				year2 = i-9;
				tempCalendar.roll(Calendar.YEAR, year2);
				DateFormat temtFormat2 = new SimpleDateFormat("yyyy");
				YEAR2.add(temtFormat2.format(tempCalendar.getTime())+"年");				
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
			tv.setText(YEAR2.get(index));
			tv.setTextColor(0xff111111);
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
	/**
	 * Same as monthArrayAdapter but fills MONTH2.
	 */
	private class month2ArrayAdapter extends AbstractWheelTextAdapter {

		private int monthsCount = 0;
		protected month2ArrayAdapter (Context context,int days) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			monthsCount = days;
			for(int i=1;i<monthsCount+1;i++){
				if(i<10){
					MONTH2.add("0"+i+"月");
				}else{
					MONTH2.add(i+"月");
				}
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
			tv.setText(MONTH2.get(index));
			tv.setTextColor(0xff111111);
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
	/**
	 * Scratch storage for each roll offset in the year adapters.
	 */
	private int year;
	private int year2;
	/**
	 * Year and month numbers parsed from the labels when a wheel stops, used to choose the day
	 * count.
	 */
	private int startYearValue;
	private int startMonthValue;
	private int endYearValue;
	private int endMonthValue;
	/**
	 * Committed positions: set when a popup is confirmed and at the end of each popup builder; the
	 * labels and both submit handlers read these.
	 */
	private int startYearIndex = 0;
	private int startMonthIndex = 0;
	private int startDayIndex = 0;
	private int endYearIndex = 0;
	private int endMonthIndex = 0;
	private int endDayIndex = 0;
	/**
	 * Pending positions follow the wheels while a popup is open; confirm copies them into the
	 * committed indexes and cancel overwrites them from those.
	 */
	private int pendingStartYearIndex = 0;
	private int pendingStartMonthIndex = 0;
	private int pendingStartDayIndex = 0;
	private int pendingEndYearIndex = 0;
	private int pendingEndMonthIndex = 0;
	private int pendingEndDayIndex = 0;
	/**
	 * Label lists, each with a one-character suffix, filled by the adapter constructors and read
	 * by index everywhere else.
	 */
	private List<String> YEAR = new ArrayList<String>();
	private List<String> MONTH = new ArrayList<String>();
	private List<String> DAY = new ArrayList<String>();
	private List<String> YEAR2 = new ArrayList<String>();
	private List<String> MONTH2 = new ArrayList<String>();
	private List<String> DAY2 = new ArrayList<String>();
	/**
	 * In edit mode these hold the incoming title and period; the confirm handler overwrites both
	 * before returning them.
	 */
	private String title = null;
	private String period= null;
	/**
	 * Parts of the incoming period's first half: year, month and day.
	 */
	private String startYear;
	private String startmonth;
	private String startdate;
	/**
	 * Parts of the incoming period's second half, used for the end wheels.
	 */
	private String startYear1;
	private String startmonth1;
	private String startdate1;
	/**
	 * popWindow must already have been built by btnFriend() before this is called.
	 */
	public void btnFriend(View v) { 
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0); 
	}
	/**
	 * True in edit mode, read from the extras; it picks the submit button, the wheels' starting
	 * positions and the closing animation.
	 */
	private boolean flag = false;
	/**
	 * Builds the start-date popup: the wheels update pending indexes, confirm commits them after
	 * the comperaNowTime check, and cancel discards them.
	 */
	public void btnFriend() {
		View view = LayoutInflater.from(this).inflate(R.layout.timeselect_pop, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		popWindow.setContentView(view);
		popWindow.setFocusable(true); 
		popWindow.setOutsideTouchable(true); 
		popWindow.setAnimationStyle(R.style.mypopwindow_anim_style); 
		final Button pop_cancle = (Button) view.findViewById(R.id.pop_cancle);
		final Button pop_sure = (Button) view.findViewById(R.id.pop_sure);
		pop_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel throws away the wheel choices by resetting the pending indexes from the
				// committed ones.
				pendingStartYearIndex = startYearIndex;
				pendingStartMonthIndex = startMonthIndex;
				pendingStartDayIndex = startDayIndex;
				popWindow.dismiss();
			}
		});
		pop_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// date, with suffixes, becomes the label text, while time2, with the suffixes
				// stripped, is what comperaNowTime checks.
				String date = YEAR.get(pendingStartYearIndex)+"-"+MONTH.get(pendingStartMonthIndex)+"-"+DAY.get(pendingStartDayIndex);
				String time2 = YEAR.get(pendingStartYearIndex).substring(0, YEAR.get(pendingStartYearIndex).length()-1)+
				"-"+MONTH.get(pendingStartMonthIndex).substring(0, MONTH.get(pendingStartMonthIndex).length()-1)+
				"-"+DAY.get(pendingStartDayIndex).substring(0, DAY.get(pendingStartDayIndex).length()-1);
				// A date is only accepted, and committed, when comperaNowTime returns true;
				// otherwise the popup stays open and the committed date stays as it was.
				if (Util.comperaNowTime(time2)) {
					startYearIndex = pendingStartYearIndex;
					startMonthIndex = pendingStartMonthIndex;
					startDayIndex = pendingStartDayIndex;
					travel_time.setText(date);
					popWindow.dismiss();
				} else {
					Toast.makeText(TasteAddJourneyActivity.this,"时间不能大于当前时间",Toast.LENGTH_SHORT).show();
				}
			}
		});
		final WheelView day = (WheelView) view.findViewById(R.id.pop_day);
		// The day and month adapters are created with 31 days and 12 months, so DAY and MONTH get
		// their full label sets before any wheel scrolls.
		DayArrayAdapter dayAdapter = new DayArrayAdapter(this,31);
		day.setViewAdapter(dayAdapter);
		final WheelView month = (WheelView) view.findViewById(R.id.pop_month);
		monthArrayAdapter monAdapter = new monthArrayAdapter(this,12);
		month.setViewAdapter(monAdapter);
		final WheelView year = (WheelView) view.findViewById(R.id.pop_year);
		// Based on the current year, so YEAR ends at the current year.
		YearArrayAdapter yearAdapter = new YearArrayAdapter(this, Calendar.getInstance(Locale.US));
		year.setViewAdapter(yearAdapter);
		if(flag){
			// A year older than the ten listed years takes the earliest of them.
			pendingStartYearIndex = Math.max(0, YEAR.indexOf(startYear+"年"));
		}
		// In create mode the pending index is still 0, the earliest listed year.
		year.setCurrentItem(pendingStartYearIndex); 
		year.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}
			// When the year wheel stops, the day count is rebuilt for the pending year and month:
			// 31 for months 1, 3, 5, 7, 8, 10 and 12; 30 for 4, 6, 9 and 11; and for February 29
			// when the year divides by 4, otherwise 28.
			public void onScrollingFinished(WheelView wheel) {	
				pendingStartYearIndex = wheel.getCurrentItem();
				startYearValue = Integer.parseInt(YEAR.get(pendingStartYearIndex).substring(0, YEAR.get(pendingStartYearIndex).length()-1));
				startMonthValue= Integer.parseInt(MONTH.get(pendingStartMonthIndex).substring(0, MONTH.get(pendingStartMonthIndex).length()-1));
				if(startMonthValue==1||startMonthValue==3||startMonthValue==5||startMonthValue==7||startMonthValue==8
						||startMonthValue==10||startMonthValue==12){
					day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,31));
				}else if(startMonthValue==4||startMonthValue==6||startMonthValue==9||startMonthValue==11){
					day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,30));
				}else if(startMonthValue==2){
					if(startYearValue%4==0){
						day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,29));
					}else{
						day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,28));
					}
				}
				// The day is then clamped so it stays inside the new day count.
				pendingStartDayIndex = dayInMonth(day, pendingStartDayIndex);

			}
		});
		if(flag){
			// Edit mode finds the month by its padded label, for example "03" becomes "03月".
			pendingStartMonthIndex = MONTH.indexOf(startmonth+"月");
		}
		month.setCurrentItem(pendingStartMonthIndex); 
		month.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}
			public void onScrollingFinished(WheelView wheel) {	
				// The same day-count rebuild as for the year wheel, triggered by the month wheel
				// stopping.
				pendingStartMonthIndex = wheel.getCurrentItem();
				startYearValue = Integer.parseInt(YEAR.get(pendingStartYearIndex).substring(0, YEAR.get(pendingStartYearIndex).length()-1));
				startMonthValue= Integer.parseInt(MONTH.get(pendingStartMonthIndex).substring(0, MONTH.get(pendingStartMonthIndex).length()-1));
				if(startMonthValue==1||startMonthValue==3||startMonthValue==5||startMonthValue==7||startMonthValue==8
						||startMonthValue==10||startMonthValue==12){
					day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,31));
				}else if(startMonthValue==4||startMonthValue==6||startMonthValue==9||startMonthValue==11){
					day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,30));
				}else if(startMonthValue==2){
					if(startYearValue%4==0){
						day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,29));
					}else{
						day.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,28));
					}
				}
				pendingStartDayIndex = dayInMonth(day, pendingStartDayIndex);
			}
		});

		if(flag){
			// Edit mode finds the day by its padded label, for example "07" becomes "07日".
			pendingStartDayIndex = DAY.indexOf(startdate+"日");
		}
		day.setCurrentItem(pendingStartDayIndex); 
		day.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// The day wheel only moves the pending day; its item count is set by the year and
				// month wheels.
				pendingStartDayIndex = wheel.getCurrentItem();
			}
		});
		// Committing here lets edit mode show and submit the incoming dates without opening the
		// popup. In create mode all three indexes are 0, giving the earliest year, "01月" and
		// "01日".
		startYearIndex = pendingStartYearIndex;
		startMonthIndex = pendingStartMonthIndex;
		startDayIndex = pendingStartDayIndex;


	}
	/** A day past the new month's end moves to its last day, on the day wheel as well. */
	private static int dayInMonth(WheelView day, int dayIndex) {
		// Example: pending index 30 ("31日") after switching to a 30-day adapter gives lastDay 29,
		// so the wheel moves to 29 and 29 is returned.
		int lastDay = day.getViewAdapter().getItemsCount() - 1;
		if (dayIndex > lastDay) {
			day.setCurrentItem(lastDay);
			return lastDay;
		}
		return dayIndex;
	}

	//end_time
	public void btnFriend2(View v) { 
		// popWindow2 must already have been built by btnFriend2() before this is called.
		popWindow2.showAtLocation(v, Gravity.BOTTOM, 0, 0); 
	}
	/**
	 * Builds the end-date popup in the same way as btnFriend(), using popWindow2, the YEAR2,
	 * MONTH2 and DAY2 lists, and the end indexes.
	 */
	public void btnFriend2() {
		View view = LayoutInflater.from(this).inflate(R.layout.timeselect_pop, null);
		popWindow2 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		popWindow2.setContentView(view);
		popWindow2.setFocusable(true); 
		popWindow2.setOutsideTouchable(true); 
		popWindow2.setAnimationStyle(R.style.mypopwindow_anim_style); 
		final Button pop_cancle = (Button) view.findViewById(R.id.pop_cancle);
		final Button pop_sure = (Button) view.findViewById(R.id.pop_sure);
		pop_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel throws away the wheel choices by resetting the pending end indexes from
				// the committed ones.
				pendingEndYearIndex = endYearIndex;
				pendingEndMonthIndex = endMonthIndex;
				pendingEndDayIndex = endDayIndex;
				popWindow2.dismiss();
			}
		});
		pop_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String date = YEAR2.get(pendingEndYearIndex)+"-"+MONTH2.get(pendingEndMonthIndex)+"-"+DAY2.get(pendingEndDayIndex);
				String time2 = YEAR2.get(pendingEndYearIndex).substring(0, YEAR2.get(pendingEndYearIndex).length()-1)+
				"-"+MONTH2.get(pendingEndMonthIndex).substring(0, MONTH2.get(pendingEndMonthIndex).length()-1)+
				"-"+DAY2.get(pendingEndDayIndex).substring(0, DAY2.get(pendingEndDayIndex).length()-1);
				// The end date goes through the same comperaNowTime check as the start date before
				// it is committed.
				if (Util.comperaNowTime(time2)) {
					endYearIndex = pendingEndYearIndex;
					endMonthIndex = pendingEndMonthIndex;
					endDayIndex = pendingEndDayIndex;
					popWindow2.dismiss();
					end_time.setText(date);
				} else {
					Toast.makeText(TasteAddJourneyActivity.this,"时间不能大于当前时间",Toast.LENGTH_SHORT).show();
				}
			}
		});
		final WheelView day2 = (WheelView) view.findViewById(R.id.pop_day);
		Day2ArrayAdapter dayAdapter2 = new Day2ArrayAdapter(this,31);
		day2.setViewAdapter(dayAdapter2);
		final WheelView month2 = (WheelView) view.findViewById(R.id.pop_month);
		month2ArrayAdapter monAdapter2 = new month2ArrayAdapter(this,12);
		month2.setViewAdapter(monAdapter2);
		final WheelView year2 = (WheelView) view.findViewById(R.id.pop_year);
		Year2ArrayAdapter yearAdapter2 = new Year2ArrayAdapter(this, Calendar.getInstance(Locale.US));
		year2.setViewAdapter(yearAdapter2);
		if(flag){
			// Edit mode positions the end wheels from the second half of the incoming period. A
			// year older than the ten listed years takes the earliest of them.
			pendingEndYearIndex = Math.max(0, YEAR2.indexOf(startYear1+"年"));
		}
		// In create mode the pending index is still 0, the earliest listed year.
		year2.setCurrentItem(pendingEndYearIndex); 
		year2.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}
			// When the year wheel stops, the end wheel's day count is rebuilt with the same month
			// and February rules as the start popup, and then the day is clamped.
			public void onScrollingFinished(WheelView wheel) {	
				pendingEndYearIndex = wheel.getCurrentItem();
				endYearValue = Integer.parseInt(YEAR.get(pendingEndYearIndex).substring(0, YEAR.get(pendingEndYearIndex).length()-1));
				endMonthValue= Integer.parseInt(MONTH.get(pendingEndMonthIndex).substring(0, MONTH.get(pendingEndMonthIndex).length()-1));
				if(endMonthValue==1||endMonthValue==3||endMonthValue==5||endMonthValue==7||endMonthValue==8
						||endMonthValue==10||endMonthValue==12){
					day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,31));
				}else if(endMonthValue==4||endMonthValue==6||endMonthValue==9||endMonthValue==11){
					day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,30));
				}else if(endMonthValue==2){
					if(endYearValue%4==0){
						day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,29));
					}else{
						day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,28));
					}
				}
				pendingEndDayIndex = dayInMonth(day2, pendingEndDayIndex);

			}
		});
		if(flag){
			// Edit mode finds the end month by its padded label.
			pendingEndMonthIndex = MONTH2.indexOf(startmonth1+"月");
		}
		month2.setCurrentItem(pendingEndMonthIndex); 
		month2.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}
			// The same day-count rebuild, triggered by the end month wheel stopping.
			public void onScrollingFinished(WheelView wheel) {	
				pendingEndMonthIndex = wheel.getCurrentItem();
				endYearValue = Integer.parseInt(YEAR.get(pendingEndYearIndex).substring(0, YEAR.get(pendingEndYearIndex).length()-1));
				endMonthValue= Integer.parseInt(MONTH.get(pendingEndMonthIndex).substring(0, MONTH.get(pendingEndMonthIndex).length()-1));
				if(endMonthValue==1||endMonthValue==3||endMonthValue==5||endMonthValue==7||endMonthValue==8
						||endMonthValue==10||endMonthValue==12){
					day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,31));
				}else if(endMonthValue==4||endMonthValue==6||endMonthValue==9||endMonthValue==11){
					day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,30));
				}else if(endMonthValue==2){
					if(endYearValue%4==0){
						day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,29));
					}else{
						day2.setViewAdapter(new DayArrayAdapter(TasteAddJourneyActivity.this,28));
					}
				}
				pendingEndDayIndex = dayInMonth(day2, pendingEndDayIndex);
			}
		});

		if(flag){
			// Edit mode finds the end day by its padded label.
			pendingEndDayIndex = DAY2.indexOf(startdate1+"日");
		}
		day2.setCurrentItem(pendingEndDayIndex); 
		day2.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// The end day wheel only moves the pending end day.
				pendingEndDayIndex = wheel.getCurrentItem();
			}
		});
		// Commits the initial end positions so edit mode can show and submit the incoming end date
		// without opening the popup.
		endYearIndex = pendingEndYearIndex;
		endMonthIndex = pendingEndMonthIndex;
		endDayIndex = pendingEndDayIndex;


	}
	/**
	 * The back key finishes the screen, with the fade animations in edit mode, and the event is
	 * still passed on to the base class.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			if (flag) {
				overridePendingTransition(R.anim.popalpha_anim,
						R.anim.pophidden_anim);
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
