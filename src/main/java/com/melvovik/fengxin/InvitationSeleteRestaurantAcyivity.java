/*
 * Lets the user pick a restaurant from lists grouped under five cuisine tabs, then returns the
 * merchant's thumb, name and id to the caller with result code 10003. onCreate reads the stored
 * city name and starts GetOneCityIdTask. The shared listener then sets cityId, fetches the type
 * "17" list and, if another tab is already checked, replays that tab's handler. A tab's first
 * selection after cityId is known fetches its list once, and later selections copy the cached list
 * into datas, the list the adapter shows. The filter button opens another activity whose picked
 * merchant is forwarded the same way.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.OneCityResponse;
import com.melvovik.data.SearchPageData;
import com.melvovik.data.SearchPageResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.InvitationSeleteRestaurentAdapter;
import com.melvovik.ui.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 约餐界面：点 地点---选择餐厅界面==单点
 * 
 * */
public class InvitationSeleteRestaurantAcyivity extends Activity {

	/**
	 * Its checked id is read again once the city id arrives, so a tab chosen during the lookup
	 * still gets loaded.
	 */
	private RadioGroup mRadioGroup;
	private ListView restaurant_listview;
	// 中餐，西餐，东南亚，自助，娱乐
	private RadioButton chinese, western, asian, buffet, entertainment;
	private Button handle;
	// 请求网络
	private OneCityResponse oneCityResponse;
	private SearchPageResponse searchPageResponse;
	/**
	 * Holds the list from the most recent successful search response before it is stored into one
	 * of datas1 to datas5.
	 */
	private List<SearchPageData> getdatas = null;
	/**
	 * The one list instance handed to the adapter; it is only cleared and refilled, never
	 * reassigned, so notifyDataSetChanged is enough to show new contents.
	 */
	private List<SearchPageData> datas = new ArrayList<SearchPageData>();
	// 存储不同类型的datas
	private List<SearchPageData> datas1 = null;
	private List<SearchPageData> datas2 = null;
	private List<SearchPageData> datas3 = null;
	private List<SearchPageData> datas4 = null;
	private List<SearchPageData> datas5 = null;

	private InvitationSeleteRestaurentAdapter adapter;
	/**
	 * Filled with 20 formatted dates by each DayArrayAdapter construction and read by its getItem.
	 */
	private List<String> date = new ArrayList<String>();
	/**
	 * Scratch offset written by the DayArrayAdapter loop.
	 */
	private int day;
	// 城市id
	private String cityId;
	// 页码
	private String pn;
	// 商圈id
	private String area;
	// 商户类型标记 中餐，西餐，东南亚，自助，娱乐
	private String type;
	// 人均标记
	private String perCapita;
	// 用于判断网络加载数据缓存
	private boolean isfirst2 = true;
	/**
	 * Like isfirst2, these flags are cleared only when a fetch actually starts with a non-null
	 * cityId, so tapping a tab before the city lookup finishes does not use up that tab's single
	 * fetch.
	 */
	private boolean isfirst3 = true;
	private boolean isfirst4 = true;
	private boolean isfirst5 = true;

	// 商户名
	private String MerchantName;
	// 图片资源
	private String Thumb;
	/**
	 * Set together with Thumb and MerchantName from the tapped row and sent back as intent extras.
	 */
	private String MerchantId;
	// 要搜索的关键字
	private String keyword;
	// 属性变换监听事件
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Highlights the checked tab white and the rest black, clears pn, area and perCapita, and
		// sets type to that tab's code. The chinese case never fetches, because its list comes
		// from the search started right after the city lookup; until then datas1 is null, so that
		// case shows a toast over an empty list.
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.chinese:
				chinese.setTextColor(Color.WHITE);
				western.setTextColor(getResources().getColor(R.color.black));
				asian.setTextColor(getResources().getColor(R.color.black));
				buffet.setTextColor(getResources().getColor(R.color.black));
				entertainment.setTextColor(getResources().getColor(R.color.black));

				// These fields must be set before a SearchPageTask is created, because the task
				// copies them when it is constructed.
				pn = "";
				area = "";
				type = "17";
				perCapita = "";

				// Cleared first so a missing cache leaves an empty list rather than the previous
				// tab's rows.
				datas.clear();
				if (datas1 != null) {
					datas.addAll(datas1);
				} else {
					Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "数据加载异常、", Toast.LENGTH_SHORT).show();
				}

				adapter.notifyDataSetChanged();

				break;
			case R.id.western:
				chinese.setTextColor(Color.BLACK);
				western.setTextColor(getResources().getColor(R.color.white));
				asian.setTextColor(getResources().getColor(R.color.black));
				buffet.setTextColor(getResources().getColor(R.color.black));
				entertainment.setTextColor(getResources().getColor(R.color.black));

				pn = "";
				area = "";
				type = "18";
				perCapita = "";

				// Example: tapping western before cityId is known takes the else branch, finds
				// datas2 null and shows a toast. When the city callback later replays this handler
				// with cityId set, the fetch starts and isfirst2 becomes false. If that fetch is
				// still running when the tab is tapped again, the toast shows again.
				if (isfirst2 && cityId != null) {
					SearchPageTask searchPageTask2 = new SearchPageTask();
					searchPageTask2.setListener(listener);
					searchPageTask2.execute();
					isfirst2 = false;
				} else {
					datas.clear();
					if (datas2 != null) {
						datas.addAll(datas2);
					} else {
						Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "数据加载异常、", Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				}

				break;
			case R.id.asian:
				chinese.setTextColor(Color.BLACK);
				western.setTextColor(getResources().getColor(R.color.black));
				asian.setTextColor(getResources().getColor(R.color.white));
				buffet.setTextColor(getResources().getColor(R.color.black));
				entertainment.setTextColor(getResources().getColor(R.color.black));

				pn = "";
				area = "";
				type = "19";
				perCapita = "";

				if (isfirst3 && cityId != null) {
					SearchPageTask searchPageTask3 = new SearchPageTask();
					searchPageTask3.setListener(listener);
					searchPageTask3.execute();
					isfirst3 = false;
				} else {
					datas.clear();
					if (datas3 != null) {
						datas.addAll(datas3);
					} else {
						Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "数据加载异常、", Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				}

				break;
			case R.id.buffet:
				chinese.setTextColor(Color.BLACK);
				western.setTextColor(getResources().getColor(R.color.black));
				asian.setTextColor(getResources().getColor(R.color.black));
				buffet.setTextColor(getResources().getColor(R.color.white));
				entertainment.setTextColor(getResources().getColor(R.color.black));

				pn = "";
				area = "";
				type = "20";
				perCapita = "";

				if (isfirst4 && cityId != null) {
					SearchPageTask searchPageTask4 = new SearchPageTask();
					searchPageTask4.setListener(listener);
					searchPageTask4.execute();
					isfirst4 = false;
				} else {
					datas.clear();
					if (datas4 != null) {
						datas.addAll(datas4);
					} else {
						Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "数据加载异常、", Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
				}

				break;
			case R.id.entertainment:
				chinese.setTextColor(Color.BLACK);
				western.setTextColor(getResources().getColor(R.color.black));
				asian.setTextColor(getResources().getColor(R.color.black));
				buffet.setTextColor(getResources().getColor(R.color.black));
				entertainment.setTextColor(getResources().getColor(R.color.white));

				pn = "";
				area = "";
				type = "21";
				perCapita = "";

				if (isfirst5 && cityId != null) {
					SearchPageTask searchPageTask5 = new SearchPageTask();
					searchPageTask5.setListener(listener);
					searchPageTask5.execute();
					isfirst5 = false;
				} else {
					datas.clear();
					if (datas5 != null) {
						datas.addAll(datas5);
					} else {
						Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "数据加载异常、", Toast.LENGTH_SHORT).show();
					}

					adapter.notifyDataSetChanged();
				}
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_selete_restaurant);

		// 在请求网络前重新获取城市名字
		keyword = MelvoVikApplication.mPrefs.getString("city", "");
		// Only the exact value 广州市 (after trimming) is cut to its first two characters. Any other
		// city name is sent unchanged as the lookup keyword.
		if (keyword.trim().equals("广州市")) {
			keyword = keyword.substring(0, 2);
		}

		mRadioGroup = (RadioGroup) findViewById(R.id.btn_radioGroup_);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);

		restaurant_listview = (ListView) findViewById(R.id.restaurant_listview);

		chinese = (RadioButton) findViewById(R.id.chinese);
		western = (RadioButton) findViewById(R.id.western);
		asian = (RadioButton) findViewById(R.id.asian);
		buffet = (RadioButton) findViewById(R.id.buffet);
		entertainment = (RadioButton) findViewById(R.id.entertainment);

		chinese.setTextColor(Color.WHITE);

		// 赋值
		adapter = new InvitationSeleteRestaurentAdapter(InvitationSeleteRestaurantAcyivity.this, datas);
		restaurant_listview.setAdapter(adapter);

		// item监听事件
		restaurant_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// position indexes datas, which is the same list the adapter displays, so the row
				// and the extras match.
				Thumb = datas.get(position).getThumb();
				MerchantName = datas.get(position).getMerchantName();
				MerchantId = datas.get(position).getMerchantId();

				Intent intent = new Intent();
				intent.putExtra("Thumb", Thumb);
				intent.putExtra("MerchantName", MerchantName);
				intent.putExtra("MerchantId", MerchantId);

				// Uses the same result code and extra keys as the path in onActivityResult, so the
				// caller sees one shape whichever way the merchant was picked.
				InvitationSeleteRestaurantAcyivity.this.setResult(10003, intent);
				finish();
				InvitationSeleteRestaurantAcyivity.this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
						R.anim.avtivity_jumpout_back_anim);
			}
		});

		// 筛选
		handle = (Button) findViewById(R.id.handle);
		handle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(InvitationSeleteRestaurantAcyivity.this, InvitationSiftResActivity.class);
				// Request code 11111 is the only one onActivityResult acts on.
				startActivityForResult(intent, 11111);
			}
		});

		// 请求获取城市id(onCreate)
		GetOneCityIdTask getOneCityIdTask = new GetOneCityIdTask();
		// One listener serves both task kinds and tells them apart with instanceof in
		// onPostExecute.
		getOneCityIdTask.setListener(listener);
		getOneCityIdTask.execute();

	}

	private class GetOneCityIdTask extends GenericTask {

		/**
		 * Stores the reply in the activity field oneCityResponse and always reports OK; the
		 * listener treats a null response as a network problem.
		 */
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InvitationSeleteRestaurantAcyivity.this,
					"http://www.restaurant-api.example/?");
			oneCityResponse = api.getOneCity(keyword);
			return TaskResult.OK;
		}
	}

	/**
	 * The req fields are initialized when the task is constructed on the UI thread. An in-flight
	 * request therefore keeps its own parameters when the user switches tabs, and reqType later
	 * tells the listener which cache to fill.
	 */
	private class SearchPageTask extends GenericTask {
		// 请求参数在创建任务时保存
		private final String reqPn = pn;
		private final String reqCityId = cityId;
		private final String reqArea = area;
		private final String reqType = type;
		private final String reqPerCapita = perCapita;
		/**
		 * Kept per task so two overlapping searches cannot overwrite each other's reply before
		 * onPostExecute reads it.
		 */
		private SearchPageResponse response;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InvitationSeleteRestaurantAcyivity.this,
					"http://www.restaurant-api.example/?");

			// Uses pn, cityId, area, type and perCapita as captured on the UI thread when the task
			// was created.
			response = api.searchPage(reqPn, reqCityId, reqArea, reqType, reqPerCapita);
			return TaskResult.OK;
		}

	}

	private TaskListener listener = new TaskListener() {

		public String getName() {
			return null;
		}

		public void onPreExecute(GenericTask task) {
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			// 请求商户列表
			if (task instanceof SearchPageTask) {
				// 判断是否正常连接网络
				searchPageResponse = ((SearchPageTask) task).response;
				// Results are routed by the type the task requested, not by the tab selected now.
				String reqType = ((SearchPageTask) task).reqType;

				// Non-OK results are dropped with no message.
				if (result == TaskResult.OK) {
					if (searchPageResponse != null) {

						if (searchPageResponse.getCode().equals("200")) {

							// 如果获得data倒数据
							getdatas = searchPageResponse.getExtraData().getData();

							if (getdatas == null || getdatas.equals("")) {

								Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "数据加载异常", Toast.LENGTH_SHORT).show();

							} else {
								// 获得商户信息赋给全局;
								// 判断其类型保存为全局的datas
								if (reqType.equals("17")) {

									datas1 = getdatas;
									// Only refreshes the visible list if the user is still on the
									// tab that asked. Example: western is requested, then the user
									// switches to asian before it returns; datas2 is cached, and
									// datas keeps the asian rows.
									if (reqType.equals(type)) {
										datas.clear();
										datas.addAll(datas1);
										// 更新数据
										adapter.notifyDataSetChanged();
									}

								} else if (reqType.equals("18")) {

									datas2 = getdatas;

									if (reqType.equals(type)) {
										datas.clear();
										datas.addAll(datas2);
										adapter.notifyDataSetChanged();
									}

								} else if (reqType.equals("19")) {

									datas3 = getdatas;
									if (reqType.equals(type)) {
										datas.clear();
										datas.addAll(datas3);
										adapter.notifyDataSetChanged();
									}

								} else if (reqType.equals("20")) {

									datas4 = getdatas;
									if (reqType.equals(type)) {
										datas.clear();
										datas.addAll(datas4);
										adapter.notifyDataSetChanged();
									}

								} else if (reqType.equals("21")) {

									datas5 = getdatas;
									if (reqType.equals(type)) {
										datas.clear();
										datas.addAll(datas5);
										adapter.notifyDataSetChanged();
									}

								} // end if
							} // end if
						} else {
							// A code other than "200" shows the server's message instead.
							Toast.makeText(InvitationSeleteRestaurantAcyivity.this,
									searchPageResponse.getMessage(), Toast.LENGTH_SHORT).show();
						} // end if

					} else {
						Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					} // end if
				} // end if
			} // end 请求商户列表
				// 访问获取城市id
			if (task instanceof GetOneCityIdTask) {

				if (result == TaskResult.OK) {

					if (oneCityResponse != null) {
						// Only the result "YES" yields a city id; anything else shows a toast and
						// leaves cityId null, so no tab fetch can start.
						if (oneCityResponse.getResult().equals("YES")) {
							// cityId stays null until this point; a tab selected earlier is loaded
							// once it is set.
							cityId = oneCityResponse.getCity().getCityId();

							// 访问商户列表
							pn = "";
							area = "";
							// type is forced to "17" so the new task requests the Chinese list,
							// even if another tab is checked; the replay below then puts type back
							// to that tab's code.
							type = "17";
							perCapita = "";

							SearchPageTask searchPageTask = new SearchPageTask();
							searchPageTask.setListener(listener);
							searchPageTask.execute();

							// 当前选中其他类型时，加载该类型
							if (mRadioGroup.getCheckedRadioButtonId() != R.id.chinese) {
								RadioGroupCheckedChangeListener.onCheckedChanged(mRadioGroup,
										mRadioGroup.getCheckedRadioButtonId());
							}

						} else {
							Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "无城市id", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(InvitationSeleteRestaurantAcyivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}// end 获取城市id
		}

		public void onProgressUpdate(GenericTask task, Object param) {

		}

		public void onCancelled(GenericTask task) {

		}
	};

	// 日期适配器
	private class DayArrayAdapter extends AbstractWheelTextAdapter {

		// Count of days to be shown
		private final int daysCount = 20;

		/**
		 * Constructor
		 */
		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);

			setItemTextResource(R.id.time2_monthday);
			for (int i = 0; i < 20; i++) {

				Calendar calendar1 = (Calendar) calendar.clone();
				day = i;
				day = day - 10;
				// roll changes DAY_OF_YEAR without carrying into the year field, so offsets that
				// cross the year boundary wrap within the same year.
				calendar1.roll(Calendar.DAY_OF_YEAR, day);

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 日期格式
				date.add(simpleDateFormat.format(calendar1.getTime()) + "");

			}

		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView weekday = (TextView) view.findViewById(R.id.time2_monthday);
			// index is used directly on date, which the constructor filled in the same order as
			// the offsets.
			weekday.setText(date.get(index));

			weekday.setTextColor(0xFF111111);
			return view;
		}

		@Override
		public int getItemsCount() {
			// Matches the 20 entries the constructor adds.
			return daysCount;
		}

		@Override
		protected CharSequence getItemText(int arg0) {
			// 不实现
			return "";
		}

	}

	/**
	 * Only request 11111 finishing with 11114 is handled; data is then read without a null check,
	 * and its three extras are copied under the same keys with result 10003, as in a direct row
	 * tap.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11111 && resultCode == 11114) {

			Intent intent = new Intent();
			intent.putExtra("Thumb", data.getStringExtra("Thumb"));
			intent.putExtra("MerchantName", data.getStringExtra("MerchantName"));
			intent.putExtra("MerchantId", data.getStringExtra("MerchantId"));

			InvitationSeleteRestaurantAcyivity.this.setResult(10003, intent);
			finish();
			InvitationSeleteRestaurantAcyivity.this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
		}
	}

}
