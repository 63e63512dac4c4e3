/*
 * Shows two server lists, one for published posts (type "1") and one for reviews joined (type
 * "2"), as pull-to-refresh lists that a radio group switches so only one is visible. Each list has
 * three loaders: a first load, a pull refresh that refetches page 1, and a footer-click load that
 * appends the next page. These loaders and two delete tasks report to one shared listener, which
 * updates the data lists, adapters and footers. Page counters, total page counts and the row
 * picked for deletion are activity fields shared by the click handlers, background tasks and
 * listener. A long press records a row, then a popup confirms and starts the matching delete, and
 * on destroy each list's cached portrait bitmaps are recycled.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ArticleData;
import com.melvovik.data.ArticleListResponse;
import com.melvovik.data.BaseResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.RTPullListView.OnRefreshListener;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PostBarListMineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the long-click listener itself, so both lists share one handler that tells them apart
 * by view id.
 */
public class PostBarCenterActivity extends YoumengBaseActivity implements
		OnItemLongClickListener {
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	/**
	 * 上拉载更多
	 */
	private int publispage = 1;
	/**
	 * Page most recently requested for the review list; raised before each footer-click load and
	 * lowered again when that load fails, so it tracks the last page whose rows are shown.
	 */
	private int reviewpage = 1;
	private RTPullListView listview;
	/**
	 * Rows behind the publish list. The first load replaces this reference with the reply's list,
	 * which is also the list handed to the adapter, so later in-place adds, clears and removals
	 * show after notifyDataSetChanged.
	 */
	List<ArticleData> publishdatas = new ArrayList<ArticleData>();
	/**
	 * Same role for the review list, filled by the review loaders.
	 */
	List<ArticleData> reviewdatas = new ArrayList<ArticleData>();
	private PostBarListMineAdapter adapter;
	private PostBarListMineAdapter adapter2;
	private View footView;
	/**
	 * Progress bar inside the publish footer; both footers' click handlers and the more and
	 * refresh branches toggle this one bar.
	 */
	private ProgressBar moreProgressBar;
	private View footView2;
	/**
	 * Total pages from the first-load reply; it stays 0 until that reply arrives, so a footer
	 * click before then only shows the no-more toast.
	 */
	private int publish_totalpage;
	private int review_totalpage;

	private RTPullListView listview2;
	private PopupWindow popupWindow;
	/**
	 * Id of the post picked by the last long press; DeleteArticleTask reads it when its background
	 * work runs.
	 */
	private String articleId;
	/**
	 * Reply of whichever delete task finished last; both delete tasks write it and both delete
	 * branches read it.
	 */
	private BaseResponse deleteResponse;
	/**
	 * Starts false and becomes true after the first check of the publish button, so the radio
	 * listener runs that tab's page-1 load once; isFirst2 does the same for the review tab.
	 */
	private boolean isFirst = false;
	private boolean isFirst2 = false;

	/**
	 * Id of the review row picked by the last long press, read by DeleteCommentTask.
	 */
	private String commentId;

	/**
	 * Index in the visible tab's data list chosen by the last long press, used to remove that row
	 * after a successful delete.
	 */
	private int deletePosition;

	/**
	 * Confirmation text built on long press and read by the popup, so it must be set before
	 * btndeleteOperate runs.
	 */
	private String deleteContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the views and listeners, then starts the first publish-list load.
		initComponent();

	}

	private void initComponent() {
		setContentView(R.layout.postbar_center);
		inflater = LayoutInflater.from(this);

		radioGroup = (RadioGroup) findViewById(R.id.bar_center_radioGroup);
		radioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		// 我发布的帖子
		listview = (RTPullListView) findViewById(R.id.publish_listview);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarCenterActivity.this,
						PostBarListDetailActivity.class);
				Bundle b = new Bundle();
				// The position is shifted down by one to index the data list: position 1 reads
				// element 0.
				b.putString("articleId", publishdatas.get(arg2 - 1).getId());
				intent.putExtras(b);
				startActivity(intent);

			}

		});

		// The footer is inflated without a parent and added as a list footer, so it sits below the
		// last row and works as the load-more button.
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		listview.addFooterView(footView);
		listview.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each refresh builds a new task that fetches page 1; no running-status check is
				// made here, unlike the footer handler.
				getPostBarPublishReflashTask = new GetPostBarPublishReflashTask();
				getPostBarPublishReflashTask.setListener(listener);
				getPostBarPublishReflashTask.execute();
			}
		});

		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter is raised before the bound check. With 3 total pages, clicks move it
				// to 2 and then 3 and load those pages; the next click makes it 4 and only shows
				// the toast.
				// Only one more-load runs at a time, and a click during a running load starts
				// nothing.
				if (getPostBarPublishMoreTask != null) {
					if (getPostBarPublishMoreTask.getStatus() == Status.RUNNING)
						return;
				}
				publispage++;
				if (publispage <= publish_totalpage) {
					moreProgressBar.setVisibility(View.VISIBLE);
					getPostBarPublishMoreTask = new GetPostBarPublishMoreTask();
					getPostBarPublishMoreTask.setListener(listener);
					getPostBarPublishMoreTask.execute();
				} else {
					Toast.makeText(PostBarCenterActivity.this, "没有更多了",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 我参与的点评

		listview2 = (RTPullListView) findViewById(R.id.review_listview);
		listview2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PostBarCenterActivity.this,
						PostBarListDetailActivity.class);
				Bundle b = new Bundle();
				// Review rows open the detail screen with their article id rather than their own
				// id, so the detail shows the post the review belongs to.
				b.putString("articleId", reviewdatas.get(arg2 - 1).getArticleId());
				intent.putExtras(b);
				startActivity(intent);

			}

		});

		footView2 = inflater.inflate(R.layout.list_footview, null);

		listview2.addFooterView(footView2);
		listview2.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getPostBarReviewReflashTask = new GetPostBarReviewReflashTask();
				getPostBarReviewReflashTask.setListener(listener);
				getPostBarReviewReflashTask.execute();
			}
		});

		footView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same single-load guard and raise-then-check counter as the publish footer, using
				// the review page fields.
				if (getPostBarReviewMoreTask != null) {
					if (getPostBarReviewMoreTask.getStatus() == Status.RUNNING)
						return;
				}
				reviewpage++;
				if (reviewpage <= review_totalpage) {
					moreProgressBar.setVisibility(View.VISIBLE);
					getPostBarReviewMoreTask = new GetPostBarReviewMoreTask();
					getPostBarReviewMoreTask.setListener(listener);
					getPostBarReviewMoreTask.execute();
				} else {
					Toast.makeText(PostBarCenterActivity.this, "没有更多了",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Only the publish list loads at start; the review list loads on the first switch to its
		// tab.
		getPostBarPublishTask = new GetPostBarPublishTask();
		getPostBarPublishTask.setListener(listener);
		getPostBarPublishTask.execute();

		listview.setOnItemLongClickListener(this);
		listview2.setOnItemLongClickListener(this);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The lists are told apart by view id; a long press on any other list does nothing but is
		// still consumed.
		if (arg0.getId() == R.id.publish_listview) {
			articleId = publishdatas.get(arg2 - 1).getId();
			// The message is built before the popup is shown because btndeleteOperate reads
			// deleteContent while building it.
			deleteContent="您确定要删除"+publishdatas.get(arg2 - 1).getTitle()+"这个帖子?";
			btndeleteOperate(arg1, 1);
			// Setting the index after the popup is shown still comes before any confirm click,
			// which can only happen once the popup is on screen.
			deletePosition = arg2 - 1;
		} else if (arg0.getId() == R.id.review_listview) {
			commentId = reviewdatas.get(arg2 - 1).getId();
			deleteContent="您确定要删除"+reviewdatas.get(arg2 - 1).getTitle()+"这个评论?";
			btndeleteOperate(arg1, 2);
			deletePosition = arg2 - 1;
		}
		// Returning true consumes the press, so the list does not also fire the item click and
		// open the detail screen.
		return true;
	}

	/**
	 * Shows a centred confirmation popup over the pressed row; on confirm, flag 1 starts
	 * DeleteArticleTask and any other value starts DeleteCommentTask. Each call builds a new popup
	 * and replaces the popupWindow field.
	 */
	public void btndeleteOperate(View view, final int flag) {
		View loginwindow = LayoutInflater.from(this).inflate(
				R.layout.show_delete_pop, null);
		popupWindow = new PopupWindow(loginwindow, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		popupWindow.setContentView(loginwindow);
		// Focus lets the popup take key events such as back, and the background drawable lets a
		// PopupWindow close on back or an outside touch.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent_bg));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		TextView context = (TextView) loginwindow
				.findViewById(R.id.delete_content);
		context.setText(deleteContent);
		Button delete_queding = (Button) loginwindow
				.findViewById(R.id.delete_queding);
		Button delete_cancle = (Button) loginwindow
				.findViewById(R.id.delete_cancle);
		delete_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The started task reads articleId or commentId, which the long press that opened
				// this popup set.
				if (flag == 1) {
					DeleteArticleTask deleteArticleTask = new DeleteArticleTask();
					deleteArticleTask.setListener(listener);
					deleteArticleTask.execute();
				} else {
					DeleteCommentTask deleteCommentTask = new DeleteCommentTask();
					deleteCommentTask.setListener(listener);
					deleteCommentTask.execute();
				}
				// The popup closes right after the task starts; progress is then shown by the
				// listener's delete dialog.
				popupWindow.dismiss();

			}
		});
		delete_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.bar_publish_btn:
				listview.setVisibility(View.VISIBLE);
				listview2.setVisibility(View.GONE);
				// isFirst starts false, so the first check of this button starts another page-1
				// load even though initComponent already started one, after resetting publispage
				// to 1.
				if (!isFirst) {
					publispage = 1;
					getPostBarPublishTask = new GetPostBarPublishTask();
					getPostBarPublishTask.setListener(listener);
					getPostBarPublishTask.execute();
					isFirst = true;
				}
				break;
			case R.id.bar_review_btn:
				listview.setVisibility(View.GONE);
				listview2.setVisibility(View.VISIBLE);
				// The review page counter is not reset here; on this first load it still holds its
				// initial 1.
				if (!isFirst2) {
					getPostBarReviewTask = new GetPostBarReviewTask();
					getPostBarReviewTask.setListener(listener);
					getPostBarReviewTask.execute();
					isFirst2 = true;
				}

				break;
			}

		}
	};

	/**
	 * Latest task of each kind; the footer handlers read the more-task fields to skip clicks while
	 * one is running.
	 */
	GetPostBarReviewTask getPostBarReviewTask;
	GetPostBarPublishTask getPostBarPublishTask;
	GetPostBarReviewMoreTask getPostBarReviewMoreTask;
	GetPostBarPublishMoreTask getPostBarPublishMoreTask;
	GetPostBarPublishReflashTask getPostBarPublishReflashTask;
	GetPostBarReviewReflashTask getPostBarReviewReflashTask;
	/**
	 * One listener serves every task here, and each branch tests the task's class. Each list task
	 * keeps its own reply, so a branch reads what that task's call returned.
	 */
	private TaskListener listener = new TaskListener() {
		// Dialog shown by the last first-load or delete task. More and refresh tasks show none of
		// their own, so their branches dismiss whatever dialog this field last held.
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the two first loads and the two deletes show a blocking dialog, and
			// setCancelable lets the user close it with back.
			if (task instanceof GetPostBarPublishTask) {
				dialog = ProgressDialog.show(PostBarCenterActivity.this,
						"加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof GetPostBarReviewTask) {
				dialog = ProgressDialog.show(PostBarCenterActivity.this,
						"加载数据", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
			if (task instanceof DeleteArticleTask) {
				dialog = ProgressDialog.show(PostBarCenterActivity.this, "删除",
						"正在删除，请等候...");
				dialog.setCancelable(true);
			}

			if (task instanceof DeleteCommentTask) {
				dialog = ProgressDialog.show(PostBarCenterActivity.this, "删除",
						"正在删除，请等候...");
				dialog.setCancelable(true);
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Reads the reply kept on the finishing task itself; delete tasks are not list tasks,
			// so response is null for them and their branches use deleteResponse instead.
			ArticleListResponse response = (task instanceof ArticleListTask)
					? ((ArticleListTask) task).response : null;
			// Each background method shown returns OK, so the branch taken depends on the task's
			// class.
			if (task instanceof GetPostBarPublishTask
					&& result == TaskResult.OK) {

				dialog.dismiss();
				if (response != null) {
					// A code other than "200" leaves the list untouched and shows nothing; only a
					// null reply gets the network toast.
					if (response.getCode().equals("200")) {
						publish_totalpage = response.getExtraData()
								.getTotalPage();
						List<ArticleData> getdatas = response.getExtraData()
								.getData();
						publishdatas = getdatas;
						adapter = new PostBarListMineAdapter(
								PostBarCenterActivity.this, getdatas);
						listview.setAdapter(adapter);
						// Example: 3 total pages with publispage 1 keeps the footer visible, and 1
						// total page hides it. A reply with 0 total pages matches neither test, so
						// the footer stays visible.
						if (publish_totalpage == 1
								|| publispage == publish_totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}

					}

				} else
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

			}

			if (task instanceof GetPostBarPublishMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// On a null reply or a non-200 code the counter is lowered again, so the next
				// click asks for the same page: a failed load of page 3 puts publispage back to 2,
				// and the next click tries 3 again.
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<ArticleData> getdatas = response.getExtraData()
								.getData();
						// Appending in place works because publishdatas is the same list the
						// adapter was built with.
						publishdatas.addAll(getdatas);
						adapter.notifyDataSetChanged();
						if (publish_totalpage == 1
								|| publispage == publish_totalpage) {
							footView.setVisibility(View.GONE);
						} else {
							footView.setVisibility(View.VISIBLE);
						}
					} else
						publispage--;
				} else {
					publispage--;
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);

			}
			if (task instanceof GetPostBarPublishReflashTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				listview.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<ArticleData> getdatas = response.getExtraData()
								.getData();
						// Clearing and refilling in place, rather than replacing the reference,
						// keeps the adapter's list in step with the new rows.
						publishdatas.clear();
						publishdatas.addAll(getdatas);
						// The adapter is null when the first load never got a 200 reply, so the
						// refresh creates it on this list.
						if (adapter == null) {
							adapter = new PostBarListMineAdapter(
									PostBarCenterActivity.this, publishdatas);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// publish_totalpage keeps the first load's value, since the refresh never
						// reads the reply's total; the page counter resets to 1 only when that
						// stored total is above 1.
						if (publish_totalpage > 1) {
							publispage = 1;
							footView.setVisibility(View.VISIBLE);
						}
					}
				} else
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				listview.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);

			}

			// Mirrors the publish first load with the review fields; reviewpage is not reset here,
			// so the footer test uses the counter's current value.
			if (task instanceof GetPostBarReviewTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<ArticleData> getdatas = response.getExtraData()
								.getData();
						reviewdatas = getdatas;
						review_totalpage = response.getExtraData()
								.getTotalPage();
						adapter2 = new PostBarListMineAdapter(
								PostBarCenterActivity.this, getdatas);
						listview2.setAdapter(adapter2);
						if (review_totalpage == 1
								|| reviewpage == review_totalpage) {
							footView2.setVisibility(View.GONE);
						} else {
							footView2.setVisibility(View.VISIBLE);
						}
					}
				} else
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

			}
			if (task instanceof GetPostBarReviewMoreTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// As with the publish more-load, a null reply or a non-200 code lowers reviewpage
				// again so the next click retries the same page.
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<ArticleData> getdatas = response.getExtraData()
								.getData();
						reviewdatas.addAll(getdatas);
						adapter2.notifyDataSetChanged();
						if (review_totalpage == 1
								|| reviewpage == review_totalpage) {
							footView2.setVisibility(View.GONE);
						} else {
							footView2.setVisibility(View.VISIBLE);
						}
					} else
						reviewpage--;
				} else {
					reviewpage--;
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
				listview2.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);

			}
			if (task instanceof GetPostBarReviewReflashTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				listview2.onRefreshComplete();
				if (response != null) {
					if (response.getCode().equals("200")) {
						List<ArticleData> getdatas = response.getExtraData()
								.getData();
						// Clears and refills reviewdatas in place so adapter2, built on this list,
						// shows the refreshed rows.
						reviewdatas.clear();
						reviewdatas.addAll(getdatas);
						if (adapter2 == null) {
							adapter2 = new PostBarListMineAdapter(
									PostBarCenterActivity.this, reviewdatas);
							listview2.setAdapter(adapter2);
						} else {
							adapter2.notifyDataSetChanged();
						}
						if (review_totalpage > 1) {
							reviewpage = 1;
							footView2.setVisibility(View.VISIBLE);
						}
					}
				} else
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				listview2.setSelectionfoot();
				moreProgressBar.setVisibility(View.GONE);

			}

			// The row at the index saved on long press is removed only when the code is "200"; the
			// server's message is shown either way.
			if (task instanceof DeleteArticleTask && result == TaskResult.OK) {

				dialog.dismiss();
				if (deleteResponse != null) {
					if (deleteResponse.getCode().equals("200")) {
						publishdatas.remove(deletePosition);
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(PostBarCenterActivity.this,
							deleteResponse.getMessage(), Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

			}

			// Same handling for reviews, removing from reviewdatas and notifying adapter2.
			if (task instanceof DeleteCommentTask && result == TaskResult.OK) {

				dialog.dismiss();
				if (deleteResponse != null) {
					if (deleteResponse.getCode().equals("200")) {
						reviewdatas.remove(deletePosition);
						adapter2.notifyDataSetChanged();
					}
					Toast.makeText(PostBarCenterActivity.this,
							deleteResponse.getMessage(), Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(PostBarCenterActivity.this, "请检查网络",
							Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	/** A list task that keeps its own reply, read by the listener when this task finishes. */
	private abstract class ArticleListTask extends GenericTask {
		ArticleListResponse response;
	}
	
	/**
	 * 获取我发布的帖子
	 */
	private class GetPostBarPublishTask extends ArticleListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			// Always asks for page 1 of type "1", the same request the refresh task makes.
			response = melvovikApi.getMyArticleList("1", 1);
			return TaskResult.OK;
		}

	}

	private class GetPostBarPublishReflashTask extends ArticleListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			response = melvovikApi.getMyArticleList("1", 1);
			return TaskResult.OK;
		}

	}

	private class GetPostBarPublishMoreTask extends ArticleListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			// Reads publispage when the background work runs; the footer handler raised it just
			// before execute, so this is the next page.
			response = melvovikApi.getMyArticleList("1", publispage);
			return TaskResult.OK;
		}

	}

	/**
	 * 获取我参与的点评
	 */
	private class GetPostBarReviewTask extends ArticleListTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			// Type "2" selects the review list, page 1, as the review refresh also requests.
			response = melvovikApi.getMyArticleList("2", 1);
			return TaskResult.OK;
		}

	}

	private class GetPostBarReviewReflashTask extends ArticleListTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			response = melvovikApi.getMyArticleList("2", 1);
			return TaskResult.OK;
		}

	}

	private class GetPostBarReviewMoreTask extends ArticleListTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			// Reads reviewpage as already raised by the review footer handler.
			response = melvovikApi.getMyArticleList("2", reviewpage);
			return TaskResult.OK;
		}

	}

	private class DeleteArticleTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			// Writes the shared deleteResponse field, which the listener reads once this task
			// finishes.
			deleteResponse = melvovikApi.deleteArticleJ(articleId);
			return TaskResult.OK;
		}

	}

	private class DeleteCommentTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(PostBarCenterActivity.this,
					null);
			deleteResponse = melvovikApi.deleteCommentJ(commentId);
			return TaskResult.OK;
		}

	}

	public void btnClickReturnBeforeActivity(View view) {
		// Closes this screen and returns to the previous one in the back stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees cached portraits before the activity is torn down.
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles each row's portrait bitmap held in the adapter's memory cache, removes its key,
	 * then clears the cache. This relies on adapter or adapter2 being set whenever its list has
	 * rows, which holds because the initial load or a refresh sets each list's adapter.
	 */
	private void clear() {
		// An empty list skips its cache entirely, so a tab that was never loaded needs no adapter
		// here.
		if (publishdatas != null && publishdatas.size() > 0) {
			ImageCache imageCache = adapter.getImageChache();
			for (int i = 0; i < publishdatas.size(); i++) {
				// Each key is the fixed portrait prefix plus the row's portrait value; the same
				// key removes the entry, so the cache no longer hands out the recycled bitmap.
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.portal-files.example/uploads/head/100X100/"
								+ publishdatas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.portal-files.example/uploads/head/100X100/"
							+ publishdatas.get(i).getPortrait());
				}
			}
			// The cache is cleared once, after every row of this list has been checked.
			imageCache.clearCaches();
		}
		if (reviewdatas != null && reviewdatas.size() > 0) {
			ImageCache imageCache = adapter2.getImageChache();
			for (int i = 0; i < reviewdatas.size(); i++) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.portal-files.example/uploads/head/100X100/"
								+ reviewdatas.get(i).getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.portal-files.example/uploads/head/100X100/"
							+ reviewdatas.get(i).getPortrait());
				}
			}
			imageCache.clearCaches();
		}

		// Asks the VM for a collection after the bitmaps are recycled; the call is only a hint.
		System.gc();
	}
}
