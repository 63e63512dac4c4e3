/*
 * Edits and publishes a greeting tied to the LoveHelpDetailData from the "data" extra, with the
 * text prefilled from "content". onCreate starts a background lookup of messages already stored
 * for helpLoveId. When publish is pressed, the result of that lookup decides between adding to an
 * existing message and sending a new one. The background tasks write their replies into fields,
 * which the shared taskListener reads when each task completes. An emoji panel of four swipeable
 * 7-column grids inserts "[name]" tags that are drawn as images.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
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
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveHelpDetailData;
import com.melvovik.data.LoveHelpMessageDetailData;
import com.melvovik.data.LoveHelpMessageDetailResponse;
import com.melvovik.data.LoveHelpSendMessageResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoveGreatingPublishActivity extends YoumengBaseActivity {
	private EditText shuruscad;
	private Button publish_btn;

	/**
	 * Filled by GetMessageByHelpLoveIdTask and null until it finishes, so pressing publish before
	 * then takes the new-message path.
	 */
	private LoveHelpMessageDetailResponse messageDetailResponse;
	/**
	 * Reply of SendMessageTask; taskListener treats null as a network failure.
	 */
	LoveHelpSendMessageResponse baseResponse;
	BaseResponse baseResponse2;
	private InputMethodManager imm;
	/**
	 * Parallel arrays: faceNames[k] is the tag text and faceIds[k] the drawable for the same
	 * emoji, indexed by page * NUM + cell.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	private JazzyViewPager faceViewPager;
	private CirclePageIndicator indicator;
	/**
	 * Kept current by the indicator's page listener and used to turn a cell position into an emoji
	 * index.
	 */
	private int currentPage = 0;
	private boolean isFaceShow = false;
	private ImageButton commit_face_btn;
	LoveHelpDetailData data;
	private String content = "";
	private LinearLayout faceLinearLayout;
	private Context mContext;
	/**
	 * Copied from the LoveHelpDetailData in onCreate; helpLoveId keys the initial lookup, and all
	 * three values go into SendMessageTask.
	 */
	private String helpLoveId = "";
	private String number = "";
	private String point = "";
	/**
	 * Id of the first existing message, set just before AddMessageTask runs and read by it.
	 */
	private String id = "";
	public void btnClickReturnBeforeActivity(View viw) {

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_greating_publish);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		content = bundle.getString("content");
		data = (LoveHelpDetailData) bundle.getSerializable("data");
		helpLoveId = data.getHelpLoveId();
		number = data.getNumber();
		point = data.getPoint();
		publish_btn = (Button) findViewById(R.id.publish_btn);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		shuruscad = (EditText) findViewById(R.id.commit_edit);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		imm = (InputMethodManager) LoveGreatingPublishActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);

		commit_face_btn = (ImageButton) findViewById(R.id.commit_face_btn);
		// A non-empty extra is put into the input so the chosen greeting appears ready to edit.
		if (!content.equals("")) {
			shuruscad.setText(content);
		}
		publish_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text replaces the field so the background task sends exactly what
				// passed the empty check.
				content = shuruscad.getText().toString().trim();
				if (!"".equals(content)) {
					// Each null check guards one level of the nested reply; a missing level or an
					// empty list falls through to creating a new message, otherwise the first
					// message's id is used.
					if (null != messageDetailResponse
							&& null != messageDetailResponse.getExtraData()
							&& null != messageDetailResponse.getExtraData()
									.getMessages()) {
						if (messageDetailResponse.getExtraData().getMessages()
								.size() > 0) {
							id = messageDetailResponse
									.getExtraData().getMessages().get(0)
									.getMessageId();
							AddMessageTask addMessageTask = new AddMessageTask();
							addMessageTask.setListener(taskListener);
							addMessageTask.execute();
						} else {
							SendMessageTask sendMessageTask = new SendMessageTask();
							sendMessageTask.setListener(taskListener);
							sendMessageTask.execute();
						}
					} else {
						SendMessageTask sendMessageTask = new SendMessageTask();
						sendMessageTask.setListener(taskListener);
						sendMessageTask.execute();
					}
				} else {
					// Empty or whitespace-only input starts no task and only shows a prompt.
					Toast.makeText(mContext, "请您输入内容，再点OK", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		commit_face_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the panel: one tap hides the soft keyboard and shows the emoji grids,
				// the next hides them again.
				if (!isFaceShow) {
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
					try {
						Thread.sleep(80);// 解决此bug阻止键盘的弹出
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);// 显示表情
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});

		// Tapping the input hides the emoji panel; returning false lets the EditText still handle
		// the touch, so the cursor moves and the keyboard can open.
		shuruscad.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				return false;
			}
		});

		initFacePage();


		GetMessageByHelpLoveIdTask getMessageByHelpLoveIdTask = new GetMessageByHelpLoveIdTask();
		getMessageByHelpLoveIdTask.setListener(taskListener);
		getMessageByHelpLoveIdTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds one grid per emoji page, four in all, and wires them into the pager and its dot
	 * indicator; the panel starts hidden until the face button is pressed.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int arg0) {
				currentPage = arg0;
			}
		});
	}

	/**
	 * 每个表情页对应的GridView
	 */
	private GridView getGridView(int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 如果position == MelvoVikApplication.NUM则为删除按钮
				if (arg2 == MelvoVikApplication.NUM) {
					// Delete key: for "hi[smile]" with the cursor at 9, text2 is "]" and
					// lastIndexOf("[", 8) is 2, so delete(2, 9) removes the whole tag and leaves
					// "hi". Otherwise only the character before the cursor goes, and at position 0
					// nothing is deleted.
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						int start = text.lastIndexOf("[", selection - 1);
						if ("]".equals(text2) && start >= 0) {
							int end = selection;
							shuruscad.getText().delete(start, end);
						} else {
							shuruscad.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// Turns page and cell into a global index; page 1, cell 3 gives NUM + 3, which
					// picks the matching name and drawable.
					int count = currentPage * MelvoVikApplication.NUM + arg2;
					// 生成EditSpannable用于替换
					SpannableString ss = new SpannableString("["
							+ faceNames[count] + "]");
					Drawable drawable = getResources().getDrawable(
							faceIds[count]);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					// 用ImageSpan使用图片替换
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					// The span covers the whole "[name]" text, so the image replaces it on screen
					// while the editable still holds the tag text that is sent and that the delete
					// key recognises.
					ss.setSpan(span, 0, ("[" + faceNames[count] + "]")
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					shuruscad.getEditableText().insert(
							shuruscad.getSelectionStart(), ss);
					shuruscad.postInvalidate();
				}
			}
		});
		return gv;
	}

	/**
	 * 设置GridView不可滑动
	 */
	private View.OnTouchListener forbidenScroll() {
		// Returning true for ACTION_MOVE consumes drags so the grid never scrolls; down and up
		// events return false and still reach the grid, so cells can be tapped.
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Shared by all three tasks, which it tells apart with instanceof.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {
			// A cancelable progress dialog appears only for the two publish tasks; the initial
			// lookup runs without one.
			if (task instanceof SendMessageTask
					|| task instanceof AddMessageTask) {
				dialog = ProgressDialog.show(mContext, "发表", "正在处理，请等候...");
				dialog.setCancelable(true);
			}

		}

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// Runs only on TaskResult.OK, which every task returns, so a failed call shows up as a
			// null reply field instead. Code "200" sets result 10002 and closes the screen, and
			// the server's message is toasted in either case.
			if (task instanceof SendMessageTask && result == TaskResult.OK) {
				if (null != dialog) {
					dialog.dismiss();
				}
				if (null != baseResponse) {
					if (baseResponse.getCode().equals("200")) {
						setResult(10002);
						finish();
					}
					Toast.makeText(mContext, baseResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}

			// Same handling as above, reading baseResponse2 from AddMessageTask.
			if (task instanceof AddMessageTask && result == TaskResult.OK) {
				if (null != dialog) {
					dialog.dismiss();
				}
				if (null != baseResponse2) {
					if (baseResponse2.getCode().equals("200")) {
						setResult(10002);
						finish();
					}
					Toast.makeText(mContext, baseResponse2.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Stores the messages for helpLoveId in messageDetailResponse; the listener has no branch for
	 * this task, so the result matters only when publish is pressed.
	 */
	private class GetMessageByHelpLoveIdTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(LoveGreatingPublishActivity.this, null);
			messageDetailResponse = melvovikApi
					.lovegetMessageByHeloploveId(helpLoveId);
			return TaskResult.OK;
		}

	}

	
	/**
	 * Sends content against the id of the first existing message and keeps the reply in
	 * baseResponse2.
	 */
	private class AddMessageTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(
					LoveGreatingPublishActivity.this, null);
			baseResponse2 = melvovikApi.loveaddMessage(id, content);
			return TaskResult.OK;
		}
	}

	/**
	 * Sends a new message built from number, point, helpLoveId and content, keeping the reply in
	 * baseResponse.
	 */
	private class SendMessageTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(
					LoveGreatingPublishActivity.this, null);
			baseResponse = melvovikApi.loveHelpsendMessage(number,
					point, helpLoveId, content);
			return TaskResult.OK;
		}

	}

}
