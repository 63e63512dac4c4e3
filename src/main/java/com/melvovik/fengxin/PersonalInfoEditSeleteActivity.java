/*
 * Lets the user pick one profile value and returns it to the calling screen. onCreate reads title,
 * content and code from the intent extras, and code chooses which control is shown: the gender
 * radio group, one wheel backed by a string-array resource, the year, month and day wheels, or the
 * province and city wheels, which fill in once GetAllCityTask has fetched the city list. Check and
 * scroll listeners keep the shared fields result, parameter and p1 to p7 current. The confirm
 * button builds any composite value, puts every field in the result intent with code 10002 and
 * finishes.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.AllAreaData;
import com.melvovik.data.AllCitysData;
import com.melvovik.data.AllCitysResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.wheel.widget.OnWheelScrollListener;
import com.melvovik.ui.wheel.widget.WheelView;
import com.melvovik.ui.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.melvovik.ui.wheel.widget.adapters.ArrayWheelAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 选择资料页面
 *
 */
public class PersonalInfoEditSeleteActivity extends YoumengBaseActivity {
	/**
	 * Province names in response order; it holds a single empty placeholder until the city task's
	 * result arrives.
	 */
	private String[] Province = null;
	/**
	 * City names for the province last matched by getCityData, with cityID as the parallel array
	 * of ids at the same positions.
	 */
	private String[] City;
	private String[] cityID;
	/**
	 * Each array is loaded from a string-array resource only for its own code, so the others stay
	 * null.
	 */
	private String[] age,zodiac,star, purpose,blood,paystyle,family,income;
	/**
	 * content and code come from the intent extras; province and city hold the names currently
	 * selected on the place wheels.
	 */
	private String content,code,province,city;
	private boolean isFirst = true;
	private WheelView selete_view,cityWheel,provinceWheel;
	private RadioButton male_button,female_button;
	private RadioGroup radioGroup;
	/**
	 * result is returned as the "content" extra for display and parameter as the "parameter"
	 * extra; the gender branch, for example, sets "男" and "M".
	 */
	private String result = "",parameter = "";
	/**
	 * Each one that is set holds a 1-based wheel position as text, so the third entry is sent as
	 * "3".
	 */
	private String p1="0",p2="0",p3="0",p4="0",p5="0",p6="0",p7 = "0";//上传的参数
	private Button sure_btn;
	private TextView peredit_top_title;
	private LinearLayout wheel_layout;//除城市和来自外，年龄，星座等序列
	private LinearLayout time_wheel;//预留的生日滑轮
	private LinearLayout place_selete;//城市和来自选择
	private AllCitysResponse allCitysResponse;
	private List<AllCitysData> listprovinceData;
	private List<AllAreaData> citydatas;
	private List<String> YEAR = new ArrayList<String>();//拿到的的生日年
    private List<String> MONTH = new ArrayList<String>();//拿到的生日月
    private List<String> DAY = new ArrayList<String>();//生日日
    private int y1, m1;
    private String startYear1, startmonth1, startdate1;
    /**
     * yearIndex, monthIndex and dayIndex are the last finished indices of the year, month and day
     * wheels. They index YEAR, MONTH and DAY.
     */
    private int year, month, year2,yearIndex=0,monthIndex=0,dayIndex=0;
	/**
	 * Only a successful GetAllCityTask is handled; the other callbacks do nothing.
	 */
	private TaskListener listener = new TaskListener() {
		
		public void onPreExecute(GenericTask task) {
			
		}
		
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
		
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetAllCityTask) {
				if (result == TaskResult.OK) {
					if (allCitysResponse != null) {
						// The province list is copied into listprovinceData so getCityData can
						// search it later by name.
						Province = new String[allCitysResponse.getCitys().size()];
						
						listprovinceData = new ArrayList<AllCitysData>();
						for (AllCitysData provinceData1 : allCitysResponse.getCitys()) {
							listprovinceData.add(provinceData1);
						}
						
						for (int i = 0; i < listprovinceData.size(); i++) {
							Province[i] = listprovinceData.get(i).getProvinceName();
						}
						
						provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(PersonalInfoEditSeleteActivity.this , Province));
						// Province[5] is read directly, so the response must hold at least six
						// provinces; the wheel opens on that province and its cities.
						provinceWheel.setCurrentItem(5);
						province = Province[5];
						getCityData(Province[5]);
						cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(PersonalInfoEditSeleteActivity.this , City));
						city = City[0];
						
					}
				}
			}
		}
		
		public String getName() {
			return null;
		}
		
		public void onCancelled(GenericTask task) {
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_editselete);
		Bundle bundle = this.getIntent().getExtras();
		peredit_top_title = (TextView) findViewById(R.id.peredit_top_title);
		peredit_top_title.setText(bundle.getString("title"));
		// content and code must both be present, because equals is called on them below.
		content = bundle.getString("content");
		code = bundle.getString("code");
		
		wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
		place_selete = (LinearLayout) findViewById(R.id.place_selete);
		selete_view = (WheelView) findViewById(R.id.selete_view);
		provinceWheel = (WheelView) findViewById(R.id.per_selete_province);
		cityWheel = (WheelView) findViewById(R.id.per_selete_city);
		time_wheel = (LinearLayout) findViewById(R.id.time_wheel);//生日滑轮
		male_button = (RadioButton) findViewById(R.id.per_male_button);
		female_button = (RadioButton) findViewById(R.id.per_female_button);
		radioGroup = (RadioGroup) findViewById(R.id.perse_radioGroup);
		// The listener is registered before the initial setChecked calls below, so checking a
		// button there fills result and parameter from the saved value; if neither button is
		// checked, result stays "".
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.per_male_button:
					result = "男";
					parameter = "M";
					break;
				case R.id.per_female_button:
					result = "女";
					parameter = "L";
					break;
				}
			}
		});
		
		// Code "0" is gender; "男" or "女" in content pre-checks the matching button, and any other
		// value leaves both unchecked.
		if (code.equals("0")) {
			radioGroup.setVisibility(View.VISIBLE);
			if (content.equals("男")) {
				male_button.setChecked(true);
				female_button.setChecked(false);
			}else if (content.equals("女")) {
				male_button.setChecked(false);
				female_button.setChecked(true);
			}else {
				male_button.setChecked(false);
				female_button.setChecked(false);
			}
		}else if (code.equals("1")) {
			wheel_layout.setVisibility(View.VISIBLE);
			age = this.getResources().getStringArray(R.array.age_array);
			// content is parsed as a number and the wheel placed one below it, so "25" selects
			// index 24, and parameter keeps the text itself, not a position.
			if (!content.equals("")) {
				result = content;
				parameter = content;
				selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, age));
				selete_view.setCurrentItem(Integer.valueOf(content) - 1);
			}else {
				result = age[0];
				parameter = age[0];
				selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, age));
				selete_view.setCurrentItem(0);
			}
		}else if (code.equals("2")) {
			wheel_layout.setVisibility(View.VISIBLE);
			zodiac = this.getResources().getStringArray(R.array.year_array);
			// With a saved value, p1 from the extras is its 1-based position; with none, the first
			// entry and p1 "1" are used. Either way the wheel goes to p1 - 1, so "3" shows index
			// 2.
			if (!content.equals("")) {
				p1 = bundle.getString("p1");
				result = content;
				parameter = p1;
			}else {
				result = zodiac[0];
				parameter = String.valueOf(1);
				p1 = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, zodiac));
			selete_view.setCurrentItem(Integer.valueOf(p1) - 1);
		}else if (code.equals("3")) {
			wheel_layout.setVisibility(View.VISIBLE);
			star = this.getResources().getStringArray(R.array.star_array);
			// Same pattern as the zodiac branch, using p2 and the star list.
			if (!content.equals("")) {
				p2 = bundle.getString("p2");
				result = content;
				parameter = p2;
			}else {
				result = star[0];
				parameter = String.valueOf(1);
				p2 = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, star));
			selete_view.setCurrentItem(Integer.valueOf(p2) - 1);
		}else if (code.equals("6")) {
			wheel_layout.setVisibility(View.VISIBLE);
			purpose = this.getResources().getStringArray(R.array.make_friend_purpose);
			// Same pattern, using p3 and the purpose list.
			if (!content.equals("")) {
				p3 = bundle.getString("p3");
				result = content;
				parameter = p3;
			}else {
				result = purpose[0];
				parameter = String.valueOf(1);
				p3 = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, purpose));
			selete_view.setCurrentItem(Integer.valueOf(p3) - 1);
		}else if (code.equals("8")) {
			wheel_layout.setVisibility(View.VISIBLE);
			blood = this.getResources().getStringArray(R.array.blood_array2);
			// Same pattern, using p4 and the blood-type list.
			if (!content.equals("")) {
				p4 = bundle.getString("p4");
				result = content;
				parameter = p4;
			}else {
				result = blood[0];
				parameter = String.valueOf(1);
				p4 = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, blood));
			selete_view.setCurrentItem(Integer.valueOf(p4) - 1);
		}else if (code.equals("10")) {
			// Code "10" is the birthday; the day wheel starts with 31 days until a month is
			// chosen.
			time_wheel.setVisibility(View.VISIBLE);
			//初始化天wheel视图
			WheelView wv_day = (WheelView)findViewById(R.id.pop_day);
			wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 31));
			//初始化当前日期
			Calendar calendar = Calendar.getInstance(Locale.US);
			//初始化年wheel视图
			WheelView wv_year = (WheelView)findViewById(R.id.pop_year);
			// The year adapter fills YEAR with 45 years ending at the current one, so index 44 is
			// this year.
			wv_year.setViewAdapter(new YearArrayAdapter(PersonalInfoEditSeleteActivity.this, calendar));
			wv_year.addScrollingListener(new OnWheelScrollListener() {
				
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
				// The month is re-read here because February's length depends on the year; 31-day
				// months are 1, 3, 5, 7, 8, 10 and 12, 30-day ones 4, 6, 9 and 11, and February
				// gets 29 when the year divides by 4, else 28.
				public void onScrollingFinished(WheelView wheel) {
					yearIndex = wheel.getCurrentItem();
					// The text of each YEAR and MONTH entry ends in a one-character unit that
					// substring drops before parsing: "05月" gives "05", then 5. monthIndex still
					// holds the month wheel's last finished index, or 0 if that wheel never scrolled.
					year = Integer.parseInt(YEAR.get(yearIndex).substring(0, YEAR.get(yearIndex).length()-1));
					month = Integer.parseInt(MONTH.get(monthIndex).substring(0, MONTH.get(monthIndex).length()-1));
					 //设置每个月的天数
	              if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12){
	            	  
	                  	wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 31));
	                  }else if (month == 4 || month == 6 || month == 9 || month == 11){
	                  	wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 30));
	                  }else if (month == 2) {
	                      if ((year % 4) == 0){
	                  		wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 29));
	                          } else {
	                          	wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 28));
	                              }
	                  }
	              // The stored day is clamped to the new length: day index 30 (the 31st) becomes
	              // 29 (the 30th) when April is chosen.
	              dayIndex = Math.min(dayIndex, wv_day.getViewAdapter().getItemsCount() - 1);
	              wv_day.setCurrentItem(dayIndex);
				}
			});
			//初始化月wheel视图
			WheelView wv_month = (WheelView)findViewById(R.id.pop_month);
			wv_month.setViewAdapter(new monthArrayAdapter(PersonalInfoEditSeleteActivity.this, 12));
			wv_month.addScrollingListener(new OnWheelScrollListener() {
				
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
				public void onScrollingFinished(WheelView wheel) {
					// Mirrors the year listener, now with the newly chosen month and the last
					// finished year index.
					monthIndex = wheel.getCurrentItem();
                    year = Integer.parseInt(YEAR.get(yearIndex).substring(0, YEAR.get(yearIndex).length()-1));
                    month = Integer.parseInt(MONTH.get(monthIndex).substring(0, MONTH.get(monthIndex).length()-1));
                    //在月份滑动时，若当前月是大月，则设置为31天
                    if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12){ 
                        wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 31));
                    //若为小月，则设置为30天
                    }else if (month == 4 || month == 6 || month == 9 || month == 11){
                    	wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 30));
                    //若为二月，则判断是否为闰年，若是则设置为29天，否则设置为28天
                    }else if (month == 2) {
                        if ((year % 4) == 0){
                    		wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 29));
                            } else {
                            	wv_day.setViewAdapter(new DayArrayAdapter(PersonalInfoEditSeleteActivity.this, 28));
                                }
                    }
                    dayIndex = Math.min(dayIndex, wv_day.getViewAdapter().getItemsCount() - 1);
                    wv_day.setCurrentItem(dayIndex);
				}
			});
			//监听天wheel滚动
			wv_day.addScrollingListener(new OnWheelScrollListener() {
				
				public void onScrollingStarted(WheelView wheel) {
					
				}
				
				public void onScrollingFinished(WheelView wheel) {
					// Only the index is stored; the confirm button turns it into text through DAY.
					dayIndex = wheel.getCurrentItem();
				}
			});
			
		}else if (code.equals("11")) {
			wheel_layout.setVisibility(View.VISIBLE);
			family = this.getResources().getStringArray(R.array.family_array);
			if (!content.equals("")) {
				p6 = bundle.getString("p6");
				result = content;
				parameter = p6;
			}else {
				result = family[0];
				parameter = String.valueOf(1);
				p6 = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, family));
			selete_view.setCurrentItem(Integer.valueOf(p6) - 1);
			
		}else if (code.equals("12")) {
			wheel_layout.setVisibility(View.VISIBLE);
			paystyle = this.getResources().getStringArray(R.array.pay_array);
			if (!content.equals("")) {
				p7 = bundle.getString("p7");
				result = content;
				parameter = p7;
			}else {
				result = paystyle[0];
				parameter = String.valueOf(1);
				p7 = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this, paystyle));
			selete_view.setCurrentItem(Integer.valueOf(p7) - 1);
		}else if (code.equals("4")) {
			place_selete.setVisibility(View.VISIBLE);
			// The fetch runs first, and selectPlace then puts placeholders on the wheels until
			// onPostExecute replaces them.
			GetAllCityTask task = new GetAllCityTask();
	        task.setListener(listener);
	        task.execute(new TaskParams[]{});
            selectPlace();
		}else if (code.equals("5")) {
			place_selete.setVisibility(View.VISIBLE);
			// Code "5" uses the same province and city flow as code "4".
			GetAllCityTask task = new GetAllCityTask();
	        task.setListener(listener);
	        task.execute(new TaskParams[]{});
            selectPlace();
		}
		
		// Registered for every code, but it only changes fields for the single-wheel codes listed
		// below.
		selete_view.addScrollingListener(new OnWheelScrollListener() {
			
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			// The age, zodiac, star, purpose, blood, family and payment lists are updated here when the wheel stops.
			public void onScrollingFinished(WheelView wheel) {
				// Age sends its own text as parameter; the other lists send the 1-based position
				// and copy it into their own p field.
				if (code.equals("1")) {
					result = age[wheel.getCurrentItem()];
					parameter = age[wheel.getCurrentItem()];
				}else if (code.equals("2")) {
					result = zodiac[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					p1 = String.valueOf(wheel.getCurrentItem() + 1);
				}else if (code.equals("3")) {
					result = star[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					p2 = String.valueOf(wheel.getCurrentItem() + 1);
				}else if (code.equals("6")) {
					result = purpose[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					p3 = String.valueOf(wheel.getCurrentItem() + 1);
				}else if (code.equals("8")) {
					result = blood[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					p4 = String.valueOf(wheel.getCurrentItem() + 1);
				}else if (code.equals("11")) {
					result = family[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					p6 = String.valueOf(wheel.getCurrentItem() + 1);
				}else if (code.equals("12")) {
					result = paystyle[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					p7 = String.valueOf(wheel.getCurrentItem() + 1);
				}
			}
		});
		
		sure_btn = (Button) findViewById(R.id.text_edit_sure);
		sure_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Place codes send "province-city", e.g. province X and city Y give "X-Y".
				if (code.equals("4")) {
					result = province + "-" + city;
					parameter = province + "-" +city;
				}
				if (code.equals("5")) {
					result = province + "-" +city;
					parameter = province + "-" +city;
				}
				if (code.equals("10")) {
					// Each part drops its one-character unit: year index 44, month index 4 and day
					// index 9 give "<this year>-05-10".
					String BirthdayString = YEAR.get(yearIndex).substring(0, YEAR.get(yearIndex).length()-1) + "-"
							+ MONTH.get(monthIndex).substring(0, MONTH.get(monthIndex).length()-1) + "-"
							+ DAY.get(dayIndex).substring(0, DAY.get(dayIndex).length()-1);
					result = BirthdayString;
					parameter = BirthdayString;
				}
				Intent data = new Intent();
				data.putExtra("content", result);
				data.putExtra("parameter", parameter);
				data.putExtra("code", code);
				data.putExtra("p1", String.valueOf(p1));//代表生肖
				data.putExtra("p2", String.valueOf(p2));//代表星座
				data.putExtra("p3", String.valueOf(p3));//代表交友目的
				data.putExtra("p4", String.valueOf(p4));//代表血型
				data.putExtra("p5", String.valueOf(p5));
				data.putExtra("p6", String.valueOf(p6));//代表家庭状况
				data.putExtra("p7", String.valueOf(p7));//代表支付方式
				// Every p field is returned, whichever code was edited, so the caller receives
				// unchanged values as they came in.
				setResult(10002, data);
				finish();
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim, R.anim.avtivity_jumpout_back_anim);
			}
		});
	}
	
	/**
	 * Fetches the full province and city list for the place codes.
	 */
	private class GetAllCityTask extends GenericTask{

		
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(PersonalInfoEditSeleteActivity.this, "http://www.api.example/?");
			// The response goes into the activity field that onPostExecute reads; OK is returned
			// even when the response is null, which is why onPostExecute checks it.
			allCitysResponse = api.getAllCities();
			return TaskResult.OK;
		}
	}
	
	/**
	 * Searches listprovinceData by name and rebuilds City, cityID and citydatas from the match; if
	 * no name matches, City keeps its previous contents, and with duplicate names the last match
	 * wins.
	 */
	private void getCityData(String pro) {
        for (int i = 0; i < listprovinceData.size(); i++) {
			if (listprovinceData.get(i).getProvinceName().equals(pro)) {
				if (listprovinceData.get(i).getCity() != null) {
					City = new String[listprovinceData.get(i).getCity().size()];
					cityID = new String[listprovinceData.get(i).getCity().size()];
					citydatas = new ArrayList<AllAreaData>();
					for (AllAreaData city : listprovinceData.get(i).getCity()) {
						citydatas.add(city);
					}
					
					for (int j = 0; j < citydatas.size(); j++) {
						City[j] = citydatas.get(j).getCityName();
						cityID[j] = citydatas.get(j).getCityId();
					}
				}else {
					// A province with no city list gets a single empty entry so that City[0] can
					// still be read.
					City = new String[1];
					City[0] = "";
				}
			}
		}
	}
	
	/**
     * 选择地址函数
     */
    private void selectPlace() {
    	// Single empty entries give both wheels something to show, and City[0] something to read,
    	// before the fetched list arrives.
    	Province = new String[1];
		Province[0] = "";
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(PersonalInfoEditSeleteActivity.this , Province));
		City = new String[1];
		City[0] = "";
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(PersonalInfoEditSeleteActivity.this , City));

        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
			
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			public void onScrollingFinished(WheelView wheel) {
				// Choosing a province reloads its cities and resets the city wheel and city to the
				// first one.
				getCityData(Province[wheel.getCurrentItem()]);
				province = Province[wheel.getCurrentItem()];
				cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(PersonalInfoEditSeleteActivity.this , City));
				cityWheel.setCurrentItem(0);
				city = City[0];
			}
		});
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
			
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			public void onScrollingFinished(WheelView wheel) {
				isFirst = false;
				// city follows the city wheel's finished position within the current City array.
				city = City[wheel.getCurrentItem()];
			}
		});
    }
    
    /**
     * 天数滚轮适配器
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
    	// 天数
        private int daysCount = 0;
        
        /**
         * Constructor
         */
        protected DayArrayAdapter(Context context, int dayNum) {
            // Each item uses the time2_day layout; every construction appends its entries to the
            // shared DAY list, and getItem reads from the front of that list.
            super(context, R.layout.time2_day, 0);
            setItemTextResource(R.id.time2_monthday);
            daysCount = dayNum;
            // 设置天数
            for (int i = 1; i < daysCount+1; i++) {
                // Single-digit days get a leading zero, so day 7 is "07日".
                if(i < 10){
                    DAY.add("0"+i+"日");
                }else{
                    DAY.add(i+"日");
                }
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The label is set here from DAY, since getItemText returns an empty string.
            View view = super.getItem(index, cachedView, parent);
            TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
            tv.setText(DAY.get(index));
            tv.setTextColor(0xFF111111);
            return view;
        }

        @Override
        public int getItemsCount() {
            // The wheel shows daysCount items, which is 28 to 31 depending on the month.
            return daysCount;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }
	}
	
	/**
	 * Builds the month wheel from 12 zero-padded entries ("01月" to "12月") appended to MONTH, and
	 * labels each item from that list the way the day adapter does.
	 */
	private class monthArrayAdapter extends AbstractWheelTextAdapter {
	    	// 月数
	        private int monthsCount = 0;
	        
	        /**
	         * Constructor
	         */
	        protected monthArrayAdapter(Context context, int monthNum) {
	            super(context, R.layout.time2_day, 0);
	            setItemTextResource(R.id.time2_monthday);
	            monthsCount = monthNum;
	            // 设置月份
	            for (int i = 1; i < monthsCount+1; i++) {
	                if(i < 10){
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
	            tv.setTextColor(0xFF111111);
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
	 * 显示年
	 *
	 */
	private class YearArrayAdapter extends AbstractWheelTextAdapter {
		/**
		 * The year wheel always holds 45 entries.
		 */
		private final int yearsCount = 45;
		
		protected YearArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
            for (int i = 0; i < yearsCount; i++) {
                // Cloning keeps the passed calendar unchanged; rolling by i - 44 moves entry 0
                // forty-four years back and leaves entry 44 on the current year.
                Calendar calendar_new = (Calendar) calendar.clone();
                year2 = i - 44;
                calendar_new.roll(Calendar.YEAR, year2);
                DateFormat dateFormat_new = new SimpleDateFormat("yyyy");
                // Each year is four digits plus the unit "年", which the listeners and the confirm
                // button cut off again.
                YEAR.add(dateFormat_new.format(calendar_new.getTime())+"年");
            }
		}

		@Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView tv = (TextView) view.findViewById(R.id.time2_monthday);
            // Labels come from YEAR, since getItemText returns an empty string.
            tv.setText(YEAR.get(index));
            tv.setTextColor(0xFF111111);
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
	 * Finishes without calling setResult, so no extras go back to the caller.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		this.finish();
	}

}
