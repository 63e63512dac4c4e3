/*
 * Shows letter papers in three grids (sort 1 system, 3 online, 2 own), switched by a radio group,
 * and fills each grid from a background fetch. onCreateView starts the sort 1 fetch. Each tab
 * switch sets the shared sort field and, until that sort has once loaded with code "200", starts
 * another fetch. Tapping a paper stores its position in index and opens a type dialog; every
 * choice copies the chosen paper's fields via setData and then starts the write-letter activity,
 * with the address dialog in between for two choices. onDestroy recycles the cached bitmaps of
 * each loaded list.
 */
package com.melvovik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PaperData;
import com.melvovik.data.PaperResponse;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunmiaoWriteLetterActivity;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PaperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectLetterFragment extends Fragment{
	private final String TAG="MelvovikFragment";
	private GridView sysgridView,onlinegridView, mygridView;
	private RadioGroup mRadioGroup;
	private PaperResponse paperResponse;
	private PaperListAdapter lAdapter;
	private PaperListAdapter onlineAdapter;
	private PaperListAdapter mineAdapter;// 我的信纸
	protected LayoutInflater mInflater;
	private RelativeLayout no_data_layout_c_1, no_data_layout_c_2,no_data_layout_c_3;
	private RadioButton letter_system, letter_online, letter_mime;
	/**
	 * Screen width in pixels, read in onCreateView and handed to every PaperListAdapter built
	 * later in the listener.
	 */
	int winth;
	private List<PaperData> sysDatas = new ArrayList<PaperData>();// 系统信纸
	private List<PaperData> onlineDatas = new ArrayList<PaperData>();// 在线信纸
	private List<PaperData> myDatas = new ArrayList<PaperData>();//私人
	
	/**
	 * Read at three points: by a new GetLettersTask when it is constructed, by setData to pick the
	 * list, and by the listener to decide whether a failure hint should show now.
	 */
	private int sort = 1;  //信纸分页(默认为系统)
	/**
	 * Position of the last tapped grid item; setData uses it to index the list that sort names at
	 * the moment a type is chosen.
	 */
	private int index= 0;							//选取当前索引
	/**
	 * 1 after a code "200" response for this sort, 0 after a failed one; read only once the
	 * matching firstX flag is true.
	 */
	private int sysLoaded = 0;//系统信纸是否加载成功
	private int onlineLoaded = 0;//在线信纸是否加载成功
	private int myLoaded = 0;//我的信纸是否加载成功
	/**
	 * Set on any OK result for sort 1, success or not; before that, switching to the tab leaves
	 * the hint as it is.
	 */
	private boolean firstA = false;//是否已加载过(系统)
	private boolean firstB = false;//是否已加载过(在线)
	private boolean firstC = false;//是否已加载过(私人)
	/**
	 * Turns true only after a successful load; while false, every selection of the tab starts a
	 * new fetch, so a failed tab retries on each visit.
	 */
	private Boolean isFristSys = false;
	private Boolean isFristOnLine = false;
	private Boolean isFristMy = false;
	
	/** 传给写信页面的参数 */
	String Thumb = "";
	String lid = "";
	String rgb = "";
	String object = "";						//写信类型，对应类型对话框中所选的项 (1-3)
	/**
	 * Set only by the address dialog's confirm button.
	 */
	String mail = "";
	/**
	 * Kept in fields so their click handlers can dismiss them.
	 */
	Dialog dialog,mial_dialog;

	/**
	 * Public no-argument constructor, which Android needs in order to recreate the fragment.
	 */
	public SelectLetterFragment() {
	}

	/**
	 * The context argument is ignored.
	 */
	public SelectLetterFragment(Context context) {
	}
	
	/**
	 * Each branch shows one grid, marks its label black and the others gray, and sets sort before
	 * creating the task so the task captures the new sort.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
            case R.id.letter_system:
            	sysgridView.setVisibility(View.VISIBLE);
                mygridView.setVisibility(View.GONE);
                onlinegridView.setVisibility(View.GONE);
                letter_system.setTextColor(Color.BLACK);
                letter_online.setTextColor(Color.GRAY);
                letter_mime.setTextColor(Color.GRAY);
                	sort = 1;
                	if(!isFristSys){
                		getLettersTask = new GetLettersTask();
                		getLettersTask.setListener(listener);
                		getLettersTask.execute();
                	}
                // The hint is touched only after a first result has arrived, so a fetch still
                // running does not show it.
                if (firstA) {
					if (sysLoaded == 1) {// 如果加载成功将提示语关闭
						no_data_layout_c_1.setVisibility(View.GONE);
					} else {
						no_data_layout_c_1.setVisibility(View.VISIBLE);
					}
				}
                // Hides the other tabs' hints so only the current tab's can be visible.
                no_data_layout_c_2.setVisibility(View.GONE); 
                no_data_layout_c_3.setVisibility(View.GONE); 
                
                break;

            case R.id.letter_online:
            	sysgridView.setVisibility(View.GONE);
                onlinegridView.setVisibility(View.VISIBLE);
                mygridView.setVisibility(View.GONE);
                System.out.println("2");
                letter_system.setTextColor(Color.GRAY);
                letter_online.setTextColor(Color.BLACK);
                letter_mime.setTextColor(Color.GRAY);
                	sort = 3;
                	if(!isFristOnLine){
                		getLettersTask = new GetLettersTask();
                		getLettersTask.setListener(listener);
                		getLettersTask.execute();
                	}
				if (firstB) {
					if (onlineLoaded == 1) {// 如果加载成功将提示语关闭
						no_data_layout_c_2.setVisibility(View.GONE);
					} else {
						no_data_layout_c_2.setVisibility(View.VISIBLE);
					}
				}

				no_data_layout_c_1.setVisibility(View.GONE);
				no_data_layout_c_3.setVisibility(View.GONE);
				break;

            case R.id.letter_mime:
            	sysgridView.setVisibility(View.GONE);
                onlinegridView.setVisibility(View.GONE);
                mygridView.setVisibility(View.VISIBLE);
                letter_system.setTextColor(Color.GRAY);
                letter_online.setTextColor(Color.GRAY);
                letter_mime.setTextColor(Color.BLACK);
               
                	// Sort 2 is the own-paper list, matching the value the listener files into
                	// myDatas.
                	sort = 2;
                	if(!isFristMy){
                		getLettersTask = new GetLettersTask();
                		getLettersTask.setListener(listener);
                		getLettersTask.execute();
                	}
                if (firstC) {
					if (myLoaded == 1) {// 如果加载成功将提示语关闭
						no_data_layout_c_3.setVisibility(View.GONE);
					} else {
						no_data_layout_c_3.setVisibility(View.VISIBLE);
					}
				}

				no_data_layout_c_1.setVisibility(View.GONE);
				no_data_layout_c_2.setVisibility(View.GONE);
                break;
            }
        }
    };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before any fetch completes, since adapters built in the listener need it.
		winth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		 View view = inflater.inflate(R.layout.letterpaper,container,false);
		 sysgridView = (GridView) view.findViewById(R.id.sys_gridview);
		 onlinegridView = (GridView) view.findViewById(R.id.online_gridview);
		 mygridView = (GridView) view.findViewById(R.id.my_gridview);
		 mInflater = LayoutInflater.from(getActivity());
		 no_data_layout_c_1 = (RelativeLayout) view.findViewById(R.id.no_data_layout_c_1);
		 no_data_layout_c_2 = (RelativeLayout) view.findViewById(R.id.no_data_layout_c_2);
		 no_data_layout_c_3 = (RelativeLayout) view.findViewById(R.id.no_data_layout_c_3);
		 letter_system = (RadioButton) view.findViewById(R.id.letter_system);
		 letter_online = (RadioButton) view.findViewById(R.id.letter_online);
		 letter_mime = (RadioButton) view.findViewById(R.id.letter_mime);
		 mRadioGroup = (RadioGroup) view.findViewById(R.id.yunmiao_mycenter_radioG);
		 mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		 // All three grids share one handler shape: record the position, then open the type
		 // dialog.
		 sysgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					index = arg2;
					chatDialog();
				}
			});
		 onlinegridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					index = arg2;
					chatDialog();
				}
			});
		 mygridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					index = arg2;
					chatDialog();
				}
			});
		 letter_system.setTextColor(Color.BLACK);
		 letter_online.setTextColor(Color.GRAY);
         letter_mime.setTextColor(Color.GRAY);
         // The first fetch uses the default sort 1, so the system tab is loaded first.
         getLettersTask = new GetLettersTask();
         getLettersTask.setListener(listener);
         getLettersTask.execute();
		return view;
	}

	/** 写信类型选择 */
	private void chatDialog(){
		// One entry per string in the type array, in array order; positions map to object values
		// below.
		dialog = new Dialog(getActivity());
		View view = mInflater.inflate(R.layout.yunmiao_type_dialog, null);
		dialog = Util.getDialog(getActivity(), view, dialog);
		ListView lv = (ListView) view.findViewById(R.id.list_lv);
		String[] types = getResources().getStringArray(R.array.youmiao_type);
		List<MenuItem> mItem = new ArrayList<MenuItem>();

		for (int i = 0; i < types.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(types[i]);
			mItem.add(item);
		}
		ListAdapter ada = new ListAdapter(mItem);
		lv.setAdapter(ada);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and 2 give object "1" and "3" and go through the address dialog;
				// position 1 gives "2" and starts the activity directly. setData runs first so the
				// bundle carries the chosen paper.
				if (arg2 == 0) {

					object = "1";
					setData();
					mialDialog();
					dialog.dismiss();
				} else if (arg2 == 1) {
					object = "2";
					setData();
					Intent intent = new Intent(getActivity(),YunmiaoWriteLetterActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Thumb", Thumb);
					bundle.putString("lid", lid);
					bundle.putString("rgb", rgb);
					bundle.putString("object", object);
					bundle.putString("mail", mail);
					intent.putExtras(bundle);
					// Request code 10003; onActivityResult here only passes the result to the
					// superclass.
					startActivityForResult(intent, 10003);
					dialog.dismiss();
				} else if (arg2 == 2) {
					object = "3";
					setData();
					mialDialog();
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Copies thumb, paper id and colour from the list for the current sort. Example: sort 3 with
	 * index 4 reads onlineDatas.get(4). A sort other than 1, 2 or 3 leaves the previous values.
	 */
	private void setData(){
		if (sort == 1) {
			Thumb = sysDatas.get(index).getThumb();
			lid = sysDatas.get(index).getLetterPaperId();
			rgb = sysDatas.get(index).getColour();
		} else if (sort == 2) {

			Thumb = myDatas.get(index).getThumb();
			lid = myDatas.get(index).getLetterPaperId();
			rgb = myDatas.get(index).getColour();
		} else if (sort == 3) {

			Thumb = onlineDatas.get(index).getThumb();
			lid = onlineDatas.get(index).getLetterPaperId();
			rgb = onlineDatas.get(index).getColour();
		}

	}
	
	/** 填写收信地址的窗口 */
	private void mialDialog(){
		// The address text is trimmed; an empty field is passed on as an empty string.
		mial_dialog = new Dialog(getActivity());
		View view = mInflater.inflate(R.layout.yunmiao_type_write_mial, null);
		mial_dialog = Util.getDialogOnMiddleIsScale(getActivity(), view, mial_dialog);
		final EditText et = (EditText) view.findViewById(R.id.edit_qq);
		Button sure = (Button) view.findViewById(R.id.sure_bth);
		Button cancle = (Button) view.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read when confirm is pressed, so the value is whatever the user typed by then.
				mail = et.getText().toString().trim();
				Intent intent = new Intent(getActivity(),
						YunmiaoWriteLetterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Thumb", Thumb);
				bundle.putString("lid", lid);
				bundle.putString("rgb", rgb);
				bundle.putString("object", object);
				bundle.putString("mail", mail);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10003);
				mial_dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mial_dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		 // Bitmaps are released before the superclass finishes destroying the fragment.
		 clear();
		super.onDestroy();
	}
	
	/**
	 * For each list with elements, looks up its thumb and portrait bitmaps in that list's adapter
	 * cache, recycles those found, then requests garbage collection. A list becomes non-empty only
	 * in the listener, which builds its adapter in the same step, so the adapter exists whenever
	 * its loop runs.
	 */
	private void clear(){
		if (sysDatas != null && sysDatas.size() > 0) {
			ImageCache imageCache = lAdapter.getImageChache();
			for (int i = 0; i < sysDatas.size(); i++) {
				// The key is a fixed address prefix plus the item's file name; a bitmap is found
				// only if it was cached under the same key.
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/395X490/" + sysDatas.get(i).getThumb());
				Bitmap bitmap2 = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/head/50X50/" + sysDatas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (bitmap2 != null) {
					bitmap2.recycle();
				}
			}
		}
		if (onlineDatas != null && onlineDatas.size() > 0) {
			ImageCache imageCache = onlineAdapter.getImageChache();
			for (int i = 0; i < onlineDatas.size(); i++) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/395X490/" + onlineDatas.get(i).getThumb());
				Bitmap bitmap2 = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/head/50X50/" + onlineDatas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (bitmap2 != null) {
					bitmap2.recycle();
				}
			}
		}
		if (myDatas != null && myDatas.size() > 0) {
			ImageCache imageCache = mineAdapter.getImageChache();
			for (int i = 0; i < myDatas.size(); i++) {
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/yunmiao/395X490/" + myDatas.get(i).getThumb());
				Bitmap bitmap2 = imageCache.getBitmapFromMemCache("http://file.letters.example/uploads/head/50X50/" + myDatas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (bitmap2 != null) {
					bitmap2.recycle();
				}
			}
		}
		System.gc();
	}

	/***** 加载   类型， 1为系统信纸，2为私人信纸，3为在线信纸 *******/
	GetLettersTask getLettersTask;
	/**
	 * Runs on completion of every GetLettersTask. The result is filed under the sort the task was
	 * created with, using the response that same task fetched.
	 */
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
			if(task instanceof GetLettersTask){
				// A null activity means the fragment is detached, so nothing touches views,
				// adapters or toasts.
				if (getActivity() == null) {
					return;
				}
				// This local sort shadows the field; comparing it with
				// SelectLetterFragment.this.sort shows a failure hint only if the user is still on
				// that tab. Example: a sort 1 fetch fails while the online tab is shown (field
				// sort 3), so hint 1 stays hidden; returning to the system tab shows it, because
				// firstA is true and sysLoaded is 0.
				int sort = ((GetLettersTask) task).taskSort;
				PaperResponse paperResponse = ((GetLettersTask) task).response;
				// Results other than OK change no flags, so the tab still refetches on its next
				// selection.
				if(result == TaskResult.OK){
					if(sort == 1){
						firstA = true;
						if(paperResponse != null){
							// Only the string "200" counts as success; any other code is treated
							// as no data.
							if(paperResponse.getCode().equals("200")){
								sysLoaded = 1;
								// The list is replaced, not appended to, and a new adapter is
								// built around it.
								sysDatas = paperResponse.getExtraData().getData();
								lAdapter = new PaperListAdapter(getActivity(), sysDatas, winth,sort);
								sysgridView.setAdapter(lAdapter);
								no_data_layout_c_1.setVisibility(View.GONE);
								isFristSys = true;
							}else{
								sysLoaded = 0;
								no_data_layout_c_1.setVisibility(sort == SelectLetterFragment.this.sort ? View.VISIBLE : View.GONE);
								// The grid is hidden here, but selecting this tab in the radio
								// group makes it visible again.
								sysgridView.setVisibility(View.GONE);
							}
						}else{
							sysLoaded = 0;
							no_data_layout_c_1.setVisibility(sort == SelectLetterFragment.this.sort ? View.VISIBLE : View.GONE);
							// A null response is treated as a network failure, and the toast shows
							// whichever tab is current.
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}else if(sort == 3){
						// Sort 3 results fill the online list and grid, mirroring the sort 1
						// branch.
						firstB = true;
						if(paperResponse != null){
							if(paperResponse.getCode().equals("200")){
								onlineLoaded = 1;
								onlineDatas = paperResponse.getExtraData().getData();
								onlineAdapter = new PaperListAdapter(getActivity(), onlineDatas, winth,sort);
								onlinegridView.setAdapter(onlineAdapter);
								no_data_layout_c_2.setVisibility(View.GONE);
								isFristOnLine = true;
							}else{
								onlineLoaded = 0;
								no_data_layout_c_2.setVisibility(sort == SelectLetterFragment.this.sort ? View.VISIBLE : View.GONE);
								onlinegridView.setVisibility(View.GONE);
							}
						}else{
							onlineLoaded = 0;
							no_data_layout_c_2.setVisibility(sort == SelectLetterFragment.this.sort ? View.VISIBLE : View.GONE);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}else if(sort == 2){
						// Sort 2 results fill the own-paper list and grid, mirroring the sort 1
						// branch.
						firstC = true;
						if(paperResponse != null){
							if(paperResponse.getCode().equals("200")){
								myLoaded= 1;
								myDatas = paperResponse.getExtraData().getData();
								mineAdapter = new PaperListAdapter(getActivity(),myDatas, winth,sort);
								mygridView.setAdapter(mineAdapter);
								no_data_layout_c_3.setVisibility(View.GONE);
								isFristMy = true;
							}else{
								myLoaded = 0;
								no_data_layout_c_3.setVisibility(sort == SelectLetterFragment.this.sort ? View.VISIBLE : View.GONE);
								mygridView.setVisibility(View.GONE);
							}
						}else{
							myLoaded = 0;
							no_data_layout_c_3.setVisibility(sort == SelectLetterFragment.this.sort ? View.VISIBLE : View.GONE);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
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

	/**
	 * Fetches papers for the sort current when the task is created, on a background thread, and
	 * keeps the response with the task for the listener.
	 */
	private class GetLettersTask extends GenericTask {
		/**
		 * Captured from the field when the task is constructed, so a tab switch during the fetch
		 * cannot change which list the result fills.
		 */
		private final int taskSort = sort;
		private PaperResponse response;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.letters.example/?");
			// Blocks on the background thread; the result is kept on the task for the listener to
			// read.
			response = api.getcloudpaper(taskSort, 1, 1);
			paperResponse = response;
			// Always reports OK; a missing response is told apart in the listener by its null
			// check.
			return TaskResult.OK;
		}
	}
	
	/**
	 * Backs the type dialog's list: one row per MenuItem, with its text and an image shown only
	 * when the item's flag is set.
	 */
	public class ListAdapter extends BaseAdapter {

		List<MenuItem> mItem;

		public ListAdapter(List<MenuItem> item) {
			mItem = item;
		}

		@Override
		public int getCount() {
			return mItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHoder;
			MenuItem item = mItem.get(position);
			// New rows are inflated and given a holder; recycled rows reuse the holder stored in
			// their tag, so findViewById runs once per row view.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.simple_layout_2,
						parent, false);
				viewHoder = new ViewHolder();
				viewHoder.text = (TextView) convertView
						.findViewById(R.id.text1);
				viewHoder.img = (ImageView) convertView.findViewById(R.id.img1);
				convertView.setTag(viewHoder);
			} else {

				viewHoder = (ViewHolder) convertView.getTag();
			}
			viewHoder.text.setText(item.getText());
			// The image visibility is set in both branches so a recycled row does not keep the
			// state of its previous item.
			if (item.isFlag()) {

				viewHoder.img.setVisibility(View.VISIBLE);
			} else {

				viewHoder.img.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Caches a row's text and image views so getView can skip lookups on recycled rows.
		 */
		public class ViewHolder {
			public TextView text;
			public ImageView img;
		}
	}
}
