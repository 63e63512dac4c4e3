/*
 * Implements a slide-out filter and search panel for a travel list. Three radio groups keep type,
 * area and sort codes in int fields, and two buttons each start a background request through
 * MelvovikApi: a filter request built from those codes plus page, or a text search built from the
 * edit box. Both tasks write their reply into the shared response field. One TaskListener then
 * reads that field, passes the returned list and a title to the hosting TasteSceneryMainActivity,
 * and slides the menu back to the content.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.TasteSceneryTravelData;
import com.melvovik.data.TasteSceneryTravelResponse;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteSceneryMainActivity;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class TasteShuaixuanFragment extends Fragment
{
	/**
	 * Holds the list from the latest successful reply; each success replaces it rather than
	 * appending to it.
	 */
	List<TasteSceneryTravelData> Datas = new ArrayList<TasteSceneryTravelData>();
	/**
	 * Copied from sift_edit on the UI thread before the search task starts, then read by that task
	 * when it runs.
	 */
	private String edit = "";
	/**
	 * Set only by the confirm button, so a search reuses the title from the last filter, or the
	 * empty string if no filter has run yet.
	 */
	private String taste_title = "";

	public TasteShuaixuanFragment()
	{

	}

	public TasteShuaixuanFragment(int menuWidth)
	{

	}

	private TasteSceneryTravelResponse response;
	private Context mContext;
	private RadioGroup type_radiogroup;
	private RadioGroup area_radiogroup;
	private RadioGroup sort_radiogroup;
	private Button sure_btn;
	private EditText sift_edit;
	private Button edit_btn;
	private Button moren_btn;
	/**
	 * These defaults match what the reset button restores, so a filter sent before any radio
	 * change carries area 0, type 0, sort 1 and page 1.
	 */
	private int area = 0;// 用来存储区域
	private int type = 0;// 用来存储类型；
	private int sort = 1;// 用来存储排序;
	private int page = 1;// 用来控制翻页;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View mView = inflater.inflate(R.layout.taste_shuaixuan, container, false);
		// Kept for the API client and for toasts shown from the listener.
		mContext = getActivity();
		type_radiogroup = (RadioGroup) mView.findViewById(R.id.type_radiogroup);
		type_radiogroup.setOnCheckedChangeListener(TypeRadioGroupCheckedChangeListener);

		area_radiogroup = (RadioGroup) mView.findViewById(R.id.area_radiogroup);
		area_radiogroup.setOnCheckedChangeListener(AreaRadioGroupCheckedChangeListener);

		sort_radiogroup = (RadioGroup) mView.findViewById(R.id.sort_radiogroup);
		sort_radiogroup.setOnCheckedChangeListener(SortRadioGroupCheckedChangeListener);

		sift_edit = (EditText) mView.findViewById(R.id.sift_edit);
		edit_btn = (Button) mView.findViewById(R.id.edit_btn);
		moren_btn = (Button) mView.findViewById(R.id.moren_btn);
		sure_btn = (Button) mView.findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The title follows the current type code; for example, after the classics button
				// type is 1 and the second label is chosen.
				if (type == 0)
				{
					taste_title = "全部";
				}
				else if (type == 1)
				{
					taste_title = "经典路线";
				}
				else if (type == 2)
				{
					taste_title = "发现之旅";
				}
				// A new task object is made on each click, and the listener is set before execute
				// so its onPostExecute reports back here.
				getSiftTask = new GetSiftTask();
				getSiftTask.setListener(listener);
				getSiftTask.execute();
			}
		});
		moren_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Resets the codes and the group backgrounds to the first-button look; nothing is
				// sent until the confirm button is pressed.
				area = 0;
				type = 0;
				sort = 1;
				page = 1;
				type_radiogroup.setBackgroundResource(R.drawable.radio_left);
				area_radiogroup.setBackgroundResource(R.drawable.radio_left);
				sort_radiogroup.setBackgroundResource(R.drawable.left_radio);
			}
		});
		edit_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// toString on the editable text gives at least an empty string, so the real check
				// is for emptiness; text made only of spaces still starts a search.
				edit = sift_edit.getText().toString();
				if (edit != null && !edit.equals(""))
				{
					getSearchTask = new GetSearchTask();
					getSearchTask.setListener(listener);
					getSearchTask.execute();
				}
				else
				{
					Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}

			}
		});
		return mView;
	}

	/**
	 * Turns the checked button into a type code and a matching left, middle or right background;
	 * ids not listed leave type unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener TypeRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			switch (checkedId)
			{
			case R.id.unlimited_radiobutton:
				type_radiogroup.setBackgroundResource(R.drawable.radio_left);
				type = 0;
				break;

			case R.id.classics_radiobutton:
				type_radiogroup.setBackgroundResource(R.drawable.radio_middle);
				type = 1;
				break;
			case R.id.discover_radiobutton:
				type_radiogroup.setBackgroundResource(R.drawable.radio_right);
				type = 2;
				break;
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener AreaRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			switch (checkedId)
			{
			case R.id.all_radiobutton:
				area_radiogroup.setBackgroundResource(R.drawable.radio_left);
				area = 0;
				break;

			case R.id.in_radiobutton:
				area_radiogroup.setBackgroundResource(R.drawable.radio_middle);
				area = 1;
				break;
			case R.id.out_radiobutton:
				area_radiogroup.setBackgroundResource(R.drawable.radio_right);
				area = 2;
				break;
			}
		}
	};
	/**
	 * This group has two buttons: the new button gives sort 1 and the hot button gives sort 2.
	 */
	private RadioGroup.OnCheckedChangeListener SortRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			switch (checkedId)
			{
			case R.id.new_radiobutton:
				sort_radiogroup.setBackgroundResource(R.drawable.left_radio);
				sort = 1;
				break;

			case R.id.hot_radiobutton:
				sort_radiogroup.setBackgroundResource(R.drawable.right_radio);
				sort = 2;
				break;
			}
		}
	};

	private GetSiftTask getSiftTask;

	/**
	 * 筛选
	 */
	private class GetSiftTask extends GenericTask
	{
		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			// Builds a fresh API client on each run and stores the reply in response. It returns
			// OK in every case, so the listener judges success from response itself.
			MelvovikApi api = new MelvovikApi(mContext, "http://www.travel-service.example/?");
			response = api.getTravelSift(area, sort, type, page);
			return TaskResult.OK;
		}
	}

	private GetSearchTask getSearchTask;

	/**
	 * 搜索
	 */
	private class GetSearchTask extends GenericTask
	{
		@Override
		protected TaskResult _doInBackground(TaskParams... params)
		{
			MelvovikApi api = new MelvovikApi(mContext, "http://www.travel-service.example/?");
			// Sends only the typed text; the area, type and sort codes play no part in a search.
			response = api.getTravelSearch(edit);
			return TaskResult.OK;
		}
	}

	/**
	 * One listener serves both task kinds; every callback except onPostExecute does nothing.
	 */
	private TaskListener listener = new TaskListener()
	{

		@Override
		public String getName()
		{
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task)
		{

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param)
		{

		}

		@Override
		public void onCancelled(GenericTask task)
		{

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result)
		{
			// Tells the two kinds of request apart by the task's class.
			if (task instanceof GetSiftTask)
			{
				if (result == TaskResult.OK)
				{
					if (result == TaskResult.OK)
					{
						if (response != null)
						{
							// A code of "200" counts as success; any other code shows the server's
							// message instead.
							if (response.getCode().equals("200"))
							{
								Datas = response.getExtraData().getData();
								TasteSceneryMainActivity mian = (TasteSceneryMainActivity) getActivity();
								// getActivity is null when the fragment is detached, and the
								// result is then dropped without a message.
								if (mian == null)
								{
									return;
								}
								mian.setDatas(Datas, taste_title);
								// 筛选完成之后回到主页面
								mian.getSlidingMenu().showContent();
							}
							else
							{
								Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			// Handles a search the same way as a filter, and passes the title left over from the
			// last filter.
			if (task instanceof GetSearchTask)
			{
				if (result == TaskResult.OK)
				{
					if (result == TaskResult.OK)
					{
						if (response != null)
						{
							if (response.getCode().equals("200"))
							{
								Datas = response.getExtraData().getData();
								TasteSceneryMainActivity mian = (TasteSceneryMainActivity) getActivity();
								if (mian == null)
								{
									return;
								}
								mian.setDatas(Datas, taste_title);
								// 搜索完成后回到主页面
								mian.getSlidingMenu().showContent();
							}
							else
							{
								Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

	};
}
