/*
 * Shows the reviews posted on one picture and lets the user post a new review made of text and
 * emoji faces. onCreate reads the picture id from the launching intent, wires the views, builds
 * the face pager and starts a background fetch of the reviews. Two background tasks store their
 * server responses in fields, and one shared listener reads those fields in onPostExecute to fill
 * the list or show a toast; a successful post starts a fresh fetch. On destroy, cached portrait
 * bitmaps for the loaded reviews are recycled and the image cache is emptied.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.TasteReviewOneData;
import com.melvovik.data.TasteReviewOneResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.ui.adapter.TasteReviewListAdapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图评论
 */
public class TastePicCommitActivity extends YoumengBaseActivity{
	
	/**
	 * Stays null until the first successful fetch; clear() uses that null to skip cache cleanup.
	 */
	private List<TasteReviewOneData> datas;
	private TasteReviewListAdapter yrAdapter;
	
	/**
	 * Picture id from the intent extra "TastePicId"; both tasks send it to the server.
	 */
	private String TastePicId;
	/**
	 * Trimmed input text, captured on the UI thread before TasteCommitTask starts and read by that
	 * task in the background.
	 */
	private String content = "";
	
	private Button commit_public_btn;
	private ListView commit_listview;
	/**
	 * Written by GetTasteCommitTask in the background and read by the listener afterwards; null is
	 * treated as a network failure.
	 */
	private TasteReviewOneResponse tasteReviewOneResponse;
	private BaseResponse baseResponse;

	private LinearLayout faceLinearLayout;
	private JazzyViewPager faceViewPager;
	private CirclePageIndicator indicator;
	private InputMethodManager imm;
	private ImageButton commit_face_btn;
	private EditText shuruscad;
	
	/**
	 * faceNames and faceIds are parallel arrays indexed by the absolute face index computed in the
	 * grid click handler.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	/**
	 * Face page currently shown, kept up to date by the indicator's page listener and used to turn
	 * a grid position into an absolute face index.
	 */
	private int currentPage = 0;
	/**
	 * True while the face panel is visible; the face button toggles it and touching the list
	 * clears it.
	 */
	private boolean isFaceShow = false;

	// 点击左上方的返回，结束这个activity
	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
	}

	/** ******************************生命周期的回调方法************************************ */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.love_help_team_commit);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		TastePicId = this.getIntent().getExtras().getString("TastePicId");
		commit_listview = (ListView) this.findViewById(R.id.commit_listview);
		commit_public_btn = (Button) findViewById(R.id.commit_public_btn);

		faceLinearLayout = (LinearLayout) this.findViewById(R.id.face_ll);
		faceViewPager = (JazzyViewPager) this.findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);

		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		commit_face_btn = (ImageButton) this.findViewById(R.id.commit_face_btn);

		shuruscad = (EditText) this.findViewById(R.id.shuruscad);

		shuruscad.requestFocus();
		shuruscad.setFocusable(true);
		
		commit_public_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty or whitespace-only input is rejected with a toast instead of being sent.
				content = shuruscad.getText().toString().trim();
				if (!content.equals("")) {
					// Each click creates a new task, and its result comes back through the shared
					// taskListener.
					TasteCommitTask commitTask = new TasteCommitTask();
					commitTask.setListener(taskListener);
					commitTask.execute();
				} else {
					Toast.makeText(TastePicCommitActivity.this, "请您输入内容，再点OK", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Touching the list closes both the face panel and the soft keyboard; returning false lets
		// the list still scroll and take clicks.
		this.commit_listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent e) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
				return false;
			}
		});
		commit_face_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 隐藏系统键盘，显示表情布局
				// 显示表情
				if (!isFaceShow) {
					// 隐藏输入法
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(),
							0);
					// An 80 ms pause on this thread falls between hiding the keyboard and showing
					// the face panel.
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}// 延迟80毫秒
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		// Builds the pager and leaves the face panel hidden, which matches isFaceShow starting as
		// false.
		initFacePage();
		
		// 页面显示时，先获取网络数据
		GetTasteCommitTask commitTask = new GetTasteCommitTask();
		commitTask.setListener(taskListener);
		commitTask.execute();
		
		//页面显示时，隐藏输入键盘
		imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 初始化表情ViewPager
	private void initFacePage() {
		// 生成装入ViewPager的gridview列表
		List<View> lv = new ArrayList<View>();
		// Four face pages are built, and page i gets a FaceAdapter for index i.
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);

		// Page changes are observed through the indicator, whose listener keeps currentPage in
		// step with the pager.
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 生成每个表情GridView
	private GridView getGridView(int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		// Drags are swallowed, so the grid never scrolls on its own inside the pager.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The cell at position NUM is the delete key; every other position is a face. With
				// "ab[x]" and the cursor at 5, the char before is "]" and lastIndexOf("[", 4) is
				// 2, so delete(2, 5) removes the whole "[x]" token.
				if (position == MelvoVikApplication.NUM) {
					int selectionStart = shuruscad.getSelectionStart(); 
					String body = shuruscad.getText().toString();
					if (selectionStart > 0) {
						// 光标前的字符为"]"时，删除整个表情
						String tempStr = body.substring(selectionStart -1, selectionStart);
						int start = body.lastIndexOf("[", selectionStart - 1);
						// A "]" with no "[" before it falls back to deleting one character, as
						// does any other character.
						if("]".equals(tempStr) && start >= 0){
							int end = selectionStart;
							shuruscad.getText().delete(start, end);
						}else {
							shuruscad.getText().delete(selectionStart-1, selectionStart);
						}
					}
				} else {
					// Absolute face index: page 1, position 3 gives NUM + 3.
					int count = currentPage * MelvoVikApplication.NUM + position;
					// The text stays "[name]" under an ImageSpan covering the whole token, so the
					// field shows the image while getText().toString() still yields the bracketed
					// name that gets posted.
					SpannableString ss = new SpannableString("["
							+ faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(
							faceIds[count]);
					// A drawable needs bounds to be drawn, so it is sized to its intrinsic width
					// and height.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					ss.setSpan(span, 0, ("[" + faceNames[count] + "]")
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Inserted at the cursor rather than appended at the end.
					shuruscad.getEditableText().insert(shuruscad.getSelectionStart(),ss);
					shuruscad.postInvalidate();
				}
			}
		});
		return gv;
	}

	/**
	 * Consumes only ACTION_MOVE; taps still reach the grid's item click handler because other
	 * actions return false.
	 */
	private OnTouchListener forbidenScroll() {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		// Frees cached bitmaps before the superclass teardown.
		clear();
		super.onDestroy();
	}
	
	/**
	 * For each loaded review, builds the portrait URL from getPortrait(), recycles and removes
	 * that bitmap if it is cached, then clears the whole cache. yrAdapter is set together with
	 * datas, so it exists whenever datas is non-empty.
	 */
	private void clear(){
		//清空图片缓存
		if(datas!=null){
		if(datas.size()>0){
			ImageCache imageCache = yrAdapter.getImageChache();
			for(int i=0;i<datas.size();i++){//清空图片
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.example/uploads/head/100X100/"+datas.get(i).getPortrait());
				if(bitmap!=null){
					bitmap.recycle();
					imageCache.remove("http://file.example/uploads/head/100X100/"+datas.get(i).getPortrait());//从缓存中清除
				}
			}
			imageCache.clearCaches();//清除整个Hashmap
			}
		}
		System.gc();
	}
	
	/**********************************内部类************************************/
	
	private class GetTasteCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Runs off the UI thread and returns OK whatever the outcome; a null response is how
			// the listener detects failure.
			MelvovikApi mApi = new MelvovikApi(TastePicCommitActivity.this, null);
			tasteReviewOneResponse = mApi.travelImageReviewOne(TastePicId, 1);
			return TaskResult.OK;
		}

	}
	
	private class TasteCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mApi = new MelvovikApi(TastePicCommitActivity.this, null);
			// Posts the content captured on the click that started this task.
			baseResponse = mApi.travelImageReview(TastePicId,content);
			return TaskResult.OK;
		}

	}

	private TaskListener taskListener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// One listener serves both task types, so it branches on the task's class.
			if (task instanceof GetTasteCommitTask) {
				if (result == TaskResult.OK) {
					if (tasteReviewOneResponse != null) {
						if(tasteReviewOneResponse.getCode().equals("200")){//正确返回
							
							// A new list and adapter are built each time, so the reload after a
							// post replaces the old list entirely.
							datas = new ArrayList<TasteReviewOneData>();
							for(TasteReviewOneData topic:tasteReviewOneResponse.getExtraData().getData()){
								datas.add(topic);
							}
							yrAdapter = new TasteReviewListAdapter(TastePicCommitActivity.this, datas);
							commit_listview.setAdapter(yrAdapter);
						}else{
							Toast.makeText(TastePicCommitActivity.this, tasteReviewOneResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(TastePicCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof TasteCommitTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						// The input is cleared and the list refetched only on code "200"; any
						// other code leaves the typed text in place.
						if(baseResponse.getCode().equals("200")){//正确返回
							// 评论成功后重新加载评论列表
							GetTasteCommitTask commitTask = new GetTasteCommitTask();
							commitTask.setListener(taskListener);
							commitTask.execute();
							shuruscad.setText("");
						}
					}else{
						Toast.makeText(TastePicCommitActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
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
}
