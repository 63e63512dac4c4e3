/*
 * Runs the screen where a member writes a new post or, when a parent id is passed in, a reply. The
 * text can mix in bracketed face tokens and up to nine uploaded photos, and the post can then be
 * re-shared to social platforms. A photo from the camera or gallery is written to the file at
 * imagePath and sent by UploadPhotoTask, and the server's returned name is kept in imgs and shown
 * as a thumbnail. The commit button joins those names and sends everything through
 * DailyTrendPublicCommitTask. Background tasks store their replies in the fields response and
 * baseResponse, which the single taskListener reads afterwards; after a successful post it starts
 * each selected share, and either it or a share callback closes the activity with result 10002.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.UploadifyResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DailyTrendShareActivity extends YoumengBaseActivity {
	private Button commit_btn;
	private EditText shuruscad;
	private ImageButton commit_face_btn;
	private ImageButton commit_camera_btn;
	private LinearLayout faceLinearLayout;
	private JazzyViewPager faceViewPager;
	private TextView title_commit;
	private CirclePageIndicator indicator;
	private InputMethodManager imm;
	private String content = "";
	/**
	 * Parallel arrays from the application: faceNames[i] is the text inside a "[...]" token and
	 * faceIds[i] the drawable shown for it, both indexed by the count computed in the face grid's
	 * click handler.
	 */
	private String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	private Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	/**
	 * Index of the face page last reported by the indicator; it offsets grid positions into the
	 * face arrays.
	 */
	private int currentPage = 0;
	/**
	 * True while the face panel is visible; the face button toggles it and touching the text box
	 * resets it to false.
	 */
	private boolean isFaceShow = false;
	private PopupWindow popupWindow;
	/**
	 * Local JPEG path for the photo being added. It is set before the camera or gallery opens,
	 * then read by onActivityResult, UploadPhotoTask and the upload result handler, which deletes
	 * the file.
	 */
	private String imagePath;
	/**
	 * Reply of the last photo upload, written on the background thread and read in taskListener.
	 */
	private UploadifyResponse response;
	/**
	 * Server-side name of the last uploaded photo; AddImage reads it for the delete tag and the
	 * thumbnail address.
	 */
	private String image = "";
	/**
	 * Shared by DailyTrendPublicCommitTask and ShareTrackTask, each of which overwrites it with
	 * its own reply.
	 */
	private BaseResponse baseResponse;
	/**
	 * imgs, tags and layouts hold one entry per attached photo at the same index: the uploaded
	 * name, the delete button's tag (the same name) and the thumbnail's container in
	 * linearLayoutPhoto.
	 */
	private List<String> imgs = new ArrayList<String>();
	private List<String> tags = new ArrayList<String>();
	View.OnClickListener deleteClick;
	/**
	 * Comma-joined photo names sent with the post; rebuilt on every commit click.
	 */
	private String setImg = "";
	private LinearLayout linearLayoutPhoto;
	private List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
	private ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	private Context mContext;
	/**
	 * Empty for a new post; otherwise it is sent as the parent of a reply and switches the screen
	 * into reply mode.
	 */
	private String parent = "";
	private String dataId = "";
	private LinearLayout share_layout;
	private ImageView iv_1, iv_2, iv_3;
	private RelativeLayout rl_xinlang, rl_pengyouquan, rl_qq_zone;
	/**
	 * Image address from the intent, set only when code is "2" or "3"; while it stays empty the
	 * no-image share variants are used.
	 */
	private String getImage = "";
	private String place = "";
	private String device = "";
	private String code = "";
	/**
	 * Whether each platform is selected for syncing; Sina and QZone are only turned on through an
	 * authorized tap or a successful oauth.
	 */
	private Boolean OnClick_xinlang = false;
	private Boolean OnClick_pengyouquan = false;
	private Boolean OnClick_qqzone = false;
	/**
	 * Mirrors the sync checkbox; while false no share is started after a post.
	 */
	private Boolean isCheck = true;
	private LinearLayout img_layout;
	private CheckBox cb_btn;// 是否同步
	/**
	 * Arguments for ShareTrackTask, set just before it runs.
	 */
	private String mNumber;
	private String mType;
	private UMSocialService controller;
	/**
	 * Static, so it is shared by every instance of this activity; a weak reference does not keep
	 * its config from being collected.
	 */
	private static final Set<WeakReference<SocializeConfig>> wCigs = new HashSet<WeakReference<SocializeConfig>>();

	/**
	 * Hides the keyboard from the input box first, then closes the screen without setting a
	 * result.
	 */
	public void btnClickReturnBeforeActivity(View v) {
		imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: mContext must be set before initImageLoader uses it, and controller must
		// exist before onActivityResult asks it for an SSO handler. The parent, dataId and code
		// extras are required, since findViewById calls equals on parent and code.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_trend_share);
		mContext = this;
		initImageLoader();
		this.parent = this.getIntent().getExtras().getString("parent");
		this.dataId = this.getIntent().getExtras().getString("dataId");
		this.code = this.getIntent().getExtras().getString("code");
		SSlShare();
		findViewById();
		setListener();
		initFacePage();
	}

	private void findViewById() {
		// Removes one attached photo: the clicked button's tag is matched against tags, and that
		// index is dropped from imgs, layouts and tags while its thumbnail leaves the strip,
		// keeping the lists aligned.
		deleteClick = new View.OnClickListener() {
			public void onClick(View v) {
				String tag = v.getTag().toString();
				if (v.isClickable()) {
					for (int j = 0; j < imgs.size(); j++) {
						if (tag.equals(tags.get(j))) {
							imgs.remove(j);
							linearLayoutPhoto.removeView(layouts.get(j));
							layouts.remove(j);
							tags.remove(j);
						}
					}
				}
			}
		};

		commit_btn = (Button) findViewById(R.id.commit_btn);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		shuruscad = (EditText) findViewById(R.id.commit_edit);
		title_commit = (TextView) findViewById(R.id.title_commit);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		commit_face_btn = (ImageButton) findViewById(R.id.commit_face_btn);
		commit_camera_btn = (ImageButton) findViewById(R.id.commit_camera_btn);
		linearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayoutPhoto);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		img_layout = (LinearLayout) findViewById(R.id.img_layout);
		// A new post may carry photos; a reply hides the camera button, so it gets no photos, and
		// retitles the screen.
		if (this.parent.equals("")) {
			commit_camera_btn.setVisibility(View.VISIBLE);
		} else {
			commit_camera_btn.setVisibility(View.GONE);
			title_commit.setText("评论");
		}
		// code "1" hides the share panel; "2" and "3" pass an image to attach to shares. Any other
		// value leaves getImage empty.
		if (code.equals("1")) {
			share_layout.setVisibility(View.GONE);
		} else if (code.equals("2")) {
			getImage = this.getIntent().getExtras().getString("image");
		} else if (code.equals("3")) {
			getImage = this.getIntent().getExtras().getString("image");
		}
		// 同步转发有无选中处理
		cb_btn = (CheckBox) findViewById(R.id.cb_btn);
		// isCheck follows this checkbox through listener.
		cb_btn.setOnCheckedChangeListener(listener);

		rl_xinlang = (RelativeLayout) findViewById(R.id.rl_xinlang);
		rl_pengyouquan = (RelativeLayout) findViewById(R.id.rl_pengyouquan);
		rl_qq_zone = (RelativeLayout) findViewById(R.id.rl_qq_zone);
		// iv_1, iv_2 and iv_3 show the check state for Sina, WeChat Moments and QZone in that
		// order.
		iv_1 = (ImageView) findViewById(R.id.check_1);
		iv_2 = (ImageView) findViewById(R.id.check_2);
		iv_3 = (ImageView) findViewById(R.id.check_3);

	}

	private void setListener() {
		// A blank text is refused with a toast; when not logged in, Util.Login is called instead
		// of posting.
		commit_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
				content = shuruscad.getText().toString().trim();
				if (!content.equals("")) {
					setImg = "";
					// Names are joined newest first, matching the strip's order. With imgs [a, b]
					// the loop gives "a," then "b,a,", and the trailing comma is cut to give
					// "b,a"; with no photos setImg stays empty.
					for (int j = 0; j < imgs.size(); j++) {
						setImg = imgs.get(j) + "," + setImg;
					}
					if (!setImg.equals("")) {
						setImg = setImg.substring(0, setImg.length() - 1);
					}
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						// place and device are read by DailyTrendPublicCommitTask together with
						// content, setImg, parent and dataId.
						place = MelvoVikApplication.mPrefs.getString("city", "");
						device = "Android-" + Build.BRAND + "-"
								+ Build.MODEL;
						DailyTrendPublicCommitTask mDailyTrendPublicCommitTask = new DailyTrendPublicCommitTask();
						mDailyTrendPublicCommitTask.setListener(taskListener);
						mDailyTrendPublicCommitTask
								.execute(new TaskParams[] {});
					} else {
						Util.Login(mContext);
					}
				} else {
					setImg = "";
					Toast.makeText(mContext, "请您输入内容，再点OK", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		commit_camera_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(commit_camera_btn.getWindowToken(),
						0);
				// At most nine photos: the picker only opens while fewer than nine are attached.
				if (imgs.size() < 9) {
					btnUploadPicture(commit_camera_btn);
				} else
					Toast.makeText(mContext, "不能上传超过9张图片",
							Toast.LENGTH_SHORT).show();
			}
		});
		commit_face_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Toggles the panel; when opening, the keyboard is hidden and the UI thread pauses
				// 80 ms before the panel is shown.
				if (!isFaceShow) {
					imm.hideSoftInputFromWindow(shuruscad.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});

		// Tapping the text box always closes the face panel; returning false lets the EditText
		// still handle the touch, so focus and the keyboard work as usual.
		shuruscad.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				return false;
			}
		});
		rl_xinlang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unauthorized tap starts authorization instead of toggling, and oauth checks
				// the box only if it succeeds. An authorized tap flips the selection and its icon.
				if (!OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.SINA)) {
					oauth(SHARE_MEDIA.SINA);
				} else {
					if (OnClick_xinlang == false) {
						OnClick_xinlang = true;
						iv_1.setImageResource(R.drawable.check_true);
					} else {
						OnClick_xinlang = false;
						iv_1.setImageResource(R.drawable.check_false);
					}
				}
			}
		});
		rl_qq_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as Sina, for QZone with iv_3.
				if (!OauthHelper.isAuthenticated(mContext, SHARE_MEDIA.QZONE)) {
					oauth(SHARE_MEDIA.QZONE);
				} else {
					if (OnClick_qqzone == false) {
						OnClick_qqzone = true;
						iv_3.setImageResource(R.drawable.check_true);
					} else {
						OnClick_qqzone = false;
						iv_3.setImageResource(R.drawable.check_false);
					}
				}
			}
		});
		rl_pengyouquan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// WeChat Moments needs no authorization here, so a tap only flips the selection.
				if (OnClick_pengyouquan == false) {
					OnClick_pengyouquan = true;
					iv_2.setImageResource(R.drawable.check_true);
				} else {
					OnClick_pengyouquan = false;
					iv_2.setImageResource(R.drawable.check_false);
				}
			}
		});
	}

	/**
	 * 分享是否想同步选中监听事件
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// isCheck starts true and changes only through this callback.
			if (isChecked) {
				isCheck = true;
			} else {
				isCheck = false;
			}
		}
	};

	protected void onResume() {
		super.onResume();
	}

	private void AddImage() {
		// Builds one thumbnail cell for the name in image: a fixed-size picture with a delete
		// button pinned top right, added at index 0 of the strip so the newest photo is first.
		// tags and layouts get their entry here; the caller must already have added the name to
		// imgs so the three lists stay aligned.
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				(int) getResources().getDimension(R.dimen.upload_width),
				(int) getResources().getDimension(R.dimen.upload_width)));
		imageView.setPadding(10, 10, 10, 10);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(imageView);

		ImageView imageDelete = new ImageView(this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The tag is the uploaded file's name, which no other picture has. The delete handler looks
		// up this tag in tags to find the shared index into imgs, tags and layouts. Those three
		// lists must stay aligned by index.
		imageDelete.setTag(image);
		tags.add(image);
		imageDelete.setPadding(5, 5, 5, 5);
		imageDelete.setBackgroundResource(R.drawable.love_delete_img_btn);
		imageDelete.setOnClickListener(deleteClick);
		layout.addView(imageDelete, lp1);
		layouts.add(layout);
		linearLayoutPhoto.addView(layout, 0, menuLinerLayoutParames);
		// The thumbnail is fetched from the server by name through mImageWorker, which shows its
		// loading image and uses the cache set up in initImageLoader.
		mImageWorker.loadImage(
				"http://file.community.example/uploads/helpLoveReview/150X150/"
						+ image, imageView);
	}

	private void initFacePage() {
		// Builds four grid pages of faces; page i is backed by FaceAdapter(this, i). The panel
		// starts hidden, and currentPage is kept in step through the indicator's page callback.
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 4; i++)
			lv.add(getGridView(i));
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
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

	/**
	 * Each page is a seven-column grid that does not scroll; a click either deletes at the cursor
	 * or inserts a face.
	 */
	private GridView getGridView(int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell at position NUM on each page is backspace. Example: text "hi[ab]" with
				// the cursor at 6 sees ']' at 5, finds '[' at 2 and deletes 2 to 6, leaving "hi".
				// With the cursor at 0 nothing happens.
				if (arg2 == MelvoVikApplication.NUM) {// 点击退格键
					int selection = shuruscad.getSelectionStart();
					String text = shuruscad.getText().toString();
					if (selection > 0) {
						// The character before the cursor is checked. When it is ']', the whole
						// "[name]" token, back to the nearest '[' before it, is removed.
						// Otherwise a single character is deleted.
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							shuruscad.getText().delete(start, end);
						} else {
							shuruscad.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// Other positions map to consecutive face indexes across pages: on page 1,
					// position 3 gives NUM + 3. The text "[name]" is inserted at the cursor with
					// an image span over all of it, so the box shows the picture while the text
					// sent keeps the bracketed name, which backspace later removes as one token.
					int count = currentPage * MelvoVikApplication.NUM + arg2;// 计算这是第几张图片
					// 生成SpannableString对象
					SpannableString ss = new SpannableString("["
							+ faceNames[count] + "]");
					// 获取要显示的图片
					Drawable drawable = getResources().getDrawable(
							faceIds[count]);
					// Drawable对象中设置图片的边界
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());

					// 用Drawable生成一个ImageSpan对象
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);

					// SpannableString对象中添加一个Span对象
					ss.setSpan(
							span,
							0,
							("[" + faceNames[count] + "]").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// 获取输入框的editable
					shuruscad.getEditableText().insert(
							shuruscad.getSelectionStart(), ss);
					shuruscad.postInvalidate();
				}

			}
		});
		return gv;
	}

	/**
	 * Consumes ACTION_MOVE so the grid itself never scrolls, while down and up events still reach
	 * it and item clicks fire.
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/*
	 * 
	 * 上传照片
	 */
	public void btnUploadPicture(View view) {
		// Needs external storage. It creates the folder and then its images subfolder one at a
		// time, since mkdir makes only the last level, then shows a bottom popup offering camera
		// or gallery.
		if (Util.isSDCardReady()) {
			String dir = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin";
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdir();
			}

			String dir2 = Environment.getExternalStorageDirectory().getPath()
					+ "/myfengxin/images";
			File file2 = new File(dir2);
			if (!file2.exists()) {
				file2.mkdir();
			}

			View contentView = LayoutInflater.from(this).inflate(
					R.layout.capture_pop, null);
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.window_pop_bg_250));
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			Button camera = (Button) contentView.findViewById(R.id.camera);
			Button garrely = (Button) contentView.findViewById(R.id.garrely);

			camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					popupWindow.dismiss();
					// A fresh timestamped path is chosen per pick; the camera app is told to write
					// the photo there, and request 10001 brings control back to onActivityResult.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis() + ".jpg";
					PackageManager pm = getPackageManager();
					boolean doesHaveCamera = pm
							.hasSystemFeature(PackageManager.FEATURE_CAMERA);
					// Without a camera feature only a toast is shown and no capture starts.
					if (doesHaveCamera) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));

						startActivityForResult(intent, 10001);
					} else {
						Toast.makeText(mContext, getString(R.string.selectcameraapp_none), Toast.LENGTH_LONG).show();
					}
				}
			});
			garrely.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// For the gallery, imagePath is where the chosen picture will be rewritten
					// after decoding; request 10004 returns the picked content address.
					imagePath = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/myfengxin/images/"
							+ System.currentTimeMillis()
							+ ".jpg";
					popupWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);
				}
			});
		} else {
			Toast.makeText(mContext, "SD卡不存在，请检查你的sd卡", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// The SSO handler sees every result first, so authorization started by oauth can complete;
		// photo handling below runs on its own.
		super.onActivityResult(requestCode, resultCode, mIntent);
		// SSO授权回调
		UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, mIntent);
		}

		// Camera result: the photo already sits at imagePath, so it is compressed in place and
		// uploaded. A cancelled capture does nothing.
		if (10001 == requestCode) {
			if (resultCode == RESULT_OK) {
				if (imagePath != null) {
					Display currentDisplay = getWindowManager()
							.getDefaultDisplay();
					Util.compressImage(imagePath, 100, currentDisplay);
					UploadPhotoTask mUploadPhotoTask = new UploadPhotoTask();
					mUploadPhotoTask.setListener(taskListener);
					mUploadPhotoTask.execute(new TaskParams[] {});
				}
			}

		} else {

			// Gallery result: the picked image is decoded (600 is passed to Util.getBitpMap),
			// rotated by the angle Util.readPictureDegree reads from its file when the address
			// starts with "content:", and written to imagePath so UploadPhotoTask sends it like a
			// camera photo. If decoding gives null nothing is uploaded.
			if (resultCode == RESULT_OK && requestCode == 10004
					&& mIntent != null) {
				Uri selectedImage = mIntent.getData();
				Bitmap bm = Util.getBitpMap(this, selectedImage, 600);
				if (bm != null) {
					Matrix matrix = new Matrix();
					if (selectedImage.toString().startsWith("content:")) {
						String filePath = Util.getFilePath(this, selectedImage);
						int degree = Util.readPictureDegree(filePath);
						matrix.setRotate(degree);
					}
					Bitmap bm2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					Util.writeToFile(imagePath, bm2, 100);
					bm.recycle();
					UploadPhotoTask mUploadPhotoTask = new UploadPhotoTask();
					mUploadPhotoTask.setListener(taskListener);
					mUploadPhotoTask.execute(new TaskParams[] {});
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 提交内容
	private class DailyTrendPublicCommitTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Sends the post or reply with the fields captured by the commit click; it always
			// reports OK, so onPostExecute judges the outcome by baseResponse alone.
			MelvovikApi api = new MelvovikApi(mContext, null);
			baseResponse = api.setMemberDailyTrend(content, setImg, parent,
					dataId, place, device);
			return TaskResult.OK;
		}

	}

	// 上传图片
	private class UploadPhotoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Uploads the file at imagePath under the helpLoveReview category and leaves the reply
			// in response.
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.community.example/member/registerJson");
			response = api.uploadify(imagePath, "helpLoveReview");

			return TaskResult.OK;
		}
	}

	private void initImageLoader() {
		// 设置图片缓冲
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_commita");
		// Decoded thumbnails are sized to upload_width on both sides, and the memory cache gets a
		// third of 1 MB times Utils.getMemoryClass. For a value of 48 that is 1024 * 1024 * 48 / 3
		// = 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;// 内存大小
		mImageWorker = new ImageFetcher(mContext,
				(int) getResources().getDimension(R.dimen.upload_width),
				(int) getResources().getDimension(R.dimen.upload_width));
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * One listener serves all three task types and tells them apart with instanceof. dialog is
	 * shared: it is created in onPreExecute for commit and upload tasks only, and dismissed in
	 * onPostExecute for those same tasks.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;

		public String getName() {
			return null;
		}

		public void onCancelled(GenericTask task) {

		}

		public void onProgressUpdate(GenericTask task, Object param) {

		}

		public void onPreExecute(GenericTask task) {

			if (task instanceof DailyTrendPublicCommitTask) {
				if (parent.equals("")) {
					dialog = ProgressDialog.show(mContext, "发表", "正在处理，请等候...");
				} else {
					dialog = ProgressDialog.show(mContext, "评论", "正在处理，请等候...");
				}
				dialog.setCancelable(true);
			}

			if (task instanceof UploadPhotoTask) {
				dialog = ProgressDialog.show(mContext, "正在上传图片", "请您等候...");
				dialog.setCancelable(true);
			}
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof DailyTrendPublicCommitTask
					&& result == TaskResult.OK) {
				// Post result: on code 200 each selected share starts, with or without getImage,
				// but only while the sync box is checked; any other code goes to ExceptionUtil. A
				// null reply leaves the screen open with no message.
				dialog.dismiss();
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						if (isCheck) {
							if (!getImage.equals("")) {
								if (OnClick_pengyouquan) {// 如果需要同步到朋友圈
									String url = "www.community.example";
									System.out.println(getImage + "---getImage");
									shareToWeiXinCircle(content, url, getImage);
								}
								if (OnClick_xinlang) {// 如果需要同步到新浪微博
									share(
											SHARE_MEDIA.SINA,
											content,
											getImage,
											MelvoVikApplication.mPrefs.getString(
													"number", ""),
											"ACTION_HELPLOVE_SHARE");

								}

								if (OnClick_qqzone) {// 如果需要同步到QQ
									share(
											SHARE_MEDIA.QZONE,
											content,
											getImage,
											MelvoVikApplication.mPrefs.getString(
													"number", ""),
											"ACTION_HELPLOVE_SHARE");

								}
							} else {
								if (OnClick_pengyouquan) {// 如果需要同步到朋友圈
									String url = "www.community.example";
									shareToWeiXinCircleNoImage(content, url);
								}
								if (OnClick_xinlang) {// 如果需要同步到新浪微博
									shareNoImage(
											SHARE_MEDIA.SINA,
											content,
											MelvoVikApplication.mPrefs.getString(
													"number", ""),
											"ACTION_HELPLOVE_SHARE");

								}

								if (OnClick_qqzone) {// 如果需要同步到QQ
									shareNoImage(
											SHARE_MEDIA.QZONE,
											content,
											MelvoVikApplication.mPrefs.getString(
													"number", ""),
											"ACTION_HELPLOVE_SHARE");

								}
							}
						}
						// Sina and QZone shares call setResult and finish themselves in
						// onComplete, so the activity is only closed here when neither runs,
						// because neither is selected or sync is off. A WeChat Moments share
						// does not close it.
						if (!isCheck || (OnClick_qqzone != true && OnClick_xinlang != true)) {
							setResult(10002);
							finish();
						}

						imm.hideSoftInputFromWindow(shuruscad.getWindowToken(),
								0);
					} else {
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			// Share tracking shows nothing on success; only a non-200 reply is reported.
			if (task instanceof ShareTrackTask && result == TaskResult.OK) {
				if (baseResponse != null) {
					if (!baseResponse.getCode().equals("200")) {
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}

			if (task instanceof UploadPhotoTask
					&& result == TaskResult.OK) {
				dialog.dismiss();
				// Upload success: the local file is deleted and the returned name becomes image;
				// when non-empty it goes into imgs before AddImage adds the matching tag and cell.
				// A failed upload clears image and reports the error.
				if (response != null) {
					if (response.getCode().equals("200")) {
						Util.deleteFile(imagePath);
						image = response.getExtraData().getSrc();
						img_layout.setVisibility(View.VISIBLE);
						if (image != null && !image.equals("")) {
							imgs.add(image);
							AddImage();
						}
					} else {
						image = "";
						ExceptionUtil.Exception(mContext, response);
					}
				}
			}
		}
	};

	private void SSlShare() {
		// Gets the share service used by every share and oauth call here and installs the platform
		// config on it.
		this.controller = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		controller.setGlobalConfig(getSocialConfig(mContext));
	}

	private static final SocializeConfig getSocialConfig(final Context context) {
		// Takes the shared config, records a weak reference to it, and limits its platforms to
		// QZone, Sina, Tencent, Renren and Douban. WeChat and WeChat Moments are registered per
		// share in the two WeChat methods.
		SocializeConfig config = SocializeConfig.getSocializeConfig();
		WeakReference<SocializeConfig> ref = new WeakReference<SocializeConfig>(
				config);
		wCigs.add(ref);
		List<SHARE_MEDIA> supportMedias = new ArrayList<SHARE_MEDIA>();
		supportMedias.add(SHARE_MEDIA.QZONE);
		supportMedias.add(SHARE_MEDIA.SINA);
		supportMedias.add(SHARE_MEDIA.TENCENT);
		supportMedias.add(SHARE_MEDIA.RENREN);
		supportMedias.add(SHARE_MEDIA.DOUBAN);
		config.setPlatforms(supportMedias.toArray(new SHARE_MEDIA[supportMedias
				.size()]));
		return config;
	}

	/**
	 * 正常分享
	 * 
	 * @param testMedia
	 */
	private void share(SHARE_MEDIA testMedia, final String content,
			final String url, final String number, final String type) {
		// Shares text plus the image at url straight to one platform. Whatever the result,
		// onComplete sets result 10002 and finishes the activity. On code 200 with a logged-in
		// user, number and type are stored for ShareTrackTask and it is started.
		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(mContext, url));
		controller.directShare(mContext, testMedia,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						setResult(10002);
						finish();
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.",
									Toast.LENGTH_SHORT).show();
							if (MelvoVikApplication.mPrefs.getBoolean("login",
									false)) {
								mNumber = number;
								mType = type;
								ShareTrackTask mShareTrackTask = new ShareTrackTask();
								mShareTrackTask.setListener(taskListener);
								mShareTrackTask.execute(new TaskParams[] {});
							}
						} else {
							String eMsg = "";
							// Code -101 gets an extra label; other failure codes show only the
							// number.
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(mContext,
									"分享失败[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 无图 正常分享
	 * 
	 * @param testMedia
	 */
	private void shareNoImage(SHARE_MEDIA testMedia, final String content,
			final String number, final String type) {
		// Like share but without an image, and the tracking task starts on success without a login
		// check.
		controller.setShareContent(content);
		controller.directShare(mContext, testMedia,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						setResult(10002);
						finish();
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.",
									Toast.LENGTH_SHORT).show();
							mNumber = number;
							mType = type;
							ShareTrackTask mShareTrackTask = new ShareTrackTask();
							mShareTrackTask.setListener(taskListener);
							mShareTrackTask.execute(new TaskParams[] {});
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(mContext,
									"分享失败[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 添加微信 微信朋友圈
	private void shareToWeiXinCircleNoImage(String content, String url) {
		// Registers WeChat and WeChat Moments with the app ID and content url on the shared
		// config, then shares the text to Moments. Its callback only shows a toast, so it never
		// closes the screen.
		String appID = "YOUR_WEIXIN_APP_ID";
		String contentUrl = url;
		controller.getConfig().supportWXPlatform(mContext, appID, contentUrl);
		controller.getConfig().supportWXCirclePlatform(mContext, appID,
				contentUrl);
		controller.setShareContent(content);
		controller.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(mContext,
									"分享失败[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	// 添加微信 微信朋友圈
	private void shareToWeiXinCircle(String content, String url, String image) {
		// Same as shareToWeiXinCircleNoImage, with the image at the given address attached.
		String appID = "YOUR_WEIXIN_APP_ID";
		String contentUrl = url;
		controller.getConfig().supportWXPlatform(mContext, appID, contentUrl);
		controller.getConfig().supportWXCirclePlatform(mContext, appID,
				contentUrl);
		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(mContext, image));
		controller.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(mContext,
									"分享失败[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	private void oauth(SHARE_MEDIA testMedia) {
		// Starts authorization for Sina or QZone. Success means the returned bundle has a
		// non-empty uid; it then selects that platform and checks its icon, while a failure clears
		// both. Errors and cancels change nothing.
		controller.doOauthVerify(mContext, testMedia,
				new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA arg0) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							Toast.makeText(mContext, "授权成功.",
									Toast.LENGTH_SHORT).show();
							if (testMedia == SHARE_MEDIA.SINA) {
								OnClick_xinlang = true;
								iv_1.setImageResource(R.drawable.check_true);
							} else if (testMedia == SHARE_MEDIA.QZONE) {
								OnClick_qqzone = true;
								iv_3.setImageResource(R.drawable.check_true);
							}
						} else {
							Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT)
									.show();
							if (testMedia == SHARE_MEDIA.SINA) {
								OnClick_xinlang = false;
								iv_1.setImageResource(R.drawable.check_false);
							} else if (testMedia == SHARE_MEDIA.QZONE) {
								OnClick_qqzone = false;
								iv_3.setImageResource(R.drawable.check_false);
							}
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA arg0) {
					}
				});
	}

	/**
	 * 分享成功之后 调用接口
	 */
	private class ShareTrackTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Reports a finished share using mNumber and mType set by the caller, writing the
			// reply into the shared baseResponse.
			MelvovikApi api = new MelvovikApi(mContext, null);
			baseResponse = api.sharetrack(mNumber, mType);
			return TaskResult.OK;
		}
	}

}
