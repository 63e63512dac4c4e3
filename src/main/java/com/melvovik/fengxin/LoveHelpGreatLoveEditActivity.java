/*
 * Edits one field of a profile form and hands the chosen value back to the activity that started
 * it. onCreate reads "content", "code" and "type" from the extras and may remap code, keeping the
 * received value in askedCode. InitEditView then shows and fills only the widgets for that code.
 * The confirm button builds result (display text) and parameter (value to send) from those
 * widgets, and sumit returns both in a result Intent and finishes. For code 1 a background task
 * loads provinces and cities into two wheels; for code 3 timeCompare checks the picked date and
 * time against now before submitting.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.AllAreaData;
import com.melvovik.data.AllCitysData;
import com.melvovik.data.AllCitysResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.PersonalStoreResponse;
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

public class LoveHelpGreatLoveEditActivity extends YoumengBaseActivity {
	private EditText content_edit_love;// 对象信息编辑
	View view;
	private Button sure_btn;// 确定按钮
	private TextView love_edit_title;// 头部文本内容
	private RadioButton male_button;// 性别男
	private RadioButton female_button;// 性别女
	private RadioGroup radioGroup;// 性别选择栏
	private TextView height_text;// 身高文本
	private RelativeLayout height_layout;// 身高
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private List<AllCitysData> listprovinceData;
	private List<AllAreaData> citydatas;
	private String[] City;
	private String[] cityID;
	private TextView day_text;
	private TextView min_text;
	private TextView hour_text;
	/**
	 * Thirty day strings in "yyyy-MM-dd" form, oldest first, filled by the DayArrayAdapter
	 * constructor; index 29 is today.
	 */
	private List<String> date = new ArrayList<String>();
	/**
	 * Display text returned under "content"; parameter is the matching value returned under the
	 * other keys in sumit.
	 */
	private String result = "";
	private String province;
	private String city;
	private String parameter = "";// 向服务端发送的参数
	private String code; // 传入并传回的标记值
	/**
	 * The code as received, before any remapping; it is what sumit returns under "code". In the
	 * code 1 branches, comparing it with code tells the remapped form apart from the direct one.
	 */
	private String askedCode;
	private String content;// 传入并传回的内容
	/**
	 * Selected hour, minute and date that timeCompare parses; after a scroll, hour and min hold
	 * unpadded numbers such as "7".
	 */
	private String hour = "0";
	private String min = "0";
	private String dayText = "";
	/**
	 * Index of the day wheel, read from the extras and returned as a string so a reopened editor
	 * can restore the same row.
	 */
	private int location;
	/**
	 * Overwritten by the DayArrayAdapter loop with offsets -29 to 0, ending at 0.
	 */
	private int day;
	/**
	 * Replaced by a one-item array holding an empty string in initSelectPlace, then by the real
	 * list when the city task finishes.
	 */
	private String[] Province = null;
	private AllCitysResponse allCitysResponse;
	private RelativeLayout time_layout;// 出生时间
	private LinearLayout place_selete;// 省市
	Bundle bundle;

	/**
	 * Id of the chosen city; sent as the parameter for code 1.
	 */
	String cityId = "";

	PersonalStoreResponse personalStoreResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_greatlove_edit);
		bundle = this.getIntent().getExtras();
		content = bundle.getString("content");
		code = bundle.getString("code");
		// The pursuit ("type" 1) and seeking ("type" 2) forms ask by codes of their own. Each is
		// edited here as the field of the same kind and answered under the code it asked with.
		askedCode = code;
		if ("1".equals(bundle.getString("type"))) {
			// The code must parse to 0–5 here, or parseInt or the array index throws. Example:
			// type "1" with code "2" picks index 2 and gives "3", the date-time picker.
			code = new String[] { "4", "5", "3", "1", "7", "7" }[Integer.parseInt(code)];
		} else if ("2".equals(bundle.getString("type"))) {
			// For type "2", "9" maps to the gender radio buttons ("4"); any other code maps to
			// free text ("7").
			code = code.equals("9") ? "4" : "7";
		}

		// Views must be looked up before the listeners and the initial state use them. setListener
		// runs before InitEditView so that pre-checking a radio button fires the listener and sets
		// result and parameter.
		findViewById();
		setListener();
		InitEditView();

	}

	public void btnClickReturnBeforeActivity(View view) {
		// Finishes without calling setResult, so the caller receives a cancelled result.
		finish();
	}

	private void findViewById() {
		day_text = (TextView) findViewById(R.id.day_text);
		hour_text = (TextView) findViewById(R.id.hour_text);
		min_text = (TextView) findViewById(R.id.min_text);
		height_text = (TextView) findViewById(R.id.height_text);
		content_edit_love = (EditText) findViewById(R.id.content_edit_love);
		male_button = (RadioButton) findViewById(R.id.male_button);
		female_button = (RadioButton) findViewById(R.id.female_button);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		height_layout = (RelativeLayout) findViewById(R.id.height_layout);
		time_layout = (RelativeLayout) findViewById(R.id.time_layout);
		love_edit_title = (TextView) findViewById(R.id.love_edit_title);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		place_selete = (LinearLayout) findViewById(R.id.place_selete);
	}

	private void setListener() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only these two ids change result and parameter; they stay "" until a
						// button is checked.
						switch (checkedId) {
						case R.id.male_button:
							result = "男";
							parameter = "1";
							break;
						case R.id.female_button:
							result = "女";
							parameter = "2";
							break;
						}
					}
				});

		sure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before leaving the screen.
				imm.hideSoftInputFromWindow(
						content_edit_love.getWindowToken(), 0);
				// This check stands apart from the else-if chain below, but "0" matches none of
				// those branches, so sumit runs once.
				if (code.equals("0")) {
					result = parameter = content_edit_love.getText().toString();
					sumit();
				}
				if (code.equals("1")) {
					// Text reads "province-city" while the sent value is just the id; both come
					// from the wheel listeners or the initial load.
					result = province + "-" + city;
					parameter = cityId;
					if (!askedCode.equals(code)) {
						// the pursuit form's meeting place: city and address
						result = result + " " + content_edit_love.getText().toString();
						parameter = cityId + "#" + content_edit_love.getText().toString();
					}
					sumit();
				} else if (code.equals("2")) {
					result = parameter = content_edit_love.getText().toString();
					sumit();
				} else if (code.equals("3")) {
					// Joins the three labels, for example "yyyy-MM-dd " + "07:" + "30". This gives
					// the "date HH:mm" form that InitEditView splits on a space and a colon when
					// the screen is reopened.
					result = parameter = day_text.getText().toString()
							+ hour_text.getText().toString()
							+ min_text.getText().toString();
					timeCompare();
				} else if (code.equals("4")) {
					// result and parameter were already set by the radio group listener.
					sumit();
				} else if (code.equals("5")) {
					// The label text, such as "175 cm", serves as both the display and the sent
					// value.
					result = parameter = height_text.getText().toString();
					sumit();
				} else if (code.equals("6")) {
					result = parameter = content_edit_love.getText().toString();
					sumit();
				} else if (code.equals("7")) {
					result = parameter = content_edit_love.getText().toString();
					sumit();
				}
			}
		});
	}

	private void InitEditView() {
		love_edit_title.setText(bundle.getString("title"));
		if (code.equals("0")) {
			content_edit_love.setVisibility(View.VISIBLE);
			content_edit_love.setText(content);
		} else if (code.equals("1")) {
			place_selete.setVisibility(View.VISIBLE);
			// Only the remapped pursuit form also shows the text box for the address.
			if (!askedCode.equals(code)) {
				content_edit_love.setVisibility(View.VISIBLE);
			}
			provinceWheel = (WheelView) findViewById(R.id.per_selete_province);
			cityWheel = (WheelView) findViewById(R.id.per_selete_city);
			// The city list arrives asynchronously through listener. initSelectPlace runs right
			// away, so the wheels hold one empty item until then.
			GetAllCityTask getAllCityTask = new GetAllCityTask();
			getAllCityTask.setListener(this.listener);
			getAllCityTask.execute();
			initSelectPlace();

		} else if (code.equals("2")) {
			content_edit_love.setVisibility(View.VISIBLE);
			time_layout.setVisibility(View.GONE);
			height_layout.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			place_selete.setVisibility(View.GONE);
			content_edit_love.setText(content);
		} else if (code.equals("3")) {
			time_layout.setVisibility(View.VISIBLE);

			// A missing or empty "location" extra falls back to the first day row.
			if (bundle.getString("location") != null
					&& !bundle.getString("location").equals("")) {
				location = Integer.valueOf(bundle.getString("location"));
			} else {
				location = 0;
			}
			final Calendar calendar = Calendar.getInstance(Locale.US);
			final WheelView day = (WheelView) findViewById(R.id.day);
			day.setViewAdapter(new DayArrayAdapter(this, calendar));
			// Row 29 is today, the last of the 30 rows.
			day.setCurrentItem(29);
			final WheelView hours = (WheelView) findViewById(R.id.hour);
			NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0,
					23, "%02d");
			hourAdapter.setItemResource(R.layout.wheel_text_item);
			hourAdapter.setItemTextResource(R.id.text);
			hours.setViewAdapter(hourAdapter);
			final WheelView mins = (WheelView) findViewById(R.id.mins);
			NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0,
					59, "%02d");
			minAdapter.setItemResource(R.layout.wheel_text_item);
			minAdapter.setItemTextResource(R.id.text);
			mins.setViewAdapter(minAdapter);
			mins.setCyclic(true);

			// Expects content in the form "date HH:mm". Example: "… 07:30" gives h "07" and m
			// "30", and Integer.valueOf("07") puts the hour wheel on 7.
			if (content != null && !content.equals("")) {
				String[] x = content.split(" ");
				String[] y = x[1].split(":");
				String d = x[0];
				String h = y[0];
				String m = y[1];

				day_text.setText(d + " ");
				hour_text.setText(h + ":");
				min_text.setText(m + "");

				// The day wheel is restored from the saved location index, not by searching for d
				// in the date list.
				day.setCurrentItem(location);
				hours.setCurrentItem(Integer.valueOf(h));
				mins.setCurrentItem(Integer.valueOf(m));
				dayText = d;
				hour = h;
				min = m;
			} else {
				// With no content, the labels show today and the first hour and minute items,
				// "00:" and "00".
				day_text.setText(date.get(29) + " ");
				hour_text.setText(hourAdapter.getItemText(hours
						.getCurrentItem()) + ":");
				min_text.setText(minAdapter.getItemText(mins.getCurrentItem())
						+ "");
			}
			day.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Each scroll listener updates both the visible label and the field that
					// timeCompare parses.
					day_text.setText(date.get(wheel.getCurrentItem()) + " ");
					dayText = date.get(wheel.getCurrentItem());
					location = day.getCurrentItem();
				}
			});
			hours.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					hour_text.setText(hourAdapter.getItemText(hours
							.getCurrentItem()) + ":");
					hour = hours.getCurrentItem() + "";
				}
			});
			mins.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					min_text.setText(minAdapter.getItemText(mins
							.getCurrentItem()) + "");
					min = mins.getCurrentItem() + "";
				}
			});
		} else if (code.equals("4")) {
			radioGroup.setVisibility(View.VISIBLE);
			// Checks one button to match the current value; any other value leaves both unchecked.
			if (content.equals("男")) {
				male_button.setChecked(true);
				female_button.setChecked(false);
			} else if (content.equals("女")) {
				male_button.setChecked(false);
				female_button.setChecked(true);
			} else {
				male_button.setChecked(false);
				female_button.setChecked(false);
			}
		} else if (code.equals("5")) {
			height_layout.setVisibility(View.VISIBLE);
			final WheelView meter = (WheelView) findViewById(R.id.meter);
			// Meters run 0–2 and centimeters 0–99 on a cyclic wheel; the shown height is
			// meter*100+centimeter, so 1 and 75 give "175 cm".
			meter.setViewAdapter(new NumericWheelAdapter(this, 0, 2));
			final WheelView centimeter = (WheelView) findViewById(R.id.centimeter);
			centimeter.setViewAdapter(new NumericWheelAdapter(this, 0, 99,
					"%02d"));
			centimeter.setCyclic(true);

			if (content != null && !content.equals("")) {
				// The first space-separated token is the height in cm. Example: "175 cm" gives
				// 175, split into 1 meter and 75 cm.
				int a = Integer.valueOf(content.split(" ")[0].trim());
				int b = a / 100;
				int c = a % 100;
				height_text.setText(content);
				meter.setCurrentItem(b);
				centimeter.setCurrentItem(c);
			}

			meter.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					height_text.setText(meter.getCurrentItem() * 100
							+ centimeter.getCurrentItem() + " cm");
				}
			});
			centimeter.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					height_text.setText(meter.getCurrentItem() * 100
							+ centimeter.getCurrentItem() + " cm");
				}
			});
		} else if (code.equals("6")) {
			content_edit_love.setVisibility(View.VISIBLE);
			content_edit_love.setText(content);
		} else if (code.equals("7")) {
			content_edit_love.setVisibility(View.VISIBLE);
			content_edit_love.setText(content);
		}
	}

	/**
	 * 将选择的约会时间与当前进行比较
	 */
	private void timeCompare() {
		int a_year, b_month, c_day;
		Calendar cal;
		cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the selected date's month is not
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		// dayText is today's date unless the day wheel was scrolled, since the adapter sets it to
		// row 29.
		String[] date = dayText.split("-");
		a_year = Integer.parseInt(date[0]);
		b_month = Integer.parseInt(date[1]);
		c_day = Integer.parseInt(date[2]);
		// Each test submits as soon as the current year, month or day is greater than the picked
		// one. Only when none is greater does it go on to compare hours, and then minutes only
		// when the hours are equal. A later hour or minute shows the "cannot pick a future time"
		// toast and keeps the screen open.
		if (y > a_year) {
			sumit();
		} else if (m > b_month) {
			sumit();
		} else if (d > c_day) {
			sumit();
		} else {
			int h, e, f;
			hour = hour.trim();
			h = Integer.parseInt(hour);
			Calendar c;
			c = Calendar.getInstance();
			int mi = c.get(Calendar.HOUR_OF_DAY);
			if (h > mi) {
				Toast.makeText(LoveHelpGreatLoveEditActivity.this, "不能选择未来时间", Toast.LENGTH_SHORT)
						.show();
			} else if (h < mi) {
				sumit();
			} else {
				min = min.trim();
				e = Integer.parseInt(min);
				f = c.get(Calendar.MINUTE);
				if (e > f) {
					Toast.makeText(LoveHelpGreatLoveEditActivity.this, "不能选择未来时间", Toast.LENGTH_SHORT).show();
				} else {
					sumit();
				}
			}
		}
	}

	/**
	 * 将信息添加到Intent里面并传回前面Activity
	 */
	private void sumit() {
		Intent intent = new Intent();
		// The caller reads "code" to know which field was edited, so the code as received is
		// returned rather than the remapped one.
		intent.putExtra("content", result);
		intent.putExtra("code", askedCode);
		intent.putExtra("parameter", parameter);
		// The same parameter value is put under three keys.
		intent.putExtra("fengyan", parameter);
		intent.putExtra("point", parameter);
		intent.putExtra("location", String.valueOf(location));
		// 10002 is the result code the caller gets; finishing right after hands the Intent back.
		setResult(10002, intent);
		finish();
		overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
				R.anim.avtivity_jumpout_back_anim);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the screen with the same transition as sumit but sets no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		// Count of days to be shown
		private final int daysCount = 30;

		/**
		 * Constructor
		 */
		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			setItemTextResource(R.id.time2_monthday);
			// Each row clones the base calendar so it stays unchanged, then offsets it by i-29
			// days. Row 0 is 29 days ago and row 29 is today. Each construction appends 30 more
			// strings to date.
			for (int i = 0; i < 30; i++) {
				Calendar newCalendar = (Calendar) calendar.clone();
				day = i - 29;
				newCalendar.add(Calendar.DAY_OF_YEAR, day);
				// SimpleDateFormat here uses the device's default locale, not the US calendar
				// passed in.
				DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date.add(sdf.format(newCalendar.getTime()) + "");
				if (i == 29) {
					dayText = sdf.format(newCalendar.getTime());
				}
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView monthday = (TextView) view
					.findViewById(R.id.time2_monthday);
			// The row text is set here from date, so getItemText can return an empty string.
			monthday.setText(date.get(index));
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

	private void getCityData(String pro) {
		// Returns early while the city list has not loaded yet.
		if (listprovinceData == null) {
			return;
		}

		for (int i = 0; i < listprovinceData.size(); i++) {
			// Fills City and cityID as parallel arrays for the province with this name. If no
			// province matches, both arrays keep their previous contents. A province with no city
			// list gets a single empty entry.
			if (listprovinceData.get(i).getProvinceName().equals(pro)) {
				if (listprovinceData.get(i).getCity() != null) {
					City = new String[listprovinceData.get(i).getCity().size()];
					cityID=new String[listprovinceData.get(i).getCity().size()];
					citydatas = new ArrayList<AllAreaData>();
					for (AllAreaData data : listprovinceData.get(i).getCity()) {
						citydatas.add(data);
					}
					for (int j = 0; j < citydatas.size(); j++) {
						City[j] = citydatas.get(j).getCityName();
						cityID[j]=citydatas.get(j).getCityId();
					}
				} else {
					City = new String[1];
					City[0] = "";
					cityID = new String[1];
					cityID[0] = "";
				}

			}
		}
	}

	private void initSelectPlace() {
		// One empty entry per wheel lets the scroll listeners index position 0 before the real
		// data arrives.
		Province = new String[1];
		Province[0] = "";
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				Province));
		City = new String[1];
		City[0] = "";
		cityID = new String[1];
		cityID[0] = "";
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, City));

		provinceWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// getCityData must refill City before the new adapter is built from it; the city
				// wheel then goes back to its first city.
				getCityData(Province[wheel.getCurrentItem()]);
				province = Province[wheel.getCurrentItem()];
				cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(
						LoveHelpGreatLoveEditActivity.this, City));
				cityWheel.setCurrentItem(0);
				city = City[0];
				cityId = cityID[0];
			}
		});
		cityWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// City and cityID share indexes, so the same wheel position gives the name and its
				// id.
				city = City[wheel.getCurrentItem()];
				cityId=cityID[wheel.getCurrentItem()];
			}
		});
	}
	/*
	 * 获取全部省市自治州，网络请求线程
	 */
	private class GetAllCityTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... arg0) {
			// Runs off the main thread and only stores the response in a field. It returns OK even
			// when the response is null, so the listener checks for null.
			MelvovikApi api = new MelvovikApi(LoveHelpGreatLoveEditActivity.this,
					"http://www.app-service.example/?");
			allCitysResponse = api.getAllCities();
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
			if (task instanceof GetAllCityTask) {
				if (result == TaskResult.OK
						&& allCitysResponse != null) {
					// Copies the province names in response order for the province wheel.
					Province = new String[allCitysResponse.getCitys().size()];
					listprovinceData = new ArrayList<AllCitysData>();
					for (AllCitysData data : allCitysResponse.getCitys()) {
						listprovinceData.add(data);
					}
					for (int i = 0; i < listprovinceData.size(); i++) {
						Province[i] = listprovinceData.get(i).getProvinceName();
					}
					provinceWheel
							.setViewAdapter(new ArrayWheelAdapter<String>(
									LoveHelpGreatLoveEditActivity.this,
									Province));
					// Preselects the sixth province, which needs at least six entries, then loads
					// that province's cities and takes the first one as the default.
					provinceWheel.setCurrentItem(5);
					province = Province[5];
					getCityData(Province[5]);
					cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(
							LoveHelpGreatLoveEditActivity.this, City));
					city = City[0];
					cityId = cityID[0];
				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}
	};

}
