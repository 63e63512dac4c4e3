/*
 * Edits one profile field, chosen by the "code" extra, and returns the user's choice to the
 * calling screen. init() shows the matching input panel: a text box, gender radio buttons, a
 * single wheel, date wheels, height wheels, or province and city wheels. It also seeds the shared
 * result and parameter fields from the incoming "content" extra. Scroll and check listeners update
 * those fields as the user picks, and the confirm button finishes them for each code and returns
 * them through setResult with code 10002. For the place codes, a background task fetches the city
 * list, and its listener fills the province and city wheels.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.melvovik.ui.wheel.widget.adapters.NumericWheelAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

//编辑个人信息
public class InfoEditSeleteActivity extends YoumengBaseActivity {
	private TextView peredit_top_title;
	private LinearLayout write_layout;
	private EditText content_edit;
	private RelativeLayout selete_layout;
	private RadioGroup radioGroup;
	private RadioButton male_button, female_button;
	private LinearLayout wheel_layout;
	private WheelView selete_view;
	private RelativeLayout height_layout;
	private TextView height_text;
	private LinearLayout place_selete;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * Stays null until selectPlace or the task listener fills it; its entries line up by index
	 * with listprovinceData.
	 */
	private String[] Province = null;
	private String[] City;
	/**
	 * Lines up by index with City, so a city wheel position gives both the shown name and the id
	 * that is sent.
	 */
	private String[] cityID;
	private String content;
	/**
	 * Chooses the edited field; init, the listeners and the confirm button all call equals on it,
	 * so it must not be null.
	 */
	private String code;
	private String result = "";// 用于设置传过来的内容
	private String parameter = "";// 用于返回接口参数
	private String[] age, zodiac, star, degree;// 年龄、生肖、星座、学历的array
	/**
	 * 1-based wheel positions kept as strings and returned as p1 and p2 for every code; they stay
	 * "0" unless code 4 or 5 sets them.
	 */
	private String zodiacIndex = "0", starIndex = "0";
	private LinearLayout time_wheel;
	private AllCitysResponse allCitysResponse;
	private List<AllCitysData> listprovinceData;
	private List<AllAreaData> citydatas;
	private String province;
	private String city;
	private String cityId;
	/**
	 * Each label ends in one unit character, and the date code strips that last character to get
	 * the number.
	 */
	private List<String> YEAR = new ArrayList<String>();
	private List<String> MONTH = new ArrayList<String>();
	private List<String> DAY = new ArrayList<String>();
	private int yearValue, yearOffset, monthValue;
	/**
	 * Positions of the three date wheels; they change only when a scroll finishes and start at 0.
	 */
	private int yearIndex = 0, monthIndex = 0, dayIndex = 0;
	Bundle bundle;
	private Button sure_btn;

	/**
	 * Views are looked up before the title is set, and the extras are read before init because
	 * init branches on code and content. setListener runs after init, so the values init seeds are
	 * what the confirm button sends if the user changes nothing.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_editselete);
		bundle = getIntent().getExtras();
		findViewById();
		// The caller must pass extras holding title, content and code.
		peredit_top_title.setText(bundle.getString("title"));
		content = bundle.getString("content");
		code = bundle.getString("code");
		init();
		setListener();
	}

	private void findViewById() {
		peredit_top_title = (TextView) findViewById(R.id.peredit_top_title);
		write_layout = (LinearLayout) findViewById(R.id.write_layout);
		content_edit = (EditText) findViewById(R.id.content_edit_love);
		selete_layout = (RelativeLayout) findViewById(R.id.selete_layout);
		radioGroup = (RadioGroup) findViewById(R.id.perse_radioGroup);
		male_button = (RadioButton) findViewById(R.id.per_male_button);
		female_button = (RadioButton) findViewById(R.id.per_female_button);
		wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
		selete_view = (WheelView) findViewById(R.id.selete_view);
		height_layout = (RelativeLayout) findViewById(R.id.height_layout);
		height_text = (TextView) findViewById(R.id.height_text);
		place_selete = (LinearLayout) findViewById(R.id.place_selete);
		provinceWheel = (WheelView) findViewById(R.id.per_selete_province);
		cityWheel = (WheelView) findViewById(R.id.per_selete_city);
		time_wheel = (LinearLayout) findViewById(R.id.time_wheel);
		sure_btn = (Button) findViewById(R.id.text_edit_sure);

	}

	private void setListener() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Maps the checked button to a shown value and a parameter letter, M or L;
						// any other id leaves both unchanged.
						switch (checkedId) {
						case R.id.per_male_button:
							result = "男";
							parameter = "M";
							break;
						case R.id.per_female_button:
							result = "女";
							parameter = "L";
							break;
						default:
							break;
						}
					}
				});

		selete_view.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Code 3 sends the age label itself. Codes 4, 5 and 10 send the 1-based position,
				// so wheel item 2 gives "3". Codes 4 and 5 also keep that position for p1 and p2.
				if (code.equals("3")) {
					result = age[wheel.getCurrentItem()];
					parameter = age[wheel.getCurrentItem()];
				} else if (code.equals("4")) {
					result = zodiac[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					zodiacIndex = String.valueOf(wheel.getCurrentItem() + 1);
				} else if (code.equals("5")) {
					result = star[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
					starIndex = String.valueOf(wheel.getCurrentItem() + 1);
				} else if (code.equals("10")) {
					result = degree[wheel.getCurrentItem()];
					parameter = String.valueOf(wheel.getCurrentItem() + 1);
				}
			}
		});

		sure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 1 and the wheel codes add nothing here, because init or the listeners
				// already set result and parameter.
				if (code.equals("1")) {

				}

				else if (code.equals("2")) {
					// Joins the three labels as year-month-day after dropping each label's last
					// character, so a month label "03月" becomes "03".
					String time;
					time = YEAR.get(yearIndex).substring(0,
							YEAR.get(yearIndex).length() - 1)
							+ "-"
							+ MONTH.get(monthIndex).substring(0,
									MONTH.get(monthIndex).length() - 1)
							+ "-"
							+ DAY.get(dayIndex).substring(0,
									DAY.get(dayIndex).length() - 1);
					result = time;
					parameter = time;
				} else if (code.equals("3") || code.equals("4")
						|| code.equals("5") || code.equals("10")) {

				} else if (code.equals("6")) {
					// height_text holds text such as "175 cm" from the height wheels, and it is
					// sent as both the result and the parameter.
					result = parameter = height_text.getText().toString().trim();
				} else if (code.equals("8")) {
					// The shown value joins the province and city names with a dash, and the
					// parameter is the selected city's id.
					result = province + "-" + city;
					parameter = cityId;
				} else if (code.equals("9")) {
					result = province + "-" + city;
					parameter = cityId;
				} else {
					result = parameter = content_edit.getText().toString()
							.trim();
				}
				System.out.println(zodiacIndex + "p1--" + starIndex);
				System.out.println(result + "---result--" + parameter
						+ "---parameter");
				// The caller gets result, parameter, code, p1 and p2 under result code 10002. The
				// transition override comes after finish so that the back animation plays.
				Intent intent = new Intent();
				intent.putExtra("result", result);
				intent.putExtra("parameter", parameter);
				intent.putExtra("code", code);
				intent.putExtra("p1", String.valueOf(zodiacIndex));
				intent.putExtra("p2", String.valueOf(starIndex));
				setResult(10002, intent);
				finish();
				overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
			}
		});

	}

	private void init() {
		// 输入框
		if (code.equals("0")) {
			write_layout.setVisibility(View.VISIBLE);
			content_edit.setText(content);
		} else if (code.equals("1")) {// 性别
			selete_layout.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.VISIBLE);
			if (content.equals("男")) {
				male_button.setChecked(true);
				female_button.setChecked(false);
				result = "男";
				parameter = "M";
			} else if (content.equals("女")) {
				male_button.setChecked(false);
				female_button.setChecked(true);
				result = "女";
				parameter = "L";
			} else {
				male_button.setChecked(false);
				female_button.setChecked(false);
			}
		} else if (code.equals("2")) {// 生日
			selete_layout.setVisibility(View.VISIBLE);
			time_wheel.setVisibility(View.VISIBLE);
			WheelView day = (WheelView) findViewById(R.id.pop_day);
			// The day wheel starts with 31 entries, which matches month index 0.
			DayArrayAdapter day_adapter = new DayArrayAdapter(this, 31);
			day.setViewAdapter(day_adapter);
			Calendar calendar = Calendar.getInstance(Locale.US);
			WheelView year = (WheelView) findViewById(R.id.pop_year);
			YearArrayAdapter year_adapter = new YearArrayAdapter(this, calendar);
			year.setViewAdapter(year_adapter);
			year.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Rebuilds the day adapter for the selected month in the newly chosen year.
					// The month listener does the same for the selected year, so a change to
					// either wheel keeps the day count matched. February gets 29 days when the
					// year divides by 4 and 28 otherwise.
					yearIndex = wheel.getCurrentItem();
					yearValue = Integer.parseInt(YEAR.get(yearIndex).substring(
							0, YEAR.get(yearIndex).length() - 1));
					monthValue = Integer.parseInt(MONTH.get(monthIndex)
							.substring(0, MONTH.get(monthIndex).length() - 1));
					if (monthValue == 1 || monthValue == 3 || monthValue == 5
							|| monthValue == 7 || monthValue == 8
							|| monthValue == 10 || monthValue == 12) {
						day.setViewAdapter(new DayArrayAdapter(
								InfoEditSeleteActivity.this, 31));
					} else if (monthValue == 4 || monthValue == 6
							|| monthValue == 9 || monthValue == 11) {
						day.setViewAdapter(new DayArrayAdapter(
								InfoEditSeleteActivity.this, 30));
					} else if (monthValue == 2) {
						if (yearValue % 4 == 0) {
							day.setViewAdapter(new DayArrayAdapter(
									InfoEditSeleteActivity.this, 29));
						} else {
							day.setViewAdapter(new DayArrayAdapter(
									InfoEditSeleteActivity.this, 28));
						}
					}
					// A day past the new month's end moves to its last day.
					int lastDay = day.getViewAdapter().getItemsCount() - 1;
					// For example, the 31st (index 30) followed by a switch to a 30-day month
					// moves to index 29.
					if (dayIndex > lastDay) {
						dayIndex = lastDay;
						day.setCurrentItem(dayIndex);
					}
				}
			});

			WheelView month = (WheelView) findViewById(R.id.pop_month);
			MonthArrayAdapter month_adapetr = new MonthArrayAdapter(this, 12);
			month.setViewAdapter(month_adapetr);
			month.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					monthIndex = wheel.getCurrentItem();
					yearValue = Integer.parseInt(YEAR.get(yearIndex).substring(
							0, YEAR.get(yearIndex).length() - 1));
					monthValue = Integer.parseInt(MONTH.get(monthIndex)
							.substring(0, MONTH.get(monthIndex).length() - 1));
					if (monthValue == 1 || monthValue == 3 || monthValue == 5
							|| monthValue == 7 || monthValue == 8
							|| monthValue == 10 || monthValue == 12) {
						day.setViewAdapter(new DayArrayAdapter(
								InfoEditSeleteActivity.this, 31));
					} else if (monthValue == 4 || monthValue == 6
							|| monthValue == 9 || monthValue == 11) {
						day.setViewAdapter(new DayArrayAdapter(
								InfoEditSeleteActivity.this, 30));
					} else if (monthValue == 2) {
						if (yearValue % 4 == 0) {
							day.setViewAdapter(new DayArrayAdapter(
									InfoEditSeleteActivity.this, 29));
						} else {
							day.setViewAdapter(new DayArrayAdapter(
									InfoEditSeleteActivity.this, 28));
						}
					}
					// A day past the new month's end moves to its last day.
					int lastDay = day.getViewAdapter().getItemsCount() - 1;
					if (dayIndex > lastDay) {
						dayIndex = lastDay;
						day.setCurrentItem(dayIndex);
					}
				}
			});

			day.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Only this listener and the clamps above change dayIndex.
					dayIndex = wheel.getCurrentItem();
				}
			});

		} else if (code.equals("3")) { // 年龄
			selete_layout.setVisibility(View.VISIBLE);
			wheel_layout.setVisibility(View.VISIBLE);
			age = getResources().getStringArray(R.array.age_array);
			if (!content.equals("")) {
				result = content;
				parameter = content;
				selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this,
						age));
				// The content is parsed as a number, and the wheel position is that number minus
				// 1, so "20" selects item 19. Non-numeric content throws NumberFormatException.
				selete_view.setCurrentItem(Integer.valueOf(content) - 1);
			} else {
				result = age[0];
				parameter = age[0];
				selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this,
						age));
				selete_view.setCurrentItem(0);
			}
		} else if (code.equals("4")) {// 生肖
			selete_layout.setVisibility(View.VISIBLE);
			wheel_layout.setVisibility(View.VISIBLE);
			zodiac = getResources().getStringArray(R.array.year_array);
			if (!content.equals("")) {
				// With existing content, the position comes from the 1-based p1 extra, which the
				// caller must supply; the wheel then shows item p1 minus 1.
				zodiacIndex = bundle.getString("p1");
				System.out
						.println(zodiacIndex + "p1--" + starIndex);
				result = content;
				parameter = zodiacIndex;
			} else {
				result = zodiac[0];
				parameter = String.valueOf(1);
				zodiacIndex = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this,
					zodiac));
			selete_view.setCurrentItem(Integer.valueOf(zodiacIndex) - 1);
		} else if (code.equals("5")) {// 星座
			selete_layout.setVisibility(View.VISIBLE);
			wheel_layout.setVisibility(View.VISIBLE);
			star = getResources().getStringArray(R.array.star_array);
			if (!content.equals("")) {
				// Same as the zodiac case, but reads the p2 extra.
				starIndex = bundle.getString("p2");
				System.out
						.println(zodiacIndex + "p1--" + starIndex);
				result = content;
				parameter = starIndex;
			} else {
				result = star[0];
				parameter = String.valueOf(1);
				starIndex = String.valueOf(1);
			}
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this,
					star));
			selete_view.setCurrentItem(Integer.valueOf(starIndex) - 1);
		} else if (code.equals("6")) {// 身高
			selete_layout.setVisibility(View.VISIBLE);
			height_layout.setVisibility(View.VISIBLE);
			final WheelView meter = (WheelView) findViewById(R.id.meter);
			// The meter wheel runs 0 to 2, and the centimeter wheel runs 00 to 99 with two digits
			// and wraps around.
			NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0, 2);
			meter.setViewAdapter(adapter);
			final WheelView centimeter = (WheelView) findViewById(R.id.centimeter);
			NumericWheelAdapter adapter1 = new NumericWheelAdapter(this, 0, 99,
					"%02d");
			centimeter.setViewAdapter(adapter1);
			centimeter.setCyclic(true);
			// Content such as "175 cm" is split on spaces, and its first token splits into 1 meter
			// and 75 centimeters. With empty content, the wheels and height_text keep their
			// defaults.
			if (!(content.equals("")) && content != null) {
				String[] array = content.split(" ");
				int height = Integer.valueOf(array[0].trim());
				int height_1 = height / 100;
				int height_2;
				height_2 = height % 100;
				height_text.setText(content);
				meter.setCurrentItem(height_1);
				centimeter.setCurrentItem(height_2);
			}
			meter.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Both height listeners rebuild the text as meters × 100 + centimeters, so 1
					// and 5 give "105 cm".
					height_text.setText(String
							.valueOf(meter.getCurrentItem() * 100
									+ centimeter.getCurrentItem()) + " cm");

				}
			});

			centimeter.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					height_text.setText(String
							.valueOf(meter.getCurrentItem() * 100
									+ centimeter.getCurrentItem()) + " cm");

				}
			});

		} else if (code.equals("7")) {
			write_layout.setVisibility(View.VISIBLE);
			content_edit.setText(content);
		} else if (code.equals("8")) {// 居住地
			selete_layout.setVisibility(View.VISIBLE);
			place_selete.setVisibility(View.VISIBLE);
			// The fetch starts, then selectPlace installs empty placeholder wheels and their
			// listeners; the task listener replaces the wheel contents when the fetch reports.
			GetAllCityTask allCityTask = new GetAllCityTask();
			allCityTask.setListener(listener);
			allCityTask.execute();
			selectPlace();
		} else if (code.equals("9")) {// 家乡
			// Same flow as code 8.
			selete_layout.setVisibility(View.VISIBLE);
			place_selete.setVisibility(View.VISIBLE);
			GetAllCityTask allCityTask = new GetAllCityTask();
			allCityTask.setListener(listener);
			allCityTask.execute();
			selectPlace();
		} else if (code.equals("10")) {// 学历
			// As with codes 3 to 5, the first item is the starting value until the wheel is
			// scrolled.
			degree = getResources().getStringArray(R.array.degree_array);
			result = degree[0];
			parameter = String.valueOf(1);
			selete_layout.setVisibility(View.VISIBLE);
			wheel_layout.setVisibility(View.VISIBLE);
			selete_view.setViewAdapter(new ArrayWheelAdapter<String>(this,
					degree));
		} else if (code.equals("11")) {// 职业
			write_layout.setVisibility(View.VISIBLE);
			content_edit.setText(content);
		} else if (code.equals("12")) {// 工作
			write_layout.setVisibility(View.VISIBLE);
			content_edit.setText(content);
		} else if (code.equals("13")) {// 专业
			write_layout.setVisibility(View.VISIBLE);
			content_edit.setText(content);
		}
	}

	/**
	 * Reacts only to a GetAllCityTask that reports OK; every other callback does nothing.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetAllCityTask) {
				if (result == TaskResult.OK) {
					// A null response leaves the placeholder wheels in place.
					if (allCitysResponse != null) {
						// Province is built in the same order as the copied list, so a province
						// wheel index also indexes listprovinceData.
						Province = new String[allCitysResponse.getCitys()
								.size()];
						listprovinceData = new ArrayList<AllCitysData>();
						for (AllCitysData item : allCitysResponse.getCitys()) {
							listprovinceData.add(item);
						}
						for (int i = 0; i < listprovinceData.size(); i++) {
							Province[i] = listprovinceData.get(i)
									.getProvinceName();
						}
						provinceWheel
								.setViewAdapter(new ArrayWheelAdapter<String>(
										InfoEditSeleteActivity.this, Province));
						// Starts on province position 5 and loads its cities, which sets province,
						// city and, through getCityData, cityId. Confirming without scrolling
						// sends the sixth province's first city, so the list needs at least six
						// provinces.
						provinceWheel.setCurrentItem(5);
						province = Province[5];
						getCityData(Province[5]);
						cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(
								InfoEditSeleteActivity.this, City));
						city = City[0];
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Finishes without calling setResult, so the caller receives no result data.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}

	/**
	 * Stores the response in a field that the listener reads. It returns OK in every case, so a
	 * failed fetch shows up there only as a null response.
	 */
	private class GetAllCityTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InfoEditSeleteActivity.this,
					"http://www.app-server.example/?");
			allCitysResponse = api.getAllCities();
			return TaskResult.OK;
		}
	}

	/**
	 * Scans every province for a name match and rebuilds City, cityID and citydatas in parallel,
	 * with cityId set to the first city. A matching province with a null city list gets one empty
	 * name and leaves cityID and cityId as they were. A name that matches nothing changes nothing.
	 */
	private void getCityData(String pro) {
		for (int i = 0; i < listprovinceData.size(); i++) {
			if (listprovinceData.get(i).getProvinceName().equals(pro)) {
				if (listprovinceData.get(i).getCity() != null) {
					City = new String[listprovinceData.get(i).getCity().size()];
					cityID = new String[listprovinceData.get(i).getCity()
							.size()];
					citydatas = new ArrayList<AllAreaData>();
					for (AllAreaData item : listprovinceData.get(i).getCity()) {
						citydatas.add(item);
					}
					for (int j = 0; j < citydatas.size(); j++) {
						City[j] = citydatas.get(j).getCityName();
						cityID[j] = citydatas.get(j).getCityId();
						// cityId holds the id of the first city, which the city wheel shows first.
						cityId = cityID[0];
					}
				} else {// 没有城市数据时放一个空项
					City = new String[1];
					City[0] = "";
				}
			}
		}
	}

	/**
	 * Fills YEAR with 30 labels, from 29 years before the calendar's year up to that year, oldest
	 * first: i = 0 rolls by -29 and i = 29 rolls by 0. Each roll acts on a clone, so the passed
	 * calendar is untouched, and yearOffset is overwritten on each pass.
	 */
	private class YearArrayAdapter extends AbstractWheelTextAdapter {

		private final int yearsCount = 30;

		protected YearArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			for (int i = 0; i < 30; i++) {
				Calendar calendar1 = (Calendar) calendar.clone();
				yearOffset = i - 29;
				calendar1.roll(Calendar.YEAR, yearOffset);
				DateFormat dateFormat = new SimpleDateFormat("yyyy");
				YEAR.add(dateFormat.format(calendar1.getTime()) + "年");
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// getItemText returns empty text, so the label comes from the shared list instead.
			View view = super.getItem(index, cachedView, parent);
			TextView day = (TextView) view.findViewById(R.id.time2_monthday);
			day.setText(YEAR.get(index));
			day.setTextColor(0xFF111111);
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

	private class MonthArrayAdapter extends AbstractWheelTextAdapter {

		/**
		 * Appends zero-padded labels "01月" through "12月" to MONTH.
		 */
		private int monthsCount = 0;

		protected MonthArrayAdapter(Context context, int num) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			monthsCount = num;
			for (int i = 1; i < num + 1; i++) {
				if (i < 10) {
					MONTH.add("0" + i + "月");
				} else {
					MONTH.add(i + "月");
				}
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView day = (TextView) view.findViewById(R.id.time2_monthday);
			day.setText(MONTH.get(index));
			day.setTextColor(0xFF111111);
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

		/**
		 * Every new adapter appends its labels to the shared DAY list. The first adapter appended
		 * 01 to 31, so indexes 0 to 30 always give day index + 1; getItemsCount limits how many of
		 * them show.
		 */
		protected DayArrayAdapter(Context context, int dayNum) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			daysCount = dayNum;
			for (int i = 1; i < daysCount + 1; i++) {
				if (i < 10) {
					DAY.add("0" + i + "日");
				} else {
					DAY.add(i + "日");
				}
			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView day = (TextView) view.findViewById(R.id.time2_monthday);
			day.setText(DAY.get(index));
			day.setTextColor(0xFF111111);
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
	 * Shows one empty entry on each wheel until the data arrives, and the province listener
	 * returns early while no data has loaded. A province change reloads its cities, resets the
	 * city wheel to the first item and seeds city from it.
	 */
	private void selectPlace() {
		Province = new String[1];
		Province[0] = "";
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				Province));
		City = new String[1];
		City[0] = "";
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, City));
		provinceWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				if (listprovinceData == null) {
					return;
				}
				getCityData(Province[wheel.getCurrentItem()]);
				province = Province[wheel.getCurrentItem()];
				cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(
						InfoEditSeleteActivity.this, City));
				cityWheel.setCurrentItem(0);
				city = City[0];
			}
		});
		cityWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				city = City[wheel.getCurrentItem()];
				// cityID is null until a province with cities has been loaded; once loaded, the
				// city wheel position indexes it directly.
				if (cityID != null) {
					cityId = cityID[wheel.getCurrentItem()];
				}
			}
		});
	}

}
