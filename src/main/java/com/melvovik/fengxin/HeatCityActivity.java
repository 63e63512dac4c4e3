/*
 * Shows a city picker. A header row holds the current city, then come popular cities, then all
 * cities sorted by first letter. A letter sidebar jumps to a section and briefly shows that letter
 * in a floating overlay. GetCityTask loads the lists into response in the background. The listener
 * shows a progress dialog and then builds adapterDatas, sections and alphaIndexer together so
 * their indexes line up. Picking a city returns result 10201 with cityId and city extras. Back or
 * the return button returns 20020 with no data.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.GetCityData;
import com.melvovik.data.GetCityResponse;
import com.melvovik.helper.MyLetterListView;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.CityAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HeatCityActivity extends YoumengBaseActivity {
	private ListView listview;
	private TextView local_city;
	private String city;
	CityAdapter adapter;
	MyLetterListView letterListView;
	/**
	 * Maps a section key to the index in adapterDatas where that section starts. The popular
	 * section is always at 0.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private TextView overlay;
	private OverlayThread overlayThread;
	private Handler handler;
	private GetCityResponse response;
	List<GetCityData> heads;
	/**
	 * Parallel to adapterDatas. It holds a label only at each section's start index and is null
	 * elsewhere.
	 */
	private String[] sections;

	List<GetCityData> datas;
	// 用于最终适配数据
	List<GetCityData> adapterDatas = new ArrayList<GetCityData>();

	public void btnClickReturnBeforeActivity(View view) {
		setResult(20020);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heat_city);
		city = getIntent().getStringExtra("city");
		listview = (ListView) findViewById(R.id.city_listview);
		View view = getLayoutInflater().inflate(R.layout.city_head, null);
		local_city = (TextView) view.findViewById(R.id.local_text);
		local_city.setText(city);
		local_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The header row returns the city and cityID stored in preferences, not the "city"
				// text passed in the intent.
				data.putExtra("cityId", MelvoVikApplication.mPrefs.getString("cityID", ""));
				data.putExtra("city", MelvoVikApplication.mPrefs.getString("city", ""));
				setResult(10201, data);
				finish();
			}
		});
		listview.addHeaderView(view);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header. List row p maps to adapterDatas index p-1, so tapping row 5
				// returns entry 4.
				if (position == 0) {
					return;
				}
				Intent data = new Intent();
				data.putExtra("cityId", adapterDatas.get(position - 1).getCityId());
				data.putExtra("city", adapterDatas.get(position - 1).getCityName());
				setResult(10201, data);
				finish();
			}

		});
		letterListView = (MyLetterListView) this.findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		initOverlay();

		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();

		GetCityTask task = new GetCityTask();
		task.setListener(listener);
		task.execute();
	}

	private void initOverlay() {
		// The overlay is added straight to the window as non-focusable and non-touchable, so it
		// floats over the list without taking input.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters missing from alphaIndexer are ignored. Any index other than 0 gets +1 to
			// skip the header, so a section starting at index 12 selects row 13.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				if (position == 0) {
					listview.setSelection(position);
				} else {
					listview.setSelection(position + 1);
				}
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before posting a new one keeps the overlay visible
				// until 1.5 seconds after the last letter change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * 按键监听事件
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20020);
			this.finish();
		}
		// Back ends the screen with 20020 and is still passed to super.
		return super.onKeyUp(keyCode, event);
	}

	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// The dialog is shown only for GetCityTask, and the user can cancel it.
			if (task instanceof GetCityTask) {
				dialog = ProgressDialog.show(HeatCityActivity.this,
						getResources().getString(R.string.getCityList),
						getResources().getString(R.string.jiazaishing));
				dialog.setCancelable(true);
			}

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetCityTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						datas = response.getExtraData().getAllcity();
						heads = response.getExtraData().getHeat();
						alphaIndexer.clear();
						// 对集合拼音首字母排序
						Collections.sort(datas, new Comparator<GetCityData>() {

							@Override
							public int compare(GetCityData lhs, GetCityData rhs) {
								// Compares lower-cased first characters with a Chinese-locale
								// Collator. A new Collator is fetched on every comparison.
								Collator collator = Collator.getInstance(Locale.CHINA);
								String cityPinYin1 = lhs.getFirstChar();
								String cityPinYin2 = rhs.getFirstChar();
								return collator.compare(cityPinYin1.toLowerCase(), cityPinYin2.toLowerCase());
							}
						});

						// 合并热门和首字母排序集合
						adapterDatas.addAll(heads);
						// 重新对排序完的集合得到 section作为首字母指引
						sections = new String[heads.size() + datas.size()];
						// The popular section's key always maps to index 0 and labels sections[0].
						alphaIndexer.put("热门", 0);
						sections[0] = "热门";
						// A section starts wherever the spell key differs from the previous
						// entry's, and i = 0 always starts one because " " stands in for the
						// previous key. With 10 popular cities and keys A, A, B, the map gets A→10
						// and B→12.
						for (int i = 0; i < datas.size(); i++) {
							String currentStr = Util.converterToFirstSpell(datas.get(i).getFirstChar());
							String previewStr = (i - 1) >= 0 ? Util.converterToFirstSpell(datas.get(i - 1)
									.getFirstChar())
									: " ";
							if (!previewStr.equals(currentStr)) {
								alphaIndexer.put(currentStr, heads.size() + i);
								sections[heads.size() + i] = currentStr;
							}
						}
						adapterDatas.addAll(datas);

						// 集合合并后设置到适配器进行适配
						adapter = new CityAdapter(HeatCityActivity.this, adapterDatas, heads.size());
						// 设置适配器
						listview.setAdapter(adapter);
					} else {
						// A non-200 code shows the server's message. A null response shows the
						// network-check text.
						Toast.makeText(HeatCityActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(HeatCityActivity.this, getResources().getString(R.string.check_network),
							Toast.LENGTH_LONG).show();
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

	private class GetCityTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The task always returns OK. A failed call leaves response null, and the listener
			// handles that case.
			MelvovikApi melvovikApi = new MelvovikApi(HeatCityActivity.this, "http://www.app-host.example/?");
			response = melvovikApi.getHeatCity();
			return TaskResult.OK;
		}

	}

}
