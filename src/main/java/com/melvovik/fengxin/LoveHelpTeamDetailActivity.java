/*
 * Shows one help-love post and lets the viewer like, share, comment on, collect, message, edit or
 * delete it. Each action starts a GenericTask whose background step stores the API response in a
 * field of the activity and then returns OK. The shared taskListener then picks a branch by task
 * class, reads that field, and updates views, preferences or the activity result. The detail
 * response fills data and photo_list, which the gallery, message, comment and cleanup code read
 * later. Preferences hold the login flag, the viewer's number and the LoveChat flag, which decides
 * whether tapping message opens chat or the review dialog.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.data.LoveHelpDetailData;
import com.melvovik.data.LoveHelpDteailResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.helper.Util;
import com.melvovik.helper.WrapSlidingDrawer;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveDetailPhotosGalleryAdapter;
import com.melvovik.xmpp.MyPackExtension;
import com.melvovik.xmpp.XmppTool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

/**
 * Detail screen for one help-love post. It loads the post and a share code in parallel, and every
 * background task reports to the single taskListener below. This is the pursuit's screen; the
 * seeking post's (LoveHelpTeamDetailQiuFenActivity) overrides fields, show and editor.
 */
public class LoveHelpTeamDetailActivity extends YoumengBaseActivity {
	private Button love_more_btn;
	private Button lovehelp_detail_delete_btn;
	private Button lovehelp_zhuiai_edit_btn;
	private BaseResponse favourResponse;
	private GetCodeResponse getCodeResponse;
	private Gallery love_detail_photo_viewpage;
	private TextView photo_text;
	private ImageView photo,image_sex;
	private TextView loveouyuAddress;
	private Button arraw_btn;
	private TextView love_name;
	private TextView love_time;
	private TextView loveouyuTime;
	private TextView interest;
	private TextView zan_num;
	private TextView commit_num;

	private TextView love_high, text_sex;
	private WrapSlidingDrawer slider_zk;
	private TextView love_praise;
	private TextView love_share;
	private TextView message_btn;
	private TextView commint_btn;
	private TextView get_btn;
	/**
	 * Value passed to loveFavorhat. The praise tap sets it to 1 before each request, and no shown
	 * code sets any other value.
	 */
	private int sort = 1;
	/**
	 * Response of LoveDetailTask. It is null until that task finishes, and the edit button sends
	 * it whole to editor().
	 */
	private LoveHelpDteailResponse dteailResponse;
	/**
	 * One response field shared by LoveReviewTask, CollectTask, RemovehelpLoveTask and guanTask.
	 * The listener reads it right after the task that wrote it.
	 */
	private BaseResponse baseResponse;
	/**
	 * Share code from GetCodeTask. It is set only when that response has code "200", and the share
	 * link appends it after id.
	 */
	private String formnumber;
	/**
	 * Last started LoginIIITask, kept so that a portrait tap can tell whether one is still
	 * running.
	 */
	LoginIIITask mLoginIIITask;
	/**
	 * Id of the post, taken from the intent extras. The detail, like, collect, review, delete and
	 * share calls all use it.
	 */
	private String id;
	/**
	 * Intent extra checked in onCreate. Only the value "2" enables the owner check that shows the
	 * edit and delete buttons.
	 */
	private String code;
	LoveDetailPhotosGalleryAdapter adapter;
	/**
	 * One item per image name of the post, built when the detail loads. It feeds the gallery, the
	 * counter text and clear().
	 */
	List<MenuItem> photo_list;
	private Context mContext;
	private Display display;
	/**
	 * The loaded post. It stays null until LoveDetailTask succeeds, so handlers that read it
	 * either check for null or can only fire after the gallery has items.
	 */
	private LoveHelpDetailData data;
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	protected LayoutInflater mInflater;
	/**
	 * Text typed in the review dialog, read by LoveReviewTask on its background thread.
	 */
	private String content = "";
	/**
	 * Poster's number from the intent extras. It is compared with the viewer's stored number and
	 * passed to sharing and InfoActivity.
	 */
	private String number;
	private TextView love_des;
	private TextView text_title;
	/**
	 * Stays null until the gallery reports a selected item, so a share before that passes null as
	 * the image link.
	 */
	private String shareUrl;  //分享链接
	/**
	 * Fixed share action type set in onCreate and handed to SSlShareUtil.btnShare.
	 */
	private String mType;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.love_help_team_detail);
		display = getWindowManager().getDefaultDisplay();
		mInflater = LayoutInflater.from(this);
		// Inflates the subclass layout into love_detail_fields before findViewById runs, so the
		// views that show() fills already exist.
		mInflater.inflate(fields(), (ViewGroup) findViewById(R.id.love_detail_fields));
		mContext = this;
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getString("id");
		number = bundle.getString("number");
		code = bundle.getString("code");
		this.mType = "ACTION_HELPLOVE_SHARE";
		// Views must be found before setListener attaches handlers. initImageLoader must run
		// before the detail result arrives, because that branch uses mImageWorker.
		findViewById();
		setListener();
		initImageLoader();

		// The owner check. When number equals the viewer's stored number, edit and delete are
		// shown and the more button is hidden; for any other number both are hidden. When code is
		// not "2", all three keep their layout visibility.
		if (code.equals("2") && number != null) {
			if (number
					.equals(MelvoVikApplication.mPrefs.getString("number", ""))) {
				lovehelp_detail_delete_btn.setVisibility(View.VISIBLE);
				lovehelp_zhuiai_edit_btn.setVisibility(View.VISIBLE);
				love_more_btn.setVisibility(View.GONE);
			} else {
				lovehelp_zhuiai_edit_btn.setVisibility(View.GONE);
				lovehelp_detail_delete_btn.setVisibility(View.GONE);
			}
		}
		// The detail and share-code requests run as separate tasks on the same listener. Only the
		// detail task shows a progress dialog.
		LoveDetailTask lovedetailtask = new LoveDetailTask();
		lovedetailtask.setListener(taskListener);
		lovedetailtask.execute();

		GetCodeTask getCodeTask = new GetCodeTask();
		getCodeTask.setListener(taskListener);
		getCodeTask.execute();

	}

	/** The post's own fields: a pursuit's meet time, place, sex, height and traits. */
	protected int fields() {
		return R.layout.love_help_team_detail_zhuiai;
	}

	/** Fills the post's own fields once the detail is loaded. */
	protected void show(LoveHelpDetailData data) {
		loveouyuTime.setText(data.getMeetTime());
		loveouyuAddress.setText(data.getProvince() + "-"
				+ data.getCityName());
		interest.setText(data.getMerit());
		love_high.setText(data.getHeight() + "cm");
	}

	/** The screen that edits the post. */
	protected Class<?> editor() {
		return LoveHelpEditZhuiAiActivity.class;
	}

	/**
	 * Looks up every view this class uses, except love_des, which the detail branch looks up when
	 * it fills it.
	 */
	private void findViewById() {
		love_more_btn = (Button) findViewById(R.id.love_more_btn);
		lovehelp_detail_delete_btn = (Button) findViewById(R.id.lovehelp_detail_delete_btn);
		lovehelp_zhuiai_edit_btn = (Button) findViewById(R.id.lovehelp_zhuiai_edit_btn);
		love_detail_photo_viewpage = (Gallery) findViewById(R.id.love_detail_photo_viewpage);
		photo_text = (TextView) findViewById(R.id.photo_text);
		photo = (ImageView) findViewById(R.id.photo);
		loveouyuAddress = (TextView) findViewById(R.id.loveouyuAddress);
		arraw_btn = (Button) findViewById(R.id.arraw_btn);
		love_name = (TextView) findViewById(R.id.love_name);
		love_time = (TextView) findViewById(R.id.love_time);
		loveouyuTime = (TextView) findViewById(R.id.loveouyuTime);
		interest = (TextView) findViewById(R.id.interest);
		zan_num = (TextView) findViewById(R.id.zan_num);
		commit_num = (TextView) findViewById(R.id.commit_num);
		love_high = (TextView) findViewById(R.id.love_high);
		text_sex = (TextView) findViewById(R.id.text_sex);
		image_sex = (ImageView) findViewById(R.id.image_sex);
		slider_zk = (WrapSlidingDrawer) findViewById(R.id.slider_zk);
		slider_zk.setHandleId(R.id.rc_handler);
		// Passes the portrait id to the drawer as a touchable view. The portrait's own click
		// listener starts LoginIIITask.
		slider_zk.setTouchableIds(new int[] { R.id.photo });
		slider_zk.animateOpen();
		love_praise = (TextView) findViewById(R.id.love_praise);
		love_share = (TextView) findViewById(R.id.love_share);
		message_btn = (TextView) findViewById(R.id.love_message);
		commint_btn = (TextView) findViewById(R.id.love_commit);
		get_btn = (TextView) findViewById(R.id.love_get);
		text_title = (TextView) findViewById(R.id.text_title);
	}

	private void setListener() {

		love_detail_photo_viewpage
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Gallery positions start at 0, so the counter adds 1. The third of five
						// photos shows "3/5".
						photo_text.setText(String.valueOf((arg2 + 1)) + "/"
								+ photo_list.size());

						// The share image follows the photo on screen: the selected item's name is
						// appended to the 500X500 upload path.
						shareUrl = "http://file.app-service.example/uploads/helpLove/500X500/"
								+ photo_list.get(arg2).getText();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		love_detail_photo_viewpage
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int arg2, long arg3) {
						String imageurl = "";
						// Rebuilds the comma list of image names by prefixing each with a comma
						// and then dropping the first character. For "a.jpg,b.jpg" this gives
						// ",a.jpg,b.jpg" and then "a.jpg,b.jpg". split drops trailing empty parts,
						// so "a.jpg,b.jpg," gives the same result.
						if (data.getImage().contains(",")) {
							String[] imgs = data.getImage().split(",");
							for (int i = 0; i < imgs.length; i++) {
								imageurl += "," + imgs[i];
							}
							imageurl = imageurl.trim();
							imageurl = imageurl
									.substring(1, imageurl.length());
						} else {
							imageurl = data.getImage();
						}
						Intent intent = new Intent(LoveHelpTeamDetailActivity.this,
								ImageViewZoomActivity.class);
						intent.putExtra("imageurl", imageurl);
						intent.putExtra("headurl", "http://file.app-service.example/uploads/helpLove/500X500/");
						// The zoom screen gets every name, the shared path prefix and the tapped
						// index, so it can open on the tapped photo.
						intent.putExtra("position", arg2);
						mContext.startActivity(intent);
					}
				});

		slider_zk.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				arraw_btn.setBackgroundResource(R.drawable.arrows_down);
			}
		});

		slider_zk.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				arraw_btn.setBackgroundResource(R.drawable.arrows_up);
			}
		});
		// One builder serves every delete tap. Each tap sets the message and both buttons again
		// before it creates a new dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		lovehelp_detail_delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Runs only after confirmation. Cancel does nothing, so the post stays.
						RemovehelpLoveTask removehelpLoveTask = new RemovehelpLoveTask();
						removehelpLoveTask.setListener(taskListener);
						removehelpLoveTask.execute();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			}
		});

		love_more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		lovehelp_zhuiai_edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoveHelpTeamDetailActivity.this,
						editor());
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", dteailResponse);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		love_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like, share, message, comment and collect all check the stored login flag first.
				// When it is false they call Util.Login instead.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					sort = 1;
					LoveFavourHatTask loveFavourHatTask = new LoveFavourHatTask();
					loveFavourHatTask.setListener(taskListener);
					loveFavourHatTask.execute();
				} else {
					Util.Login(LoveHelpTeamDetailActivity.this);
				}
			}
		});

		love_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// The share link points at the post page with id and formnumber. That URL is
					// encoded as a whole with the one-argument URLEncoder.encode, which uses the
					// platform default charset, so it fits as the url parameter of the outer link.
					String url = "http://im.app-service.example/controllers/helpLove/loveDetail.php?id="
							+ id + "&formnumber=" + formnumber;
					url = URLEncoder.encode(url);
					String ur = "http://im.app-service.example/index.php?app=helplove&url="
							+ url;
					String mText = "一人追爱众人帮，看看谁也在追你。" + ur;
					SSlShareUtil shareUtil = new SSlShareUtil(LoveHelpTeamDetailActivity.this);
					shareUtil.btnShare(love_share, mText, shareUrl, ur,
							number, mType);
				} else {
					Util.Login(LoveHelpTeamDetailActivity.this);
				}

			}
		});

		message_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					//0:不可以发送 
					if (MelvoVikApplication.mPrefs.getString("LoveChat", "")
							.equals("0")) {
						chatDialog();
					} else if (MelvoVikApplication.mPrefs.getString("LoveChat", "")
							.equals("1")) {//1:可以聊天
						// Reads the loaded post, so a tap before it has loaded does nothing. Chat
						// starts only when the viewer's number differs from the poster's.
						if (data == null) {
							return;
						}
						if (!MelvoVikApplication.mPrefs.getString("number", "")
								.equals(data.getNumber())) {
							Intent intent = new Intent(
									LoveHelpTeamDetailActivity.this,
									XmppFormClient.class);
							intent.putExtra("touserName", data.getNumber());
							intent.putExtra("nickName", data.getNickName());
							intent.putExtra("toUserProtrait", data.getPortrait());
							startActivity(intent);
						} else {
							Toast.makeText(mContext, "无法自己搭讪自己", Toast.LENGTH_SHORT)
									.show();
						}
					}else{
						chatDialog();
					}
				} else {
					Util.Login(LoveHelpTeamDetailActivity.this);
				}

			}
		});

		commint_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// The comment screen needs the loaded post's id and poster.
					if (data == null) {
						return;
					}
					Intent intent = new Intent(LoveHelpTeamDetailActivity.this,
							LoveHelpCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("HelpLoveId", data.getHelpLoveId());
					bundle.putString("number", data.getNumber());
					intent.putExtras(bundle);
					// Request code 10102. onActivityResult only passes the result to the
					// superclass, so nothing on this screen refreshes when the comment screen
					// returns.
					startActivityForResult(intent, 10102);
				} else {
					Util.Login(LoveHelpTeamDetailActivity.this);
				}

			}
		});

		get_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					CollectTask collectTask = new CollectTask();
					collectTask.setListener(taskListener);
					collectTask.execute();
				} else {
					Util.Login(LoveHelpTeamDetailActivity.this);
				}

			}

		});

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Allows one LoginIIITask at a time. A new one starts only if none exists or the
				// last one is no longer RUNNING.
				if (mLoginIIITask == null
						|| mLoginIIITask.getStatus() != AsyncTask.Status.RUNNING) {
					mLoginIIITask = new LoginIIITask();
					mLoginIIITask.execute();
				}
			}
		});
	}

	Dialog dialog;

	/**
	 * Builds the review dialog through Util.getDialogOnMiddleIsScale. Confirming with text starts
	 * LoveReviewTask. Confirming with empty text only shows a centred toast. Both outcomes dismiss
	 * the dialog.
	 */
	private void chatDialog() {
		dialog = new Dialog(mContext);
		View view = mInflater.inflate(R.layout.judge_chat_dialog, null);
		dialog = Util.getDialogOnMiddleIsScale(mContext, view, dialog);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		Button cancle_bth = (Button) view.findViewById(R.id.cancle_bth);
		final EditText edit_tect = (EditText) view
				.findViewById(R.id.edit_tect);
		sure_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = edit_tect.getText().toString();
				if (!content.equals("")) {
					LoveReviewTask loveReviewTask = new LoveReviewTask();
					loveReviewTask.setListener(taskListener);
					loveReviewTask.execute();
				} else {
					Toast toast = Toast.makeText(mContext, "请填写 评论",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				dialog.dismiss();

			}
		});
		cancle_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	AlertDialog dialog02;

	/**
	 * One listener for every task of this screen. Tasks report OK whatever the response was, so
	 * each branch checks its response field for null and for code "200".
	 */
	private TaskListener taskListener = new TaskListener() {
		// Progress dialog shown for LoveDetailTask and dismissed only when that task ends with OK.
		ProgressDialog dialog;

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof LoveDetailTask) {
				dialog = ProgressDialog
						.show(LoveHelpTeamDetailActivity.this, "正在加载", "请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof LoveReviewTask) {
				if (result == TaskResult.OK) {
					// On code "200" the review also stores LoveChat "1". After that, a tap on
					// message starts chat directly instead of reopening this dialog.
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							love_praise
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.love_favour_btn_bg_ok,
											0, 0);
							SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
							editor.putString("LoveChat", "1");
							editor.commit();
							Toast toast = Toast.makeText(mContext,
									baseResponse.getMessage(),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							ExceptionUtil.Exception(mContext, baseResponse);
						}
					}
				}
			}
			if (task instanceof LoveDetailTask) {
				if (result == TaskResult.OK) {
					// The progress dialog closes before the response is checked, so it also closes
					// on a null or failed response.
					dialog.dismiss();
					if (dteailResponse != null) {
						if (dteailResponse.getCode().equals("200")) {
							data = dteailResponse.getExtraData().getHelpLove();
							love_name.setText(data.getNickName());
							love_time.setText(Util.strToDateLong(data.getTime()));
							love_des = (TextView) findViewById(R.id.love_des);
							love_des.setText(data.getSupply());
							show(data);
							text_title.setText(data.getTitle());
							if (!dteailResponse.getExtraData().getHelpLove()
									.getIsZan().equals("0")) {
								dteailResponse.getExtraData()
										.getHelpLove().getIsZan()
										.equals("1");
							}
							// An empty or null like count and comment count are both shown as "0".
							if (data.getFcount() != null) {
								if (!data.getFcount().equals("")) {
									zan_num.setText(data.getFcount());
								} else {
									zan_num.setText("0");
								}
							} else {
								zan_num.setText("0");
							}
							if (dteailResponse.getExtraData().getCount() != null) {
								if (!dteailResponse.getExtraData().getCount()
										.equals("")) {
									commit_num.setText(dteailResponse
											.getExtraData().getCount());
								} else {
									commit_num.setText("0");
								}
							} else {
								commit_num.setText("0");
							}
							if ( data.getIsZan().equals("1")) {
								love_praise
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												R.drawable.love_favour_btn_bg_ok,
												0, 0);
							}

							// The portrait URL built here is the same key that clear() uses to
							// find and recycle this bitmap.
							mImageWorker.loadImage(
									"http://file.app-service.example/uploads/head/200X200/" + data.getPortrait(),
									photo, true);
							photo_list = new ArrayList<MenuItem>();
							// Splits the comma list into one item per name. A value with no comma,
							// empty included, still gives exactly one item, so the counter reads
							// "1/1".
							if (data.getImage().contains(",")) {
								String[] photos = data.getImage().split(",");
								for (int i = 0; i < photos.length; i++) {
									MenuItem item = new MenuItem();
									item.setText(photos[i]);
									photo_list.add(item);
								}
							} else {
								MenuItem item = new MenuItem();
								item.setText(data.getImage());
								photo_list.add(item);
							}

							/*************** 根据是否可以发送消息 ****************************/
							SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
							// Saves the post's chat flag, which the message button reads on later
							// taps.
							editor.putString("LoveChat",data.getChat());
							editor.commit();
							/****************************************************************/
							adapter = new LoveDetailPhotosGalleryAdapter(mContext,
									photo_list, display.getWidth(), display.getHeight());
							love_detail_photo_viewpage.setAdapter(adapter);
							photo_text.setText("1/" + photo_list.size());

							// Sex "0", "1" and "2" set the label, and "1" and "2" also set the
							// icon. Any other value leaves both unchanged.
							if (data.getSex().equals("0")) {
								text_sex.setText("无");
							} else if (data.getSex().equals("1")) {
								text_sex.setText("GG");
								image_sex.setBackgroundResource(R.drawable.love_m);
							} else if (data.getSex().equals("2")) {
								text_sex.setText("MM");
								image_sex.setBackgroundResource(R.drawable.love_l);
							}
						} else {
							Toast.makeText(LoveHelpTeamDetailActivity.this,
									dteailResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(LoveHelpTeamDetailActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (task instanceof GetCodeTask) {
				if (result == TaskResult.OK) {
					if (getCodeResponse != null) {
						if (getCodeResponse.getCode().equals("200")) {
							// Non-"200" codes are ignored silently, and formnumber keeps its old
							// value. Only a null response shows the network toast.
							formnumber = getCodeResponse.getExtraData();
						}
					} else {
						Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			if (task instanceof CollectTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							Toast.makeText(mContext, baseResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							ExceptionUtil.Exception(mContext, baseResponse);
						}
					}
				}
			}

			if (task instanceof LoveFavourHatTask) {
				if (result == TaskResult.OK) {
					if (favourResponse != null) {
						if (favourResponse.getCode().equals("200")) {
							Toast.makeText(LoveHelpTeamDetailActivity.this,
									favourResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
							love_praise
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.love_favour_btn_bg_ok,
											0, 0);
						} else {
							ExceptionUtil.Exception(mContext, favourResponse);
						}
					}
				}
			}

			if (task instanceof RemovehelpLoveTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							// Result code 20001 tells the caller that the post was removed. The
							// server message toast is shown whether or not the delete succeeded.
							setResult(20001);
							LoveHelpTeamDetailActivity.this.finish();
						}
						Toast.makeText(LoveHelpTeamDetailActivity.this,
								baseResponse.getMessage(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(LoveHelpTeamDetailActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

			if (task instanceof guanTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							// When the XMPP login flag is set, sends a subscribe presence from the
							// viewer's number to the poster's number on the app's chat domain,
							// carrying the viewer's stored portrait and nickname. The detail is
							// then reloaded.
							if (MelvoVikApplication.XMPPloginsend == true) {
								// 加好友
								Presence presence = new Presence(
										Presence.Type.subscribe);
								presence.setFrom(MelvoVikApplication.mPrefs
										.getString("number", "")
										+ "@im.app-service.example");
								presence.setTo(number
										+ "@im.app-service.example");
								MyPackExtension myPackExtension = new MyPackExtension();
								myPackExtension
										.setProtrait(MelvoVikApplication.mPrefs
												.getString("protrait", ""));
								myPackExtension
										.setNickname(MelvoVikApplication.mPrefs
												.getString("nickName", ""));
								presence.addExtension(myPackExtension);
								XmppTool.getConnection().sendPacket(presence);
							}

							LoveDetailTask lovedetailtask = new LoveDetailTask();
							lovedetailtask.setListener(taskListener);
							lovedetailtask.execute();
						}
						Toast toast = Toast.makeText(LoveHelpTeamDetailActivity.this,
								baseResponse.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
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

	private class RemovehelpLoveTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Every task builds its own MelvovikApi. This one and the detail task pass a null base
			// address, while collect, review and follow pass an explicit one.
			MelvovikApi melvovikApi = new MelvovikApi(LoveHelpTeamDetailActivity.this, null);
			baseResponse = melvovikApi.removehelpLove(id);
			return TaskResult.OK;
		}

	}

	private class LoveFavourHatTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(LoveHelpTeamDetailActivity.this, null);
			// id is the post's help love id, so this needs no loaded detail.
			favourResponse = melvovikApi.loveFavorhat(id, sort);
			return TaskResult.OK;
		}

	}
	
	private class CollectTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi commitapi = new MelvovikApi(
					LoveHelpTeamDetailActivity.this, "http://www.app-service.example/?");
			baseResponse = commitapi.setHelpLoveCollect(id);
			return TaskResult.OK;
		}
	}
	
	private class LoveDetailTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(
					LoveHelpTeamDetailActivity.this, null);
			dteailResponse = melvovikApi.loveDetail(id);
			return TaskResult.OK;
		}
	}

	private class LoveReviewTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, "http://www.app-service.example/?");
			baseResponse = melvovikApi.love_review("0", id, "1", content, "");
			return TaskResult.OK;
		}
	}

	private class GetCodeTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
			getCodeResponse = melvovikApi.getCode();
			return TaskResult.OK;
		}
	}

	private class guanTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi commitapi = new MelvovikApi(LoveHelpTeamDetailActivity.this,
					"http://www.app-service.example/?");
			baseResponse = commitapi.followFriend(number);
			return TaskResult.OK;
		}
	}

	private class LoginIIITask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// fullData "1" opens the poster's info screen. Any other value, empty included, shows
			// the shared more dialog, which is built on the main thread.
			Runnable moreDialog = new Runnable() {
				@Override
				public void run() {
					MelvoVikApplication.getInstance()
							.moreDialog(mContext, mInflater);
				}
			};
			// Reads fullData on the background thread. Only the moreDialog call is posted to the
			// UI thread; startActivity is called from here.
			if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
				Intent intent = new Intent(mContext, InfoActivity.class);
				intent.putExtra("number", number);
				startActivity(intent);
			} else if (MelvoVikApplication.mPrefs.getString("fullData", "")
					.equals("0")) {
				runOnUiThread(moreDialog);
			} else {
				runOnUiThread(moreDialog);
			}
			return TaskResult.OK;
		}
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveTeamDetail1");
		// The cast binds to maxMemory before the division, so a 64 MB limit (67108864) gives
		// 8388608, an eighth of the heap limit.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// Portraits are fetched for an 80 by 80 target, and loaded bitmaps go through imageCache.
		mImageWorker = new ImageFetcher(mContext, 80, 80);
		mImageWorker.setImageCache(imageCache);
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the superclass teardown, while adapter and imageCache are
		// still set.
		clear();
		super.onDestroy();
	}

	private void clear() {
		// photo_list and adapter are both set in the same detail branch, so a non-null list means
		// the gallery adapter exists. Matching bitmaps are recycled and removed before the cache
		// is cleared.
		if (photo_list != null) {
			ImageCache m = adapter.getImageChache();
			Bitmap bitmap;
			for (int i = 0; i < photo_list.size(); i++) {
				bitmap = m.getBitmapFromMemCache(CommonUrl.helplove + photo_list.get(i).getPhoto());
				if (bitmap != null) {
					bitmap.recycle();
					m.remove(CommonUrl.helplove + photo_list.get(i).getPhoto());
				}
			}
			m.clearCaches();
		}
		// The portrait key matches the one used in loadImage, so this finds the bitmap shown in
		// photo.
		if (data!=null) {
			if (data.getPortrait() != null) {
				Bitmap bitmap = imageCache
						.getBitmapFromMemCache("http://file.app-service.example/uploads/head/200X200/" + data.getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://file.app-service.example/uploads/head/200X200/" + data.getPortrait());
				}
			}
		}
		imageCache.clearCaches();
		// imageCache is dropped after clearing, so nothing may use it once clear has run.
		imageCache = null;
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
