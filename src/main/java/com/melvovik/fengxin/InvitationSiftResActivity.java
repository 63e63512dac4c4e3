/*
 * Lets the user pick a province, city and area on three linked wheels in a dialog, and enter a
 * per-person price, then opens the restaurant list screen with those values. onCreate starts
 * GetAllCityTask. The shared listener then builds the province names, loads the cities of the
 * province at index 5 and chains a GetCityAreaTask for that province's first city. Both background
 * tasks write response fields that the listener reads afterwards, and GetCityAreaTask reads cityId
 * when it runs, so cityId must be set before each area task starts. A merchant chosen on the
 * restaurant screen is passed back to this activity's caller.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.AllAreaData;
import com.melvovik.data.AllCitysData;
import com.melvovik.data.AllCitysResponse;
import com.melvovik.data.AreaData;
import com.melvovik.data.AreaDataResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.wheel.widget.OnWheelScrollListener;
import com.melvovik.ui.wheel.widget.WheelView;
import com.melvovik.ui.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 请帖筛选餐厅Activity
 * 
 */
public class InvitationSiftResActivity extends Activity {

	/**
	 * Province entries copied from the all-cities response; getCityData searches this list by
	 * province name.
	 */
	private List<AllCitysData> listprovinceData;
	private AllCitysResponse allCitysResponse;
	private String[] provinceNames = null;
	/**
	 * cityNames and cityIds are parallel arrays, so the same index gives a city's label and its
	 * id; getCityData replaces both together.
	 */
	private String[] cityNames;
	private String[] cityIds;
	private WheelView provinceWheel;
	private WheelView areaWheel;
	private WheelView cityWheel;

	private List<AreaData> listAreaData;
	private AreaDataResponse areaDataResponse;
	/**
	 * areaNames and areaIds are parallel. When the server answer is not "Yes", each holds one
	 * empty string, so the area wheel still has a single blank entry.
	 */
	private String[] areaNames;
	private String[] areaIds;
	private String areaId;
	private String cityId;
	/**
	 * While true, an area response only refills the arrays and leaves the wheel and the area
	 * selection alone. The province and city wheel handlers clear it, so later responses update
	 * the wheel.
	 */
	private boolean isFirst = true;// 是否是第一次以默认数据显示
	private String perPrice = "";// 餐厅人均价
	private String province;
	private String city;
	private String area;
	private List<AllAreaData> citydatas;
	private Button sift_sure_btn;
	private EditText per_price;
	private TextView where;
	private Button sift_def_btn;

	/**
	 * Handles both task types. The progress dialog field is created only for the all-city load but
	 * is dismissed on every successful area result.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the initial all-city load shows a cancelable progress dialog; area fetches
			// started from the wheels reuse this same reference.
			if (task instanceof GetAllCityTask) {
				dialog = ProgressDialog.show(InvitationSiftResActivity.this,
						"正在加载地址数据...", "请等候...");
				dialog.setCancelable(true);
			}

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// 一开始获取所有地址数据
			if (task instanceof GetAllCityTask
					&& result == TaskResult.OK
					&& InvitationSiftResActivity.this.allCitysResponse != null) {

				// The names array is sized to the response's list, so each province index lines up
				// with listprovinceData.
				provinceNames = new String[allCitysResponse.getCitys().size()];

				listprovinceData = new ArrayList<AllCitysData>();
				for (AllCitysData p : allCitysResponse.getCitys()) {
					listprovinceData.add(p);
				}

				// 得到省份名数组
				for (int i = 0; i < listprovinceData.size(); i++) {
					provinceNames[i] = listprovinceData.get(i).getProvinceName();
				}

				// Province index 5 is the default, matching the index the picker dialog opens on.
				// This needs at least six provinces and a non-empty city list for that province.
				getCityData(provinceNames[5]);
				cityId = cityIds[0];

				// 获取地区数据
				GetCityAreaTask cityTask = new GetCityAreaTask();
				// cityId was assigned just above because the area task reads the field in the
				// background.
				cityTask.setListener(listener);
				cityTask.execute();
			}

			// 获取地区数据
			if (task instanceof GetCityAreaTask && result == TaskResult.OK) {

				// Dismisses the dialog shown during the all-city load; this runs for every OK area
				// result, including those triggered by scrolling.
				dialog.dismiss();

				if (areaDataResponse != null) {

					// "Yes" marks a response that carries an area list; anything else falls
					// through to the blank single-entry arrays.
					if (areaDataResponse.getResult().equals("Yes")) {
						listAreaData = areaDataResponse.getArea();
						areaNames = new String[areaDataResponse.getArea().size()];
						areaIds = new String[areaDataResponse.getArea().size()];

						for (int i = 0; i < listAreaData.size(); i++) {
							areaNames[i] = listAreaData.get(i).getTitle();
							areaIds[i] = listAreaData.get(i).getId();
						}

						if (!isFirst) {
							areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(
									InvitationSiftResActivity.this, areaNames));
							areaWheel.setCurrentItem(0);

							areaId = areaIds[0];
							area = areaNames[0];
						}

					} else {
						areaNames = new String[1];
						areaNames[0] = "";
						areaIds = new String[1];
						areaIds[0] = "";

						areaId = "";
						area = "";

						if (areaWheel != null) {
							areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(
									InvitationSiftResActivity.this, areaNames));
						}
					}
				} else {
					// A null area response ends with only a toast, and the previous area arrays
					// stay in place.
					Toast.makeText(InvitationSiftResActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public String getName() {
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_sift_restatrant);

		// Views must be bound first because the click listeners below are attached to them.
		initView();

		// 获取所有地区数据
		GetAllCityTask task = new GetAllCityTask();
		task.setListener(listener);
		task.execute();

		// One builder serves every tap on the address field; each tap gives it a freshly inflated
		// view and new buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(InvitationSiftResActivity.this);

		where.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens only after both the province list and the first area list have
				// arrived.
				if (provinceNames == null || areaNames == null) {
					return;
				}
				builder.setTitle("请选择区域");
				LinearLayout seleteTime = (LinearLayout) getLayoutInflater().inflate(
						R.layout.place_seletor, null);

				provinceWheel = (WheelView) seleteTime.findViewById(R.id.place_selete_province);

				areaWheel = (WheelView) seleteTime.findViewById(R.id.place_selete_area);

				cityWheel = (WheelView) seleteTime.findViewById(R.id.place_selete_city);

				// 省份
				if (provinceNames != null) {
					provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(InvitationSiftResActivity.this,
							provinceNames));
					// Each opening resets to province 5, discarding any earlier choice on the
					// wheels.
					provinceWheel.setCurrentItem(5);

					province = provinceNames[5];
				}

				getCityData(provinceNames[5]);

				// 地市
				cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(InvitationSiftResActivity.this, cityNames));
				cityWheel.setCurrentItem(0);

				city = cityNames[0];
				cityId = cityIds[0];

				// 获取地区数据
				GetCityAreaTask cityTask = new GetCityAreaTask();
				cityTask.setListener(listener);
				// The area wheel below is filled at once from the current areaNames; the result of
				// this fetch replaces the adapter only after isFirst has been cleared.
				cityTask.execute();

				// 地区
				areaWheel.setViewAdapter(new ArrayWheelAdapter<String>(InvitationSiftResActivity.this, areaNames));
				areaWheel.setCurrentItem(0);

				areaId = areaIds[0];
				area = areaNames[0];

				// 给省份滚轮朱加监听事件
				provinceWheel.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {

						// 得到该省的地市
						getCityData(provinceNames[wheel.getCurrentItem()]);

						province = provinceNames[wheel.getCurrentItem()];

						// 地市
						cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(
								InvitationSiftResActivity.this, cityNames));
						cityWheel.setCurrentItem(0);

						city = cityNames[0];
						cityId = cityIds[0];

						isFirst = false;

						// 获取地区数据
						GetCityAreaTask cityTask = new GetCityAreaTask();
						cityTask.setListener(listener);
						cityTask.execute();
					}
				});

				// 给地市滚轮朱加监听事件
				cityWheel.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						isFirst = false;

						// Only the city changed, so the existing cityNames and cityIds arrays are
						// indexed directly before the area fetch reads cityId.
						cityId = cityIds[wheel.getCurrentItem()];
						city = cityNames[wheel.getCurrentItem()];

						// 获取地区数据
						GetCityAreaTask cityTask = new GetCityAreaTask();
						cityTask.setListener(listener);
						cityTask.execute();
					}
				});

				// 给地区列表朱加监听事件
				areaWheel.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {

						// 选中空的地区不执行操作
						if (!areaNames[wheel.getCurrentItem()].equals("")) {
							areaId = areaIds[wheel.getCurrentItem()];
							area = areaNames[wheel.getCurrentItem()];
						}
					}
				});

				builder.setView(seleteTime);

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						where.setText(new StringBuilder(String.valueOf(province)).append("-").append(city)
								.append("-").append(area).toString());
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.create().show();
			}
		});

		// 确定
		sift_sure_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The trimmed text is passed on as typed, so an empty field sends an empty string.
				perPrice = per_price.getText().toString().trim();

				Intent intent = new Intent(InvitationSiftResActivity.this,
						InvitationScreenRestaurantAcyivity.class);

				intent.putExtra("perPrice", perPrice);
				intent.putExtra("cityId", cityId);
				intent.putExtra("areaId", areaId);

				// Request code 11112 is matched in onActivityResult to relay the chosen merchant.
				startActivityForResult(intent, 11112);
			}
		});

		// 返回
		sift_def_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		where = (TextView) findViewById(R.id.where);
		per_price = (EditText) findViewById(R.id.per_price);
		sift_sure_btn = (Button) findViewById(R.id.sift_sure_btn);
		sift_def_btn = (Button) findViewById(R.id.sift_def_btn);
	}

	// 获取所有地址信息
	private class GetAllCityTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// OK is returned whatever the API gives back; the listener checks allCitysResponse for
			// null instead.
			MelvovikApi api = new MelvovikApi(InvitationSiftResActivity.this,
					"http://www.service-host.example/?");
			allCitysResponse = api.getAllCities();
			return TaskResult.OK;
		}
	}

	// 从服务器获取地区数据
	private class GetCityAreaTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(InvitationSiftResActivity.this,
					"http://www.service-host.example/?");
			// cityId is read when the task runs, so it uses the most recent assignment, not the
			// value at creation time.
			areaDataResponse = api.getCitiesAreaCityId(cityId);
			return TaskResult.OK;
		}
	}

	// 获取该省城市信息
	private void getCityData(String pro) {
		// Every province is scanned. A name match with a non-null city list overwrites cityNames,
		// cityIds and citydatas. With no match, or a null list, the arrays keep their previous
		// contents.
		for (int i = 0; i < listprovinceData.size(); i++) {
			if (listprovinceData.get(i).getProvinceName().equals(pro)) {
				if (listprovinceData.get(i).getCity() != null) {
					cityNames = new String[listprovinceData.get(i).getCity().size()];
					cityIds = new String[listprovinceData.get(i).getCity().size()];
					citydatas = new ArrayList<AllAreaData>();
					for (AllAreaData c : listprovinceData.get(i).getCity()) {
						citydatas.add(c);
					}

					for (int j = 0; j < citydatas.size(); j++) {
						cityNames[j] = citydatas.get(j).getCityName();
						cityIds[j] = citydatas.get(j).getCityId();
					}
				}
			}
		}
	}

	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 11113 from the restaurant screen is relayed. The thumb, merchant name
		// and merchant id extras are copied into a new intent, returned with code 11114, and the
		// activity closes with the back animation.
		if (requestCode == 11112 && resultCode == 11113) {
			Intent intent = new Intent();
			intent.putExtra("Thumb", data.getStringExtra("Thumb"));
			intent.putExtra("MerchantName", data.getStringExtra("MerchantName"));
			intent.putExtra("MerchantId", data.getStringExtra("MerchantId"));
			setResult(11114, intent);
			finish();
			overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
					R.anim.avtivity_jumpout_back_anim);
		}
	}
}
