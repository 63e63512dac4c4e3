/*
 * Shows the profile of the user whose number is saved under "number" in the application
 * preferences, inside a scroller activity that has a sliding menu. onCreate inflates the views,
 * wires the click handlers and builds an image fetcher backed by a memory cache. It then starts
 * GetPerInfoTask, which fetches member info on a background thread and leaves the response in the
 * shared personalInfoResponse field. The task listener shows a progress dialog before the call.
 * When the call finishes with code "200", the listener copies the extra data into the data field
 * and fills each view, mapping numeric codes to labels and loading the portrait and album
 * thumbnails. Returning from the edit screen with the agreed result code reloads the profile, and
 * returning from the follow list updates the follow count; onDestroy recycles the loaded bitmaps
 * and clears the cache.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.data.PersonalInfoResponse;
import com.melvovik.fragment.MenuFragment;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.PersonalScrollView;
import com.melvovik.helper.RotateAnimation;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with PersonalScrollView as its turn listener, and passes itself to
 * RotateAnimation as the listener for interpolated time.
 */
public class PersonalInfoActivity extends BaseScrollerActivity implements
		RotateAnimation.InterpolatedTimeListener, PersonalScrollView.onTurnListener {

	/**
	 * Image fetcher sized to the portrait dimensions and used for both the portrait and the album
	 * thumbnails; initImageLoader creates it, and onCreate calls initImageLoader before starting
	 * the task so it exists when results arrive.
	 */
	private ImageResizer mImageWorker;
	private PersonalScrollView personalScrollView;
	private ImageView iv_personal_bg;

	private LinearLayout fav_layout, fan_layout, praise_layout, kuohao0_layout,
			linearlayout1;
	/**
	 * linearlayout2 holds the default content shown when there are no photos; linearlayout1 holds
	 * the photo strip and is made visible once thumbnails exist.
	 */
	private LinearLayout linearlayout2, lookmore_layout;// 用户没添加照片加载默认背景

	/**
	 * Set only by a successful load in onPostExecute and null before that; the edit button
	 * serializes it into its extras, and clear() uses it to rebuild the portrait cache key.
	 */
	private PersonalInfoExtraData data;
	/**
	 * Written by _doInBackground on the worker thread and read by onPostExecute on the main
	 * thread; AsyncTask makes the background write visible to the post-execute callback.
	 */
	private PersonalInfoResponse personalInfoResponse;
	private GetPerInfoTask getPerInfoTask;
	private TextView per_fengxinhao, per_nickname, per_tucao, favnum,
			fans_num, praise_num, per_sex, per_age, per_zodiac, per_star,
			per_address, per_hometowm, per_purpose, per_realname, per_blood,
			per_career, per_income, per_family_background, per_pay_style,
			per_unacceptable1, per_unacceptable2, per_unacceptable3,
			per_appreciate, whether_child, whether_live_together,
			whether_divorced, whether_property_notarization, whether_look_child,
			whether_buy_house, whether_buy_car;
	private ImageView protrait;// 用户头像
	private Button per_edit_btn, per_look_less_btn, per_look_more_btn,menu;// 编辑,查看部分个人信息按钮
	/**
	 * Background id string taken from the response and used to pick one of the bundled background
	 * drawables.
	 */
	private String backNum;
	private TextView school,education,school_time;
	/**
	 * Shared with mImageWorker through setImageCache; clear() empties it and sets it to null.
	 */
	ImageCache imageCache;
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	private int screenWidth;
	/**
	 * One ImageView per album thumbnail, rebuilt on each call to setSlideMenu; each view is tagged
	 * with its index.
	 */
	private ArrayList<ImageView> menuList = null;// 相册图片
	LinearLayout menuLinerLayout;
	/**
	 * Comma-split thumbnail names; setSlideMenu uses them to load images and clear() uses them to
	 * rebuild the same cache keys.
	 */
	String[] photos = null;

	private ProgressDialog dialog;

	/**
	 * Callbacks for tasks this screen starts; both the pre- and post-execute callbacks act only
	 * when the task is a GetPerInfoTask.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetPerInfoTask) {
				dialog = ProgressDialog.show(PersonalInfoActivity.this,
						"加载用户信息", "正在加载，请等候...");
				// A cancelable dialog lets the user dismiss it with back, but this code does not
				// stop the running task.
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The dialog is dismissed only in this OK branch; onDestroy dismisses any dialog still
			// showing.
			if (task instanceof GetPerInfoTask && result == TaskResult.OK) {

				dialog.dismiss();
				// The code must equal the string "200"; for any other code or a null response,
				// every view keeps its previous text.
				if (personalInfoResponse != null
						&& personalInfoResponse.getCode().equals("200")) {
					data = personalInfoResponse.getExtraData();

					// Background choice: a null or empty id, "0", or any unknown value gives
					// back_01, and "1", "2" and "3" give back_02, back_03 and back_04. For
					// example, "2" gives back_03.
					if (data.getImZoneBackGroundId() != null
							&& !data.getImZoneBackGroundId().equals("")) {
						backNum = data.getImZoneBackGroundId();
						if (backNum.equals("") || backNum.equals("0")) {
							iv_personal_bg
									.setImageResource(R.drawable.back_01);
						} else {
							if (backNum.equals("1")) {
								iv_personal_bg
										.setImageResource(R.drawable.back_02);
							} else if (backNum.equals("2")) {
								iv_personal_bg
										.setImageResource(R.drawable.back_03);
							} else if (backNum.equals("3")) {
								iv_personal_bg
										.setImageResource(R.drawable.back_04);
							} else {
								iv_personal_bg
										.setImageResource(R.drawable.back_01);
							}
						}

					} else {
						iv_personal_bg.setImageResource(R.drawable.back_01);
					}

					// The portrait URL is the head-image prefix plus the portrait name; clear()
					// builds this same string as the memory-cache key, so the two must stay
					// identical.
					mImageWorker.loadImage(
							"http://file.app.example/uploads/head/100X100/" + data.getPortrait(),
							protrait, 8);
					// A missing or empty number blanks the field and hides its bracket layout as
					// well.
					if (data.getNumber() != null
							&& !data.getNumber().equals("")) {
						per_fengxinhao.setText(data.getNumber());
					} else {
						per_fengxinhao.setText("");
						kuohao0_layout.setVisibility(View.GONE);

					}
					per_nickname.setText(data.getNickName());
					// A null or empty description falls back to the tucao_text string resource.
					if (data.getDescription() != null) {
						if (!data.getDescription().equals("")) {
							per_tucao.setText(data.getDescription());
						} else {
							per_tucao.setText(getResources().getString(
									R.string.tucao_text));
						}
					} else {
						per_tucao.setText(getResources().getString(
								R.string.tucao_text));
					}
					// The follow, fan and praise counts show "0" when the value is null or empty.
					if (data.getFavnum() != null
							&& !data.getFavnum().equals("")) {
						favnum.setText(data.getFavnum());
					} else {
						favnum.setText("0");
					}
					if (data.getFensnum() != null
							&& !data.getFensnum().equals("")) {
						fans_num.setText(data.getFensnum());
					} else {
						fans_num.setText("0");
					}
					if (data.getCount() != null
							&& !data.getCount().equals("")) {
						praise_num.setText(data.getCount());
					} else {
						praise_num.setText("0");
					}
					// "M" shows the male label and "L" the female label; any other non-empty value
					// and null blank the field, while an empty string leaves the old text in
					// place.
					if (data.getGender() != null) {// 性别
						if (!data.getGender().equals("")) {
							if (data.getGender().equals("M")) {
								per_sex.setText("男");
							} else if (data.getGender().equals("L")) {
								per_sex.setText("女");
							} else {
								per_sex.setText("");
							}

						}
					} else {
						per_sex.setText("");
					}
					per_age.setText(data.getAge());
					// Codes "1" to "12" map in order to the Chinese zodiac animals, from rat to
					// pig. Any other value, such as "13", leaves the field unchanged.
					if (data.getShuxiang() != null) {
					if (data.getShuxiang().equals("1")) {
						per_zodiac.setText("鼠");
					} else if (data.getShuxiang().equals("2")) {
						per_zodiac.setText("牛");
					} else if (data.getShuxiang().equals("3")) {
						per_zodiac.setText("虎");
					} else if (data.getShuxiang().equals("4")) {
						per_zodiac.setText("兔");
					} else if (data.getShuxiang().equals("5")) {
						per_zodiac.setText("龙");
					} else if (data.getShuxiang().equals("6")) {
						per_zodiac.setText("蛇");
					} else if (data.getShuxiang().equals("7")) {
						per_zodiac.setText("马");
					} else if (data.getShuxiang().equals("8")) {
						per_zodiac.setText("羊");
					} else if (data.getShuxiang().equals("9")) {
						per_zodiac.setText("猴");
					} else if (data.getShuxiang().equals("10")) {
						per_zodiac.setText("鸡");
					} else if (data.getShuxiang().equals("11")) {
						per_zodiac.setText("狗");
					} else if (data.getShuxiang().equals("12")) {
						per_zodiac.setText("猪");
					}
					}
					// Codes "1" to "12" map in order to the Western star signs, from Aries to
					// Pisces. Unmatched values leave the field unchanged.
					if (data.getStar() != null) {
					if (data.getStar().equals("1")) {
						per_star.setText("白羊座");
					} else if (data.getStar().equals("2")) {
						per_star.setText("金牛座");
					} else if (data.getStar().equals("3")) {
						per_star.setText("双子座");
					} else if (data.getStar().equals("4")) {
						per_star.setText("巨蟹座");
					} else if (data.getStar().equals("5")) {
						per_star.setText("狮子座");
					} else if (data.getStar().equals("6")) {
						per_star.setText("处女座");
					} else if (data.getStar().equals("7")) {
						per_star.setText("天秤座");
					} else if (data.getStar().equals("8")) {
						per_star.setText("天蝎座");
					} else if (data.getStar().equals("9")) {
						per_star.setText("射手座");
					} else if (data.getStar().equals("10")) {
						per_star.setText("摩羯座");
					} else if (data.getStar().equals("11")) {
						per_star.setText("水瓶座");
					} else if (data.getStar().equals("12")) {
						per_star.setText("双鱼座");
					}
					}
					// Old thumbnail views are removed first so a reload after editing does not
					// append duplicates; the photo strip then replaces the default layout.
					if (data.getAlbums().getThumb() != null
							&& !data.getAlbums().getThumb().equals("")) {
						menuLinerLayout.removeAllViews();
						setSlideMenu();
						linearlayout2.setVisibility(View.GONE);
						linearlayout1.setVisibility(View.VISIBLE);
					}
					per_address.setText(data.getResidence());
					per_hometowm.setText(data.getHometown());
					
					// Codes "1" to "19" map to fixed purpose labels. Unmatched values leave the
					// previous text.
					if (data.getMfriends() != null) {
					if (data.getMfriends().equals("1")) {
						per_purpose.setText("我想谈恋爱");
					} else if (data.getMfriends().equals("2")) {
						per_purpose.setText("一起K歌");
					} else if (data.getMfriends().equals("3")) {
						per_purpose.setText("一起泡吧");
					} else if (data.getMfriends().equals("4")) {
						per_purpose.setText("一起看电影");
					} else if (data.getMfriends().equals("5")) {
						per_purpose.setText("一起爬山");
					} else if (data.getMfriends().equals("6")) {
						per_purpose.setText("一起看海");
					} else if (data.getMfriends().equals("7")) {
						per_purpose.setText("一起旅游/郊游");
					} else if (data.getMfriends().equals("8")) {
						per_purpose.setText("一起运动");
					} else if (data.getMfriends().equals("9")) {
						per_purpose.setText("一起听音乐会");
					} else if (data.getMfriends().equals("10")) {
						per_purpose.setText("一起宅");
					} else if (data.getMfriends().equals("11")) {
						per_purpose.setText("一起寻乐");
					} else if (data.getMfriends().equals("12")) {
						per_purpose.setText("开车兜风");
					} else if (data.getMfriends().equals("13")) {
						per_purpose.setText("寻找另一半");
					} else if (data.getMfriends().equals("14")) {
						per_purpose.setText("散步聊天");
					} else if (data.getMfriends().equals("15")) {
						per_purpose.setText("寻找知己");
					} else if (data.getMfriends().equals("16")) {
						per_purpose.setText("逛街");
					} else if (data.getMfriends().equals("17")) {
						per_purpose.setText("泡图书馆");
					} else if (data.getMfriends().equals("18")) {
						per_purpose.setText("烹饪美食");
					} else if (data.getMfriends().equals("19")) {
						per_purpose.setText("我要找学伴 我想当学霸");
					}
					}

					per_realname.setText(data.getMemberName());

					school.setText(data.getEducation());//学校
					school_time.setText(data.getEducationTime());
					education.setText(data.getDegree());//学历
					// The three zero-tolerance lines each get a numeric prefix; for example, value
					// X becomes "1、X".
					per_unacceptable1.setText("1、"+data.getZeroTolerance_1());
					per_unacceptable2.setText("2、"+data.getZeroTolerance_2());
					per_unacceptable3.setText("3、"+data.getZeroTolerance_3());
					per_appreciate.setText(data.getMerit());

					 // These fields are shown as the server sends them, with no mapping.
					 whether_child.setText(data.getChildren());
					 whether_live_together.setText(data.getLivetogether());
					 whether_divorced.setText(data.getDivorce());
					 whether_property_notarization.setText(data.getNotarization());
					 whether_look_child.setText(data.getTakekid());
					 whether_buy_house.setText(data.getHousepurchase());
					 whether_buy_car.setText(data.getCarpurchase());

				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

	};

	/**
	 * The order matters: views must exist before listeners are set, and the image worker must
	 * exist before the task can deliver results. On a fresh instance getPerInfoTask is null, so
	 * the load starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
		initImageLoader();

		// 判断是否在运行
		if (getPerInfoTask == null
				|| getPerInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
			getPerInfoTask = new GetPerInfoTask();
			getPerInfoTask.setListener(listener);
			getPerInfoTask.execute();
		}

	}

	/**
	 * Inflates the layout and binds every view. The background image is handed to
	 * PersonalScrollView, and the photo strip is set to horizontal so thumbnails line up in a row.
	 */
	protected void initView() {
		setContentView(R.layout.personal_info);
		personalScrollView = (PersonalScrollView) findViewById(R.id.personalScrollView);
		iv_personal_bg = (ImageView) findViewById(R.id.iv_personal_bg);
		personalScrollView.setTurnListener(this);
		personalScrollView.setImageView(iv_personal_bg);
		menu=(Button)findViewById(R.id.menu);
		protrait = (ImageView) findViewById(R.id.protrait);
		fav_layout = (LinearLayout) findViewById(R.id.fav_layout);
		fan_layout = (LinearLayout) findViewById(R.id.fan_layout);
		praise_layout = (LinearLayout) findViewById(R.id.praise_layout);
		kuohao0_layout = (LinearLayout) findViewById(R.id.kuohao0_layout);
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		lookmore_layout = (LinearLayout) findViewById(R.id.lookmore_layout);
		menuLinerLayout = (LinearLayout) findViewById(R.id.photos_linear);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		favnum = (TextView) findViewById(R.id.favnum);
		fans_num = (TextView) findViewById(R.id.fans_num);
		praise_num = (TextView) findViewById(R.id.praise_num);
		per_tucao = (TextView) findViewById(R.id.per_tucao);
		per_nickname = (TextView) findViewById(R.id.per_nickname);
		per_fengxinhao = (TextView) findViewById(R.id.per_fengxinhao);
		per_sex = (TextView) findViewById(R.id.per_sex);
		per_age = (TextView) findViewById(R.id.per_age);
		per_zodiac = (TextView) findViewById(R.id.per_zodiac);
		per_star = (TextView) findViewById(R.id.per_star);
		per_address = (TextView) findViewById(R.id.per_address);
		per_hometowm = (TextView) findViewById(R.id.per_hometowm);
		per_purpose = (TextView) findViewById(R.id.per_purpose);
		per_realname = (TextView) findViewById(R.id.per_realname);
		per_blood = (TextView) findViewById(R.id.per_blood);
		per_career = (TextView) findViewById(R.id.per_career);
		per_income = (TextView) findViewById(R.id.per_income);
		per_family_background = (TextView) findViewById(R.id.per_family_background);
		per_pay_style = (TextView) findViewById(R.id.per_pay_style);
		per_unacceptable1 = (TextView) findViewById(R.id.per_unacceptable1);
		per_unacceptable2 = (TextView) findViewById(R.id.per_unacceptable2);
		per_unacceptable3 = (TextView) findViewById(R.id.per_unacceptable3);
		per_appreciate = (TextView) findViewById(R.id.per_appreciate);
		whether_child = (TextView) findViewById(R.id.whether_child);
		whether_live_together = (TextView) findViewById(R.id.whether_live_together);
		whether_divorced = (TextView) findViewById(R.id.whether_divorced);
		whether_property_notarization = (TextView) findViewById(R.id.whether_property_notarization);
		whether_look_child = (TextView) findViewById(R.id.whether_look_child);
		whether_buy_house = (TextView) findViewById(R.id.whether_buy_house);
		whether_buy_car = (TextView) findViewById(R.id.whether_buy_car);
		per_edit_btn = (Button) findViewById(R.id.per_edit_btn);
		per_look_less_btn = (Button) findViewById(R.id.per_look_less_btn);
		per_look_more_btn = (Button) findViewById(R.id.per_look_more_btn);
		education=(TextView)findViewById(R.id.per_education);
		school=(TextView)findViewById(R.id.per_school);
		school_time=(TextView)findViewById(R.id.per_school_time);
		
	}

	/**
	 * The edit screen and the follow list are opened for a result with request codes that
	 * onActivityResult checks. The fan and praise lists use the same activity with types "1" and
	 * "3" but return nothing.
	 */
	private void setListener() {
		menu.setOnClickListener(new View.OnClickListener() {
			 @Override
			   public void onClick(View v) {
			    getSlidingMenu().toggle(true);
			   }  
		});
		// 编辑信息点击事件
		per_edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(PersonalInfoActivity.this,
						PersonalInfoEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PersonalInfoExtraData", data);
				// The edit screen receives the current data, possibly null, together with code
				// "0".
				bundle.putString("code", "0");
				intent.putExtras(bundle);
				startActivityForResult(intent,
						32012);
			}
		});

		// 点击展开基本信息
		per_look_more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				per_look_less_btn.setVisibility(View.VISIBLE);
				per_look_more_btn.setVisibility(View.GONE);
				lookmore_layout.setVisibility(View.VISIBLE);
			}
		});

		// 点击收缩基本信息
		per_look_less_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				per_look_more_btn.setVisibility(View.VISIBLE);
				per_look_less_btn.setVisibility(View.GONE);
				lookmore_layout.setVisibility(View.GONE);
			}
		});

		// 关注人数
		fav_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this,
						PersonalFollowActivity.class);
				// Type "2" with the follow-list title; request code 23125 must match the check in
				// onActivityResult that updates favnum.
				intent.putExtra("type", "2");
				intent.putExtra("title", "我的关注");
				intent.putExtra("number",
						MelvoVikApplication.mPrefs.getString("number", ""));
				startActivityForResult(intent,
						23125);
			}
		});
		// 粉丝数
		fan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this,
						PersonalFollowActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("title", "我的粉丝");
				intent.putExtra("number",
						MelvoVikApplication.mPrefs.getString("number", ""));
				startActivity(intent);
			}
		});

		// 赞数
		praise_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfoActivity.this,
						PersonalFollowActivity.class);
				intent.putExtra("type", "3");
				intent.putExtra("title", "我的赞");
				intent.putExtra("number",
						MelvoVikApplication.mPrefs.getString("number", ""));
				startActivity(intent);
			}
		});

	}

	@Override
	public void interpolatedTime(float interpolatedTime) {

	}

	@Override
	public void onTurn() {

		RotateAnimation animation = new RotateAnimation();
		animation.setFillAfter(true);
		animation.setInterpolatedTimeListener(this);
	}



	/**
	 * Returning from the edit screen with result 25489 reloads the profile unless a load is still
	 * running, which avoids two tasks writing the shared response.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// 个人信息编辑页面返回
		if (requestCode == 32012
				&& resultCode == 25489) {
			// 判断是否在运行
			if (getPerInfoTask != null
					&& getPerInfoTask.getStatus() == AsyncTask.Status.RUNNING) {

			} else {// 重新运行
				getPerInfoTask = new GetPerInfoTask();
				getPerInfoTask.setListener(listener);
				getPerInfoTask.execute();
			}

		}
		// 关注列表返回
		if (requestCode == 23125
				&& resultCode == 87635) {
			// The follow list returns its count as an int extra, with 0 when absent; for example,
			// 7 becomes "7".
			favnum.setText(resultIntent.getIntExtra("favNum", 0) + "");
		}

	}

	/**
	 * Always returns OK, even when the API gives back null; onPostExecute handles a null response
	 * through its null check.
	 */
	private class GetPerInfoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi melvovikApi = new MelvovikApi(PersonalInfoActivity.this,
					"http://www.app.example/?");

			String number = MelvoVikApplication.mPrefs.getString("number", "");
			// The result is kept in the activity field rather than returned, so onPostExecute
			// reads it from there.
			personalInfoResponse = melvovikApi.getmenberinfo(number);
			return TaskResult.OK;
		}

	}

	// 菜单操作
	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String menuTag = view.getTag().toString();
			if (view.isClickable()) {
				for (int i = 0; i < menuList.size(); i++) {
					if (menuTag.equals(menuList.get(i).getTag())) {
					}

				}
			} else {
				return;
			}
		}

	};

	/**
	 * The MenuFragment in menu_frame must be given the sliding menu on each resume, before the
	 * superclass resumes.
	 */
	@Override
	protected void onResume() {
		MenuFragment mMenu = (MenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame);
		mMenu.setSlidingMenu(getSlidingMenu(), 13);
		super.onResume();
	}

	/**
	 * The memory cache gets one sixteenth of the app memory class in bytes. For a class of 64,
	 * that is 1048576 × 64 / 16 = 4194304 bytes.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailpersonal_aswd");
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(PersonalInfoActivity.this) / 16;
		imageCache = new ImageCache(PersonalInfoActivity.this, cacheParams);
		mImageWorker = new ImageFetcher(PersonalInfoActivity.this,
				(int) getResources().getDimension(R.dimen.portrait_winth),
				(int) getResources().getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		mImageWorker.setImageCache(imageCache);
	}

	// 加载相册
	private int i;

	/**
	 * Builds one wrapper and one square ImageView per comma-separated thumbnail, loads each image,
	 * and adds it to the strip with shared weight-1 parameters. For example, "a.jpg,b.jpg" gives
	 * two views tagged 0 and 1.
	 */
	private void setSlideMenu() {

		photos = data.getAlbums().getThumb().split(",");

		menuList = new ArrayList<ImageView>();

		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		for (i = 0; i < photos.length; i++) {

			LinearLayout tvLayout = new LinearLayout(this);
			tvLayout.setOrientation(LinearLayout.VERTICAL);
			tvLayout.setLayoutParams(new ViewGroup.LayoutParams(
					screenWidth / 4, 120));
			tvLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView tvMenu = new ImageView(this);
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.upload_width),
					(int) getResources().getDimension(R.dimen.upload_width)));

			tvMenu.setPadding(10, 10, 10, 10);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			// The tag is the photo's index in photos; the zoom handler below turns it back into
			// the start position.
			tvMenu.setTag(i);
			tvMenu.setScaleType(ImageView.ScaleType.FIT_XY);
			menuList.add(tvMenu);
			tvLayout.addView(tvMenu);
			mImageWorker.loadImage("http://file.app.example/uploads/visualize/179X179/" + photos[i],
					tvMenu, 8);
			menuLinerLayout.addView(tvLayout, menuLinerLayoutParames);
			tvMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonalInfoActivity.this,
							ImageViewZoomActivity.class);

					// The zoom screen receives the whole comma list plus the prefix for visualized
					// photos, and opens at the tapped position. Tapping the second of two photos
					// sends position 1.
					intent.putExtra("imageurl", data.getAlbums().getThumb());
					intent.putExtra("headurl", CommonUrl.visualizephoto);
					intent.putExtra("position",
							Integer.valueOf(v.getTag().toString()));
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Dismissing a dialog that is still showing keeps it from outliving the activity window. The
	 * cache is cleared before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles only the bitmaps still held in the memory cache, looking them up with the same URL
	 * strings used to load them, and removes each one. It then clears the caches and nulls the
	 * field, so it must run only once, as it does from onDestroy.
	 */
	private void clear() {
		if (data != null) {
			Bitmap b = imageCache
					.getBitmapFromMemCache("http://file.app.example/uploads/head/100X100/"
							+ data.getPortrait());
			if (b != null) {
				b.recycle();
				imageCache.remove("http://file.app.example/uploads/head/100X100/"
						+ data.getPortrait());
			}
		}
		if (photos != null && photos.length > 0) {
			for (int i = 0; i < photos.length; i++) {
				Bitmap b = imageCache
						.getBitmapFromMemCache("http://file.app.example/uploads/visualize/179X179/"
								+ photos[i]);
				if (b != null) {
					b.recycle();
					imageCache.remove("http://file.app.example/uploads/visualize/179X179/" + photos[i]);
				}
			}
		}
		imageCache.clearCaches();
		imageCache = null;
		System.gc();
	}

}
