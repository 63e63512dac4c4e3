/*
 * Builds the right-hand slide menu for a single zone (the one identified by zoneId): a
 * member-count label, a search box scoped to that zone, and a two-entry menu. onCreateView
 * inflates the views and fills the menu from a string array and an icon array, and the host later
 * passes zone data through setData. Menu position 0 opens the post-writing screen. Position 1
 * starts a JoinZoneTask, which stores the API reply in the shared response field. The TaskListener
 * then shows a progress dialog while the task runs and a toast with the result afterwards.
 */
package com.melvovik.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListSearchActivity;
import com.melvovik.fengxin.PostbarWriteBarActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.BarSlideAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarListRightSlideFragment extends Fragment {
	private final String TAG = "PostBarRightSlideFragment";
	View view;
	private String zoneId;
	private EditText tiezi_edit;
	private Button tiezi_btn;
	private ListView menu_bar_listview;
	private List<MenuItem> menuItems;
	private String[] list;
	/**
	 * Written by JoinZoneTask on its background run and read in tasklistener.onPostExecute; null
	 * there means the join call gave back no reply.
	 */
	private BaseResponse response;
	private String key;
	private BarSlideAdapter mAdapter;
	private String num;
	private String isMember;
	private TextView bar_renshu;
	/**
	 * Icons are picked by menu position, so R.array.bar_list_menu must have no more entries than
	 * this array (two).
	 */
	private int[] photosFengxin = new int[] { R.drawable.bar_write,
			R.drawable.bar_bar};

	public PostBarListRightSlideFragment(Context context){
		
	}
	public PostBarListRightSlideFragment(){
		
	}

	/**
	 * Must be called after onCreateView, because it writes to bar_renshu, menuItems and mAdapter,
	 * which are created there; isMember must not be null, since equals is called on it.
	 */
	public void setData(String zoneId, String num, String isMember) {
		this.zoneId = zoneId;
		this.num = num;
		this.isMember = isMember;
		// Null and empty num both fall through to the same invitation text; otherwise num is
		// spliced in, so "12" yields a label containing 12.
		if(num!=null){
			if(!num.equals("")){
				bar_renshu.setText("已有 "+num+"人加入");
			}else{
				bar_renshu.setText("期待您加入！");
			}
		}else{
			bar_renshu.setText("期待您加入！");
		}
		// Only "1" relabels the entry at index 1 (the join entry) and tells the adapter to redraw;
		// any other value keeps the label from the string resource.
		if (isMember.equals("1")) {
			menuItems.get(1).setText("已经加入圈子");
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.postbarlist_right_slide, container,
				false);
		menu_bar_listview = (ListView) view
				.findViewById(R.id.menu_bar_listview);
		bar_renshu = (TextView) view.findViewById(R.id.bar_renshu);
		// initListViewData must run before initAdapterData, because the adapter is built over
		// menuItems.
		initListViewData();
		initAdapterData();
		tiezi_edit = (EditText) view.findViewById(R.id.tiezi_edit);
		tiezi_btn = (Button) view.findViewById(R.id.tiezi_btn);
		tiezi_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt toast instead of starting a search; the search
				// activity receives both key and zoneId, so results are limited to this zone.
				key = tiezi_edit.getText().toString();
				if (key != null) {
					if (!key.equals("")) {
						Intent intent = new Intent(getActivity(),
								PostBarListSearchActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("key", key);
						bundle.putString("zoneId", zoneId);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "请输入搜索内容！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "请输入搜索内容！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		return view;
	}

	private void initListViewData() {
		list = getResources().getStringArray(R.array.bar_list_menu);
		menuItems = new ArrayList<MenuItem>();
		// One MenuItem per resource string, with the icon at the same index and the flag cleared.
		for (int i = 0; i < list.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(list[i]);
			item.setPhoto(photosFengxin[i]);
			item.setFlag(false);
			menuItems.add(item);
		}
	}

	private void initAdapterData() {
		mAdapter = new BarSlideAdapter(getActivity(), menuItems);
		menu_bar_listview.setAdapter(mAdapter);
		menu_bar_listview.setOnItemClickListener(listener);
		// Runs after setAdapter, so the list already holds its items when the helper works on it.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(menu_bar_listview);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Both entries require the "login" preference to be true (missing counts as false);
			// otherwise Util.Login is called and nothing else happens.
			if (arg2 == 0) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(getActivity(),
							PostbarWriteBarActivity.class);
					intent.putExtra("zoneId", zoneId);
					startActivity(intent);
				} else {
					Util.Login(getActivity());
				}
			} else if (arg2 == 1) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// A fresh task is created on every click, and tasklistener receives its
					// lifecycle callbacks.
					JoinZoneTask joinZoneTask = new JoinZoneTask();
					joinZoneTask.setListener(tasklistener);
					joinZoneTask.execute();
				} else {
					Util.Login(getActivity());
				}
			}
		}
	};
	private TaskListener tasklistener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		// Shared between onPreExecute, which creates and shows it, and onPostExecute, which
		// dismisses it.
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			dialog = ProgressDialog.show(getActivity(), "加入圈子", "正在处理，请等候...");
			dialog.setCancelable(true);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof JoinZoneTask) {
				// JoinZoneTask always returns OK, so this branch is always taken; whether response
				// is null decides between the server's message and the network-check toast.
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						Toast.makeText(getActivity(), response.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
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

	private class JoinZoneTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), null);
			response = api.joinZoneJ(zoneId);
			return TaskResult.OK;
		}
	}

}
