/*
 * Shows the comment list for one item, identified by the SomniationId extra, and lets the user
 * post a new comment that may contain face tokens. onResume loads page 1, each footer tap loads
 * the next page, and the post button sends the text and then reloads page 1. Every task writes its
 * result into a shared activity field and returns OK. The single taskListener reads that field in
 * onPostExecute, tells the tasks apart by type and updates the list and footer. A paged panel of
 * face grids inserts "[name]" tokens, drawn as images, at the cursor or deletes text before it.
 */
package com.melvovik.fengxin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.YunMengReviewData;
import com.melvovik.data.YunMengReviewResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.ui.adapter.YunMengReviewListAdapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class YunMengCommitActivity extends YoumengBaseActivity {
	private RTPullListView commit_listview;
	private Button commit_public_btn;
	/**
	 * Read once from the intent extras in onCreate and sent by every task.
	 */
	private String SomniationId;
	/**
	 * Page most recently requested. It is reset to 1 on resume and on post, raised before a
	 * load-more and lowered again when that load fails.
	 */
	private int page = 1;
	/**
	 * Taken from the last successful first-page response and 0 until then, so a footer tap before
	 * any load makes page 2 > 0 and only shows the "no more" toast.
	 */
	private int totalpage = 0;
	private RelativeLayout no_data_layout_1;
	/**
	 * Trimmed input captured on the main thread at click time, so the background post task reads a
	 * fixed value rather than the live EditText.
	 */
	private String content="";
	// 底部加载更多的View
	private View footView;
	private ProgressBar moreProgressBar;
	private LinearLayout faceLinearLayout;
	private JazzyViewPager faceViewPager;
	private InputMethodManager imm;
	private ImageButton commit_face_btn;
	private EditText shuruscad;
	private LayoutInflater inflater;
	private CirclePageIndicator indicator;
	private YunMengReviewListAdapter lrAdapter;
	/**
	 * The same list instance is given to lrAdapter, so load-more appends in place and
	 * notifyDataSetChanged is enough to show the new rows.
	 */
	List<YunMengReviewData> datas;
	/**
	 * Shared by both get tasks; onPostExecute reads whichever response was written last.
	 */
	private YunMengReviewResponse yunMengReviewResponse;
	BaseResponse baseResponse;
	/**
	 * Kept so the footer handler can ignore taps while a load-more is running.
	 */
	private GetYunmengCommitMoreTask getYunmengCommitMoreTask;
	
	// 表情
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames(); // 表情名称数组
	/**
	 * Indexed in parallel with faceNames by the global face index computed in the grid click
	 * handler.
	 */
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds(); // 表情图片数组
	// 当前表情页
	private int currentPage =0;
	// 表情的显示标志
	private  boolean isFaceShow = false; 
	/**
	 * 返回事件
	 * 
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(View view) {
		// 销毁当前Activity
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化当前Activity布局文件
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_team_commit);
		inflater = LayoutInflater.from(this);
		// The launching intent must carry extras holding a SomniationId string.
		Bundle bundle = this.getIntent().getExtras();
		SomniationId = bundle.getString("SomniationId");
		commit_listview = (RTPullListView) findViewById(R.id.commit_listview);
		commit_public_btn = (Button) findViewById(R.id.commit_public_btn);
		no_data_layout_1 = (RelativeLayout) findViewById(R.id.no_data_layout_1);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		commit_face_btn = (ImageButton) findViewById(R.id.commit_face_btn);
		shuruscad = (EditText) findViewById(R.id.shuruscad);
		shuruscad.requestFocus();
		shuruscad.setFocusable(true);
		commit_public_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = shuruscad.getText().toString().trim();
				// Input that is empty after trimming only shows a toast; nothing is sent.
				if (!content.equals("")) {
					PostYunmengCommitTask	postYunmengCommitTask = new PostYunmengCommitTask();
					postYunmengCommitTask.setListener(taskListener);
					postYunmengCommitTask.execute();
					// Reset because a successful post reloads the list from page 1.
					page = 1;
				} else {
					Toast.makeText(YunMengCommitActivity.this, "请您输入内容，再点OK",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		commit_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow  =false;
				imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
				// Returning false leaves the touch to the list, so it still scrolls after the
				// panel and keyboard are hidden.
				return false;
			}
		});
		commit_face_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				// Toggles the face panel; the keyboard is hidden first and there is a short pause
				// before the panel is shown.
				if(!isFaceShow){
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow =true;
				}else{
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow =false;
				}
					}
				});
		initFacePage();
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		// Added once here; onPostExecute only toggles its visibility.
		commit_listview.addFooterView(footView);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// page advances on every footer tap while no load-more task runs, even when the
				// check below fails. GetYunmengCommitMoreTask reads this field as the page to fetch.
				if (getYunmengCommitMoreTask != null
						&& getYunmengCommitMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				page++;
				// With totalpage 3, taps from page 1 fetch pages 2 and 3; the next tap makes page
				// 4 and shows the toast.
				if (page <= totalpage) {
					// 启动正在加载更多的缓冲滚动条
					moreProgressBar.setVisibility(View.VISIBLE);
					getYunmengCommitMoreTask = new GetYunmengCommitMoreTask();
					getYunmengCommitMoreTask
							.setListener(taskListener);
					getYunmengCommitMoreTask.execute();
				} else {
					Toast.makeText(YunMengCommitActivity.this, "没有更多了",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the list is rebuilt from page 1 and earlier
		// loaded pages are dropped.
		page = 1;
		GetYunmengCommitTask getYunmengCommitTask = new GetYunmengCommitTask();
		getYunmengCommitTask.setListener(taskListener);
		getYunmengCommitTask.execute();
		super.onResume();
	}

	/**
	 * 初始化表情页
	 */
	private void initFacePage() {
		final List<View> lv = new ArrayList<View>();
		// Always four face pages; each grid gets its page index for FaceAdapter.
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv,
				faceViewPager);
		faceViewPager.setAdapter(adapter); // 添加适配器，交给jazzypager切换左右滑动
		faceViewPager.setCurrentItem(currentPage);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		// The panel starts hidden and is only shown by commit_face_btn.
		faceLinearLayout.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}
		});
	}

	/**
	 * GridView表情页数据填充
	 * 
	 * @param pageIndex
	 * @return
	 */
	private GridView getGridView(final int pageIndex) {
		// 定义GridView
		GridView gv = new GridView(this);
		// Seven columns per face grid.
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		// 设置布局，填充父类
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		// 设置数据填充Adapter
		gv.setAdapter(new FaceAdapter(this, pageIndex));
		// Move events are consumed inside the grid, so the grid itself never scrolls.
		gv.setOnTouchListener(forbidenScroll());
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cell at position NUM acts as backspace; every other cell inserts a face.
				if (position == MelvoVikApplication.NUM) {// 退格
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					// At cursor 0 there is nothing before the cursor, so nothing is deleted.
					if (selection > 0) {
						// text2 is the character just before the cursor.
						String text2 = text.substring(selection - 1, selection);
						// Example: text "ab[x]" with the cursor at 5 has "]" at index 4 and "[" at
						// 2, so range 2..5 is deleted, leaving "ab". A "]" with no "[" before it
						// falls through to a one-character delete.
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
							// Deletes from the nearest "[" before the cursor up to the cursor, so
							// a face token "[name]" is removed in one step.
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							shuruscad.getText()
									.delete(start, end);
							return;
						}
						shuruscad.getText().delete(selection - 1,
								selection);
					}
				} else {
					// Global face index. Example: on page 1 at position 3, count is NUM + 3.
					int count = currentPage * MelvoVikApplication.NUM
							+ position;
					// 显示到界面
					SpannableString ss = new SpannableString("["
							+ faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(
							faceIds[count]);
					// An ImageSpan drawable needs bounds; with zero bounds nothing would be drawn.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					// The span covers the whole token, so the token shows as one image, and
					// exclusive flags keep text typed at its edges outside the span.
					ss.setSpan(
							span,
							0,
							("[" + faceNames[count] + "]")
									.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					shuruscad.getEditableText()
							.insert(shuruscad.getSelectionStart(), ss);
					shuruscad.postInvalidate();
				}
			}
		});
		return gv;
	}
	/**
	 * 禁止viewpager 和 gridview 的滑动冲突
	 * @return
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// True consumes the move; other actions return false so taps still reach item
				// clicks.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	/**
	 * 回收头像图片并清空图片缓存
	 */
	private void clear() {
		// Runs only after a first page has loaded, since datas and lrAdapter are assigned together
		// in onPostExecute.
		if (datas != null && datas.size() > 0) {
			ImageCache imageCache = lrAdapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				// Each row's avatar is looked up by a fixed head-image prefix plus its portrait
				// value, then recycled and removed from the memory cache.
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.app.example/uploads/head/100X100/"
								+ datas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.app.example/uploads/head/100X100/"
							+ datas.get(i).getPortrait());
				}
			}
			// Clears the rest of the adapter's cache after the per-row removals.
			imageCache.clearCaches();
		}
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Avatars are released before the superclass teardown.
		clear();
		super.onDestroy();
	}

	/**
	 * One listener serves all three task types. Only OK results are handled, and since every task
	 * returns OK, a failed request shows up as a null response field.
	 */
	private TaskListener taskListener = new TaskListener() {

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetYunmengCommitTask
					&& result == TaskResult.OK) {
				if (yunMengReviewResponse != null) {
					if (yunMengReviewResponse.getCode().equals("200")) {
						no_data_layout_1.setVisibility(View.GONE);
						commit_listview.setVisibility(View.VISIBLE);
						// Replaces both the list and the adapter, so earlier pages are discarded.
						datas = yunMengReviewResponse.getExtraData().getData();
						totalpage = yunMengReviewResponse.getExtraData()
								.getTotalPage();
						lrAdapter = new YunMengReviewListAdapter(
								YunMengCommitActivity.this, datas);
						commit_listview.setAdapter(lrAdapter);
						// Footer is hidden when there is a single page and shown otherwise.
						if (totalpage == 1) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						no_data_layout_1.setVisibility(View.VISIBLE);
						commit_listview.setVisibility(View.GONE);
					}
				} else {
					no_data_layout_1.setVisibility(View.VISIBLE);
					commit_listview.setVisibility(View.GONE);
					Toast.makeText(YunMengCommitActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (task instanceof GetYunmengCommitMoreTask
					&& result == TaskResult.OK ) {
				if (yunMengReviewResponse != null) {
					if (yunMengReviewResponse.getCode().equals("200")) {
						no_data_layout_1.setVisibility(View.GONE);
						commit_listview.setVisibility(View.VISIBLE);
						// Appends to the list lrAdapter already holds.
						datas.addAll(yunMengReviewResponse.getExtraData()
								.getData());
						lrAdapter.notifyDataSetChanged();
						// Example: after loading page 3 of 3 the footer is hidden.
						if (totalpage == 1 || page == totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else {
						// Rolls page back so the next footer tap requests the same page again.
						page--;
						no_data_layout_1.setVisibility(View.VISIBLE);
						commit_listview.setVisibility(View.GONE);
					}
				} else {
					page--;
					Toast.makeText(YunMengCommitActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
				// Runs whatever the outcome: the list scrolls toward the footer and the spinner
				// stops.
				commit_listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);
			}
			if (task instanceof PostYunmengCommitTask
					&& result == TaskResult.OK ) {
				// On "200" the first page is reloaded and the input cleared; other codes change
				// nothing visible.
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						GetYunmengCommitTask getYunmengCommitTask = new GetYunmengCommitTask();
						getYunmengCommitTask.setListener(taskListener);
						getYunmengCommitTask.execute();
						shuruscad.setText("");
					}
				} else {
					Toast.makeText(YunMengCommitActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public String getName() {
			return null;
		}
	};
	/**
	 * 获取评论第一页
	 */
	private class GetYunmengCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Always requests page 1, independent of the page field.
			MelvovikApi api = new MelvovikApi(YunMengCommitActivity.this,
					"http://www.app.example/?");
			yunMengReviewResponse = api.getonesomniationreview(SomniationId,
					1);
			return TaskResult.OK;
		}
	}
	/**
	 * 获取当前页的评论
	 */
	private class GetYunmengCommitMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(YunMengCommitActivity.this,
					"http://www.app.example/?");
			// Reads the page field when it runs; the footer handler has already raised it.
			yunMengReviewResponse = api.getonesomniationreview(SomniationId,
					page);
			return TaskResult.OK;
		}
	}

	/**
	 * 发表评论
	 */
	private class PostYunmengCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends SomniationId and the content captured at click time; the result goes to
			// baseResponse.
			MelvovikApi api = new MelvovikApi(YunMengCommitActivity.this, null);
			baseResponse = api.reviewSomniation(SomniationId,
					content);
			return TaskResult.OK;
		}
	}
}
