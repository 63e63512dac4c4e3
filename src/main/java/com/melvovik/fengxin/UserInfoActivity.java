/*
 * Shows another user's profile, chosen by the "number" intent extra, and lets the signed-in user
 * follow, unfollow, like, chat with, remove as a fan, add a remark to, report or group that user.
 * onCreate builds the views, wires the click listeners, prepares the image loader and starts
 * GetPerInfoTask. Each GenericTask subclass runs one API call off the UI thread and stores the
 * reply in a shared response field. The single TaskListener then checks the task's type in
 * onPostExecute and updates the views and the cached `data`. Until a profile load succeeds `data`
 * is null, and most actions return early. The "login" and "LoveChat" preferences decide which
 * actions are allowed.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.CommonUrl;
import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.data.PersonalInfoResponse;
import com.melvovik.data.searchSupportResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.PersonalScrollView;
import com.melvovik.helper.RotateAnimation;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.ColourAdapter;
import com.melvovik.xmpp.XmppTool;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class UserInfoActivity extends YoumengBaseActivity implements
		RotateAnimation.InterpolatedTimeListener, PersonalScrollView.onTurnListener{
	/**
	 * Profile user id from the launching intent; every API call and most child screens receive it.
	 */
	private String number;
	/**
	 * Extra data from the last successful profile load; null until then. The follow and unfollow
	 * handlers change its fav state locally so the button stays in step without a reload.
	 */
	private PersonalInfoExtraData data;
	/**
	 * Written on the background thread by GetPerInfoTask and read in onPostExecute once the task
	 * finishes.
	 */
	private PersonalInfoResponse personalInfoResponse;
	private PersonalScrollView personalScrollView;
	private Context mContext;
	private ImageView iv_personal_bg;
	private TextView nickname,fengxinhao,guan_btn,zan_btn;
	/**
	 * Seeded from the loaded profile, replaced by the remark editor's result, and passed back to
	 * the editor the next time it opens.
	 */
	private String remarkName;
	private TextView uesr_favnum,user_fansnum,user_praisenum,des,sex,age,zodiac,star,address,hometown, purpose,realname,
			blood,career,income,family,paystyle,unacceptable1,unacceptable2,unacceptable3,appreciate
			,school,school_time,education;
    private ImageView protrait,footprint;
	private String remarks;
	private String backNum;
	private LinearLayout fav_layout,fan_layout,praise_layout,kuohao_layout,user_pic_false,user_pic;
	private RelativeLayout remarkname_layout,dynamic_layout;
	private TextView sent_message;
	/**
	 * Stays "" until a profile load supplies the group id; the group screen opened from the more
	 * dialog receives it.
	 */
	private String groupId = "";
	/**
	 * Shared by CancleTask, Cancle2Task, guanTask and LoveFavoritesTask, so it holds the reply of
	 * whichever of them wrote last.
	 */
	private BaseResponse baseResponse;
	private LinearLayout linearlayout1;
	/**
	 * Reused by both chatDialog and moreDialog; each call replaces the previous instance.
	 */
	Dialog dialog;
	Dialog dialog2;
	private searchSupportResponse searchsupportResponse;
	private ImageResizer mImageWorker;
	LinearLayout menuLinerLayout;
	//屏幕宽度
	private int screenWidth,i;
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	private ArrayList<ImageView> menuList = null;
	/**
	 * Album thumbnail names split from the profile's comma list; onDestroy uses them again to
	 * release cached bitmaps.
	 */
	String[] photos =null;
	ImageCache imageCache=null;
	private ColourAdapter cAdapter;
	protected LayoutInflater mInflater;
	private String content;
	/**
	 * Help-love id from the profile; it stays null unless a load supplies a non-empty value, and
	 * LoveFavoritesTask sends it.
	 */
	String id ;
	/**
	 * Must run before any view lookup, because it sets the content view. It also registers this
	 * activity for the scroll view's turn callback.
	 */
	public void initView(){
		setContentView(R.layout.user_info);
		personalScrollView =(PersonalScrollView)findViewById(R.id.personalScrollView2);
		iv_personal_bg=(ImageView)findViewById(R.id.iv_personal_bg2);
		personalScrollView.setTurnListener(this);
	}
	// 返回上一界面
	public void btnClickReturnBeforeActivity(View v) {
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must exist before views are looked up, and initImageLoader
		// must run before the task starts, because onPostExecute loads the portrait through
		// mImageWorker.
		super.onCreate(savedInstanceState);
		initView();
		personalScrollView.setImageView(iv_personal_bg);
		number=getIntent().getStringExtra("number");
		mContext=this;
		mInflater=LayoutInflater.from(this);
		// The screen width in pixels sizes each album cell in setSlideMenu at a quarter of it; for
		// example, 1080 px gives 270 px cells.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		findViewById();
		setListener();
		initImageLoader();
		// The profile load starts last, once every view and listener it touches is ready.
		GetPerInfoTask getPerInfoTask = new GetPerInfoTask();
		getPerInfoTask.setListener(listener);
		getPerInfoTask.execute();
	}

	/**
	 * Caches every view used later; the field names do not always match the layout ids.
	 */
	private void findViewById() {
		menuLinerLayout=(LinearLayout)findViewById(R.id.pics_linear);
		fav_layout=(LinearLayout)findViewById(R.id.fav_layout);
		fan_layout=(LinearLayout)findViewById(R.id.fan_layout);
		praise_layout=(LinearLayout)findViewById(R.id.praise_layout);
        protrait=(ImageView)findViewById(R.id.user_protrait_imp);
		nickname=(TextView)findViewById(R.id.user_nickname);
		fengxinhao=(TextView)findViewById(R.id.user_fengxinhao);
		uesr_favnum = (TextView) findViewById(R.id.uesr_favnum);
		user_fansnum = (TextView) findViewById(R.id.user_fansnum);
		user_praisenum = (TextView) findViewById(R.id.user_praisenum);
        des=(TextView)findViewById(R.id.user_des);
		user_pic=(LinearLayout)findViewById(R.id.user_pic);
		user_pic_false=(LinearLayout)findViewById(R.id.user_pic_false);
        sex=(TextView)findViewById(R.id.user_sex);
		age=(TextView)findViewById(R.id.user_age);
		zodiac=(TextView)findViewById(R.id.user_zodiac);
		star=(TextView)findViewById(R.id.user_star);
		address=(TextView)findViewById(R.id.user_address);
		hometown=(TextView)findViewById(R.id.user_hometowm);
		purpose=(TextView)findViewById(R.id.user_purpose);
		realname=(TextView)findViewById(R.id.user_realname);
		blood=(TextView)findViewById(R.id.user_blood);
		career=(TextView)findViewById(R.id.user_career);
		income=(TextView)findViewById(R.id.user_income);
		family=(TextView)findViewById(R.id.user_family_background);
		paystyle=(TextView)findViewById(R.id.user_pay_style);
		unacceptable1=(TextView)findViewById(R.id.user_unacceptable1);
		unacceptable2=(TextView)findViewById(R.id.user_unacceptable2);
		unacceptable3=(TextView)findViewById(R.id.user_unacceptable3);
		appreciate=(TextView)findViewById(R.id.user_appreciate);
		kuohao_layout=(LinearLayout)findViewById(R.id.kuohao_layout);
		footprint=(ImageView)findViewById(R.id.footprint);
		sent_message = (TextView) findViewById(R.id.sent_message);
		guan_btn = (TextView) findViewById(R.id.guan_btn);
		zan_btn = (TextView) findViewById(R.id.zan_btn);
		remarkname_layout = (RelativeLayout) findViewById(R.id.remarkname_layout);
		dynamic_layout = (RelativeLayout) findViewById(R.id.dynamic_layout);
        education=(TextView)findViewById(R.id.user_education);
        school=(TextView)findViewById(R.id.user_school);
        school_time=(TextView)findViewById(R.id.user_school_time);
	}

	private void setListener() {
        // The more dialog is offered only to a signed-in user; anyone else is sent to the login
        // flow.
        footprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
                    moreDialog();
                }else {
                    Util.Login(mContext);
                }

            }
        });
		sent_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "LoveChat" is written by each profile load from the user's chat flag. "1" opens
				// a direct chat, and "0", an absent value (read as "") or anything else shows the
				// permission dialog.
				if (MelvoVikApplication.mPrefs.getString("LoveChat", "").equals("0")) {
					chatDialog();
				} else if (MelvoVikApplication.mPrefs.getString("LoveChat", "").equals("1")){
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						// A null `data` means the profile has not loaded yet; once it is set,
						// personalInfoResponse is non-null as well, because `data` came from it.
						if (data == null) {
							return;
						}
						Intent intent = new Intent(UserInfoActivity.this,XmppFormClient.class);
						intent.putExtra("touserName", personalInfoResponse.getExtraData().getNumber());
						intent.putExtra("nickName", personalInfoResponse.getExtraData().getNickName());
                        intent.putExtra("toUserProtrait",data.getPortrait());
						startActivity(intent);
					}else{
						Util.Login(UserInfoActivity.this);
					}

				}else {
					chatDialog();
				}

			}
		});
		guan_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
					if (data == null) {
						return;
					}
					// States "1" and "2" show the button as already followed, so a tap asks for
					// confirmation and then unfollows. Every other state follows directly.
					if (data.getFavState().equals("1")||data.getFavState().equals("2")){
						AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
						builder.setMessage("确定要取消吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										CancleTask cancleTask = new CancleTask();
										cancleTask.setListener(listener);
										cancleTask.execute();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {

									}
								});

						builder.create().show();
					}else {
						guanTask guanTask = new guanTask();
						guanTask.setListener(listener);
						guanTask.execute();
					}
				}else {
					Util.Login(UserInfoActivity.this);
				}

			}
		});
		zan_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like request needs only `number`, so it does not wait for the profile to
				// load.
				if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
					zanTask zanTask = new zanTask();
					zanTask.setListener(listener);
					zanTask.execute();
				}else{
					Util.Login(UserInfoActivity.this);
				}
			}
		});
		remarkname_layout.setOnClickListener(new OnClickListener() {//查看足迹
			@Override
			public void onClick(View v) {
				// The footprint screen needs the coordinates and portrait, which exist only after
				// the profile has loaded.
				if (personalInfoResponse == null || personalInfoResponse.getExtraData() == null) {
					return;
				}
				Intent intent = new Intent(UserInfoActivity.this,FoodFootprintActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("number", personalInfoResponse.getExtraData().getNumber());
				bundle.putString("protrait", personalInfoResponse.getExtraData().getPortrait());
				bundle.putString("lat", personalInfoResponse.getExtraData().getLat());
				bundle.putString("lng", personalInfoResponse.getExtraData().getLng());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		dynamic_layout.setOnClickListener(new OnClickListener() {//动态
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, DynamicActivity.class);
				intent.putExtra("number",number);
				startActivity(intent);
			}
		});
		// The follow, fan and like list screens share one activity, told apart by type "2", "1"
		// and "3" and a matching title.
		fav_layout.setOnClickListener(new OnClickListener() {//我的关注
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, PersonalFollowActivity.class);
				intent.putExtra("type","2");
				intent.putExtra("title","我的关注");
				intent.putExtra("number",number);
				// Only this list is opened for a result; onActivityResult acts on no other request
				// code than the remark editor's.
				startActivityForResult(intent, 23125);
			}
		});
		fan_layout.setOnClickListener(new OnClickListener() {//我的粉丝
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, PersonalFollowActivity.class);
				intent.putExtra("type","1");
				intent.putExtra("title","我的粉丝");
				intent.putExtra("number",number);
				startActivity(intent);
			}
		});
		praise_layout.setOnClickListener(new OnClickListener() {//我的赞
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, PersonalFollowActivity.class);
				intent.putExtra("type","3");
				intent.putExtra("title","我的赞");
				intent.putExtra("number",number);
				startActivity(intent);
			}
		});
	}

	/**
	 * Accepts only the remark editor's request code, and only with result code 13021. The new
	 * remark updates remarkName alone and changes no view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (10129 == requestCode
				&& resultCode == 13021) {
			remarkName = data.getStringExtra("remark");
		}
	}

    //判断是否允许私信
	private void chatDialog() {
		dialog = new Dialog(mContext);
		View view = mInflater.inflate(R.layout.judge_chat_dialog, null);
		dialog=Util.getDialogOnMiddleIsScale(mContext, view, dialog);
		Button sure = (Button) view.findViewById(R.id.sure_bth);
		Button cancle = (Button) view.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoveFavoritesTask loveFavoritesTask = new LoveFavoritesTask();
				loveFavoritesTask.setListener(listener);
				loveFavoritesTask.execute();
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
    //关注
	private void guanzhuDialog(){
		dialog2 = new Dialog(mContext);
		View view = getLayoutInflater().inflate(R.layout.guanzhu_success_dialog, null);
		dialog2=Util.getDialogOnMiddle(mContext, view, dialog2);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		Button cancle_bth=(Button) view.findViewById(R.id.cancle_bth);
		sure_bth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				// The editor starts 300 ms after the dialog is dismissed, so the dialog closes
				// before the next screen opens.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						String title = "备注名";
						Intent intent = new Intent(UserInfoActivity.this,EditTextActivity.class);
						intent.putExtra("number", number);
						intent.putExtra("title", title);
						intent.putExtra("remarkName", remarkName);
						startActivityForResult(intent, 10129);
					}
				},300);
			}
		});
		cancle_bth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                footprint.setVisibility(View.VISIBLE);
				dialog2.dismiss();
			}
		});

	}
	/**
	 * Builds the per-user action sheet; it needs `data` because the label and action of one entry
	 * depend on the fav state.
	 */
	private void moreDialog(){
		if (data == null) {
			return;
		}
		dialog = new Dialog(mContext);
		View view = getLayoutInflater().inflate(R.layout.user_more_dialog, null);
		dialog=Util.getDialog(mContext, view, dialog);
		TextView fenzu = (TextView) view.findViewById(R.id.fenzu);
		TextView remove_fans = (TextView) view.findViewById(R.id.remove_fans);
		TextView report_fans = (TextView) view.findViewById(R.id.report_fans);
		TextView delete_fans=(TextView) view.findViewById(R.id.delete_fans);
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		// In state "3" this entry removes the user as a fan; in every other state it edits the
		// remark.
		if (data.getFavState().equals("3")) {
			remove_fans.setText("移除粉丝");
		}else {
			remove_fans.setText("修改备注");
		}
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        remove_fans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The state is read again when the delayed runnable fires, so a state
                        // change during the 300 ms delay picks the matching branch.
                        if (data.getFavState().equals("3")) {
                            Cancle2Task cancleTask = new Cancle2Task();
                            cancleTask.setListener(listener);
                            cancleTask.execute();
                        } else {
                            String title = "备注名";
                            Intent intent = new Intent(UserInfoActivity.this, EditTextActivity.class);
                            intent.putExtra("number", number);
                            intent.putExtra("title", title);
                            intent.putExtra("remarkName", remarkName);
                            startActivityForResult(intent, 10129);
                        }
                    }
                }, 300);
            }
        });
        report_fans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				dialog.dismiss();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(UserInfoActivity.this,ReportActivity.class);
						intent.putExtra("number", number);
						startActivity(intent);
					}
				},300);
            }
        });
        // This entry only closes the sheet.
        delete_fans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fenzu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				dialog.dismiss();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(UserInfoActivity.this, FenZuActivity.class);
						intent.putExtra("number", number);
						intent.putExtra("groupId", groupId);
						startActivity(intent);
					}
				},300);
            }
        });
    }

    /**
	 * 取消关注
	 */
	private class CancleTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(UserInfoActivity.this,
					"http://www.app-server.example/?");
			baseResponse = api.cancleGuanzhu(number);
			return TaskResult.OK;
		}
		
	}

	/**
	 * 取消粉丝
	 */
	private class Cancle2Task extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,
					"http://www.app-server.example/?");
			baseResponse = api.removeFans(number);
			return TaskResult.OK;
		}
		
	}
	
	/**
	 * 加载用户信息
	 */
	private class GetPerInfoTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(UserInfoActivity.this,
					"http://www.app-server.example/?");
			personalInfoResponse = api.getmenberinfo(number);
			return TaskResult.OK;
		}
		
	}
	/**
	 * 关注
	 */
	private class guanTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(UserInfoActivity.this,
					"http://www.app-server.example/?");
			baseResponse = api.followFriend(number);
			return TaskResult.OK;
		}
		
	}
	/**
	 * 赞
	 */
	private class zanTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(UserInfoActivity.this,
					"http://www.app-server.example/?");
			searchsupportResponse = api.searchSupport(number);
			return TaskResult.OK;
		}
		
	}
	
	/**
	 * Sends the help-love id in `id` with the "add" action; the listener then opens the reply
	 * screen.
	 */
	private class LoveFavoritesTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(UserInfoActivity.this,
					"http://www.app-server.example/?");
			baseResponse = api.loveFavorites(id, "add");
			return TaskResult.OK;
		}
		
	}

	/**
	 * One listener serves every task here. Its `dialog` field holds the progress dialog of the
	 * most recent task that showed one.
	 */
	private TaskListener listener = new TaskListener() {
		ProgressDialog dialog;
		
		@Override
		public String getName() {
			return null;
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			// Only these four task types show a progress dialog, and only their branches in
			// onPostExecute dismiss it; Cancle2Task and LoveFavoritesTask run without one.
			if (task instanceof GetPerInfoTask ||task instanceof guanTask
					||task instanceof CancleTask ||task instanceof zanTask) {
				dialog = ProgressDialog.show(mContext, "加载用户信息", "正在加载，请等候...");
				dialog.setCancelable(true);
			}
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Each branch checks the task's concrete type, because all tasks report through this
			// one method.
			if (task instanceof GetPerInfoTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (personalInfoResponse != null) {
					if (personalInfoResponse.getCode().equals("200")) {
						data=personalInfoResponse.getExtraData();
					    // The portrait key is a fixed server prefix plus the portrait name;
					    // onDestroy builds the same key to find and recycle the bitmap.
					    mImageWorker.loadImage("http://file.app-server.example/uploads/head/100X100/" +data.getPortrait(), protrait,8);
						// Background id mapping: null, "", "0" or any unknown value gives back_01,
						// "1" gives back_02, "2" gives back_03 and "3" gives back_04.
						if (UserInfoActivity.this.data.getImZoneBackGroundId() == null|| UserInfoActivity.this.data.getImZoneBackGroundId().equals("")) {
							iv_personal_bg.setImageResource(R.drawable.back_01);
						} else {
							backNum = UserInfoActivity.this.data.getImZoneBackGroundId();
							if (backNum.equals("") || backNum.equals("0")) {
								iv_personal_bg.setImageResource(R.drawable.back_01);
							} else if (backNum.equals("1")) {
								iv_personal_bg.setImageResource(R.drawable.back_02);
							} else if (backNum.equals("2")) {
								iv_personal_bg.setImageResource(R.drawable.back_03);
							} else if (backNum.equals("3")) {
								iv_personal_bg.setImageResource(R.drawable.back_04);
							} else {
								iv_personal_bg.setImageResource(R.drawable.back_01);
							}
						}
						groupId = data.getGroupId();
						// An empty user number also hides the bracket layout that frames it.
						if (data.getNumber()!= null && !data.getNumber().equals("")) {
							fengxinhao.setText(data.getNumber());
						}else {
							fengxinhao.setText("");
                            kuohao_layout.setVisibility(View.GONE);
						}
						if (data.getNickName() != null && !data.getNickName().equals("")) {
							nickname.setText(data.getNickName());
						}else {
							nickname.setText("");
						}
						// Follow, fan and like counts fall back to "0" when missing.
						if (data.getFavnum() != null && !data.getFavnum().equals("")) {
							uesr_favnum.setText(data.getFavnum());
						}else {
							uesr_favnum.setText("0");
						}
						if (data.getFensnum() != null && !data.getFensnum().equals("")) {
							user_fansnum.setText(data.getFensnum());
						}else {
							user_fansnum.setText("0");
						}
						if (data.getCount() != null && !data.getCount().equals("")) {
							user_praisenum.setText(data.getCount());
						}else {
							user_praisenum.setText("0");
						}
						if (data.getDescription() != null && !data.getDescription().equals("")) {
							des.setText(data.getDescription());
						}else {
							des.setText("TA未填写心情");
						}
						// Thumbnails are rebuilt only when the album list is non-empty: old views
						// are removed first, so a reload does not duplicate them. Otherwise both
						// album layouts keep their layout defaults.
						if (data.getAlbums().getThumb() != null && !data.getAlbums().getThumb().equals("")) {
							menuLinerLayout.removeAllViews();
							user_pic.setVisibility(View.VISIBLE);
							user_pic_false.setVisibility(View.GONE);
						setSlideMenu();
						}


						if (data.getGender() != null && !data.getGender().equals("")) {
							// "M" shows male and "L" shows female; any other non-empty value
							// leaves the text unchanged.
							if (data.getGender().equals("M")) {
								sex.setText("男");
							}else if (data.getGender().equals("L")) {
								sex.setText("女");
							}
						}else {
							sex.setText("");
						}
						if (data.getAge() != null && !data.getAge().equals("")) {
							age.setText(data.getAge());
						}else {
							age.setText("");
						}
						// Codes "1" to "12" map in order to the twelve Chinese zodiac animals,
						// from rat to pig; other values leave the text unchanged.
						if (data.getShuxiang()!= null && !data.getShuxiang().equals("")) {
							if (data.getShuxiang().equals("1")) {
								zodiac.setText("鼠");
							}else if (data.getShuxiang().equals("2")) {
								zodiac.setText("牛");
							}else if (data.getShuxiang().equals("3")) {
								zodiac.setText("虎");
							}else if (data.getShuxiang().equals("4")) {
								zodiac.setText("兔");
							}else if (data.getShuxiang().equals("5")) {
								zodiac.setText("龙");
							}else if (data.getShuxiang().equals("6")) {
								zodiac.setText("蛇");
							}else if (data.getShuxiang().equals("7")) {
								zodiac.setText("马");
							}else if (data.getShuxiang().equals("8")) {
								zodiac.setText("羊");
							}else if (data.getShuxiang().equals("9")) {
								zodiac.setText("猴");
							}else if (data.getShuxiang().equals("10")) {
								zodiac.setText("鸡");
							}else if (data.getShuxiang().equals("11")) {
								zodiac.setText("狗");
							}else if (data.getShuxiang().equals("12")) {
								zodiac.setText("猪");
							}
						}else {
							zodiac.setText("");
						}
						// Codes "1" to "12" map in order to the western star signs, from Aries to
						// Pisces; other values leave the text unchanged.
						if (data.getStar() != null && !data.getStar().equals("")) {
							if (data.getStar().equals("1")) {
								star.setText("白羊座");
							}else if (data.getStar().equals("2")) {
								star.setText("金牛座");
							}else if (data.getStar().equals("3")) {
								star.setText("双子座");
							}else if (data.getStar().equals("4")) {
								star.setText("巨蟹座");
							}else if (data.getStar().equals("5")) {
								star.setText("狮子座");
							}else if (data.getStar().equals("6")) {
								star.setText("处女座");
							}else if (data.getStar().equals("7")) {
								star.setText("天秤座");
							}else if (data.getStar().equals("8")) {
								star.setText("天蝎座");
							}else if (data.getStar().equals("9")) {
								star.setText("射手座");
							}else if (data.getStar().equals("10")) {
								star.setText("摩羯座");
							}else if (data.getStar().equals("11")) {
								star.setText("水瓶座");
							}else if (data.getStar().equals("12")) {
								star.setText("双鱼座");
							}
						}else {
							star.setText("");
						}
						
						// Only a non-null remark replaces the one held, so a remark set by the
						// editor survives a profile without one.
						if(data.getRemark() != null) {
							remarkName = data.getRemark();
						}
						
						if (data.getResidence() != null && !data.getResidence().equals("")) {
							address.setText(data.getResidence());
						}else {
							address.setText("");
						}
						if (data.getHometown() != null && !data.getHometown().equals("")) {
							hometown.setText(data.getHometown());
						}else {
							hometown.setText("");
						}
						// Codes "1" to "19" each select a fixed friendship purpose phrase; unknown
						// codes leave the text unchanged.
						if (data.getMfriends() != null && !data.getMfriends().equals("")) {
							if (data.getMfriends().equals("1")) {
								purpose.setText("我想谈恋爱");
							}else if (data.getMfriends().equals("2")) {
								purpose.setText("一起K歌");
							}else if (data.getMfriends().equals("3")) {
								purpose.setText("一起泡吧");
							}else if (data.getMfriends().equals("4")) {
								purpose.setText("一起看电影");
							}else if (data.getMfriends().equals("5")) {
								purpose.setText("一起爬山");
							}else if (data.getMfriends().equals("6")) {
								purpose.setText("一起看海");
							}else if (data.getMfriends().equals("7")) {
								purpose.setText("一起旅游/郊游");
							}else if (data.getMfriends().equals("8")) {
								purpose.setText("一起运动");
							}else if (data.getMfriends().equals("9")) {
								purpose.setText("一起听音乐会");
							}else if (data.getMfriends().equals("10")) {
								purpose.setText("一起宅");
							}else if (data.getMfriends().equals("11")) {
								purpose.setText("一起寻乐");
							}else if (data.getMfriends().equals("12")) {
								purpose.setText("开车兜风");
							}else if (data.getMfriends().equals("13")) {
								purpose.setText("寻找另一半");
							}else if (data.getMfriends().equals("14")) {
								purpose.setText("散步聊天");
							}else if (data.getMfriends().equals("15")) {
								purpose.setText("寻找知己");
							}else if (data.getMfriends().equals("16")) {
								purpose.setText("逛街");
							}else if (data.getMfriends().equals("17")) {
								purpose.setText("泡图书馆");
							}else if (data.getMfriends().equals("18")) {
								purpose.setText("烹饪美食");
							} else if (data.getMfriends().equals("19")) {
								purpose.setText("我要找学伴 我想当学霸");
							}
						}else {
							purpose.setText("");
						}
						if (data.getMemberName()!= null && !data.getMemberName().equals("")) {
							realname.setText(data.getMemberName());
						}else {
							realname.setText("");
						}
						
						// The chat flag is saved to the shared preferences that the send-message
						// button reads, so that button follows the last profile loaded here.
						SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
						editor.putString("LoveChat", data.getChat());
						editor.commit();
                        // `id` changes only when the profile carries a non-empty value; otherwise
                        // it keeps its earlier value.
                        if (data.getHelpLoveId()!= null && !data.getHelpLoveId().equals("")) {
                            id=data.getHelpLoveId();
                        }

						// School, school time and degree are set directly, without the empty
						// checks used for the other fields.
						school.setText(data.getEducation());
						school_time.setText(data.getEducationTime());
						education.setText(data.getDegree());
						if (data.getZeroTolerance_1()!= null && !data.getZeroTolerance_1().equals("")) {
							unacceptable1.setText(data.getZeroTolerance_1());
						}else {
							unacceptable1.setText("");
						}
						if (data.getZeroTolerance_2()!= null && !data.getZeroTolerance_2().equals("")) {
							unacceptable2.setText(data.getZeroTolerance_2());
						}else {
							unacceptable2.setText("");
						}
						if (data.getZeroTolerance_3()!= null && !data.getZeroTolerance_3().equals("")) {
							unacceptable3.setText(data.getZeroTolerance_3());
						}else {
							unacceptable3.setText("");
						}
						if (data.getMerit()!= null && !data.getMerit().equals("")) {
							appreciate.setText(data.getMerit());
						}else {
							appreciate.setText("");
						}
						// Fav states "1" and "2" show "followed" with two different icons, while
						// "3" and "4" show "follow"; "4" also hides the footprint icon. The follow
						// and unfollow branches below swap 3↔1 and 4↔2 to match.
						if (data.getFavState().equals("1")) {
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_1, 0, 0, 0);
							guan_btn.setText("已关注");
						}else if (data.getFavState().equals("2")) {
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_2, 0, 0, 0);
							guan_btn.setText("已关注");
						}else if (data.getFavState().equals("3")) {
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_3, 0, 0, 0);
							guan_btn.setText("加关注");
						}else if (data.getFavState().equals("4")) {
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_3, 0, 0, 0);
							guan_btn.setText("加关注");
                            footprint.setVisibility(View.GONE);
						}
						// An already-liked profile gets the liked icon and a non-clickable like
						// button.
						if (data.getZanState().equals("1")) {
							zan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zan_imted, 0, 0, 0);
						zan_btn.setClickable(false);
						}

                    } else {
						// Any reply code other than "200" is passed to ExceptionUtil for handling.
						ExceptionUtil.Exception(mContext, personalInfoResponse);
					}
				}
			}
			if (task instanceof zanTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (searchsupportResponse != null) {
					if (searchsupportResponse.getCode().equals("200")) {
						if(data != null && data.getCount() != null && !data.getCount().equals("")){
							// The count shown is the loaded count plus one, for example "5"
							// becomes "6"; `data` keeps the old count.
							user_praisenum.setText(Integer.parseInt(data.getCount())+1+"");
						}else if (data != null){
							user_praisenum.setText("0");
						}
					 
						Toast toast = Toast.makeText(UserInfoActivity.this,
                                searchsupportResponse.getMessage(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						ExceptionUtil.Exception(mContext, searchsupportResponse);
					}
				}
			}
			if (task instanceof CancleTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
					    // When the XMPP login flag is set, an unsubscribe presence goes from the
					    // signed-in user's number to this user's number on the IM domain, so the
					    // chat roster follows the unfollow.
					    if (MelvoVikApplication.XMPPloginsend) {
							Presence presence = new Presence(Presence.Type.unsubscribe);
							presence.setFrom(MelvoVikApplication.mPrefs.getString("number", "")+"@"+"im.app-server.example");
							presence.setTo(data.getNumber()+"@"+"im.app-server.example");
							XmppTool.getConnection().sendPacket(presence);
						}
						if(data.getFensnum() != null && !data.getFensnum().equals("")){
							// The fan count shown drops by one, for example "5" becomes "4", and
							// falls back to "0" when the loaded count is empty.
							user_fansnum.setText(Integer.parseInt(data.getFensnum())-1+"");
						}else{
							user_fansnum.setText("0");
						}
						// The unfollow moves state "1" to "3" and "2" to "4", matching the display
						// rules used after a load.
						if (data.getFavState().equals("1")) {
							data.setFavState("3");
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_3, 0, 0, 0);
							guan_btn.setText("加关注");
						}else if (data.getFavState().equals("2")) {
							data.setFavState("4");
							guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_3, 0, 0, 0);
							guan_btn.setText("加关注");
                            footprint.setVisibility(View.GONE);
						}
						Toast toast = Toast.makeText(UserInfoActivity.this,
                                baseResponse.getMessage(),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			if (task instanceof Cancle2Task && result == TaskResult.OK) {
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
					    // The presence target here is `number` rather than `data`, so this branch
					    // works even if the profile never loaded. No view other than the toast
					    // changes.
					    if (MelvoVikApplication.XMPPloginsend) {
							Presence presence = new Presence(Presence.Type.unsubscribe);
							presence.setFrom(MelvoVikApplication.mPrefs.getString("number", "")+"@"+"im.app-server.example");
							presence.setTo(number+"@"+"im.app-server.example");
							XmppTool.getConnection().sendPacket(presence);
						}
						Toast toast = Toast.makeText(mContext,
                                baseResponse.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			if (task instanceof LoveFavoritesTask && result == TaskResult.OK) {
				if (baseResponse !=null) {
					if (baseResponse.getCode().equals("200")) {
						// Opens the reply screen for the help-love item, with code "2", the saved
						// `id` and an empty parent id.
						Intent intent = new Intent(mContext,ReplyCommitActivity.class);
						intent.putExtra("code", "2");
						intent.putExtra("helpLoveId", id);
						intent.putExtra("parentId", "");
						intent.putExtra("number", number);
						startActivityForResult(intent, 10021);
					} else {
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			if (task instanceof guanTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						// The remark prompt opens before the counts change; the fan count shown
						// rises by one, or becomes "1" when the loaded count is empty.
						guanzhuDialog();
							if(data.getFensnum() != null && !data.getFensnum().equals("")){
								user_fansnum.setText(Integer.parseInt(data.getFensnum())+1+"");
							}else{
								user_fansnum.setText("1");
							}
							// The follow moves state "3" to "1" and "4" to "2", the reverse of the
							// unfollow branch.
							if (data.getFavState().equals("3")) {
								data.setFavState("1");
								guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_1, 0, 0, 0);
								guan_btn.setText("已关注");
							}else if (data.getFavState().equals("4")) {
								data.setFavState("2");
								guan_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guanzhu_2, 0, 0, 0);
								guan_btn.setText("已关注");
							}
					} else {
						ExceptionUtil.Exception(mContext, baseResponse);
					}
				}
			}
			
		}
		
		@Override
		public void onCancelled(GenericTask task) {
			
		}
	};
	
	
	/**
	 * setSlideMenu attaches this listener to each thumbnail, but a View keeps only one click
	 * listener, so the zoom listener set later in the same loop replaces it.
	 */
	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String menuTag = v.getTag().toString();
			if (v.isClickable()) {
				for (int i=0;i<menuList.size();i++) {
					if (menuTag.equals(menuList.get(i).getTag())) {
					}
				}
			}
		}
	};

	/**
	 * 设置身份
	 */
	private void setListViewData() {
		for (int i = 0; i < data.getLabel().size(); i++) {
			MenuItem item = new MenuItem();
			item.setText(data.getLabel().get(i));
			menuItems.add(item);
		}
		cAdapter.notifyDataSetChanged();
	}
	/**
	 * Splits the comma list into names, for example "a.jpg,b.jpg" gives two thumbnails, and lays
	 * them out in one horizontal row with equal weight.
	 */
	private void setSlideMenu() {
		photos= data.getAlbums().getThumb().split(",");
				menuList = new ArrayList<ImageView>();
				menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
				for (i = 0; i < photos.length; i++) {
					LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);
					// Each cell is a quarter of the screen wide and upload_width tall; the square
					// image inside is upload_width on each side.
					ViewGroup.LayoutParams layouparms = new ViewGroup.LayoutParams(screenWidth/4,(int) getResources().getDimension(R.dimen.upload_width));
					layout.setLayoutParams(layouparms);
					layout.setGravity(Gravity.CENTER_HORIZONTAL);
					ImageView tvMenu = new ImageView(UserInfoActivity.this);
					ViewGroup.LayoutParams menuLayoutParams = new ViewGroup.LayoutParams(
							(int) getResources().getDimension(R.dimen.upload_width),
							(int) getResources().getDimension(R.dimen.upload_width));
					tvMenu.setLayoutParams(menuLayoutParams);
					tvMenu.setPadding(10, 10, 10, 10);
					tvMenu.setOnClickListener(SlideMenuOnClickListener);
					// The tag stores the thumbnail's index. The click handler reads the index from
					// the tag instead of the field `i`, which equals photos.length by the time any
					// click arrives.
					tvMenu.setTag(i);
					tvMenu.setScaleType(ImageView.ScaleType.FIT_XY);
					menuList.add(tvMenu);
					layout.addView(tvMenu);
					mImageWorker.loadImage(CommonUrl.visualizephoto+ photos[i],tvMenu,8);
					menuLinerLayout.addView(layout, menuLinerLayoutParames);
					tvMenu.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(UserInfoActivity.this,ImageViewZoomActivity.class);
							// The zoom viewer gets the whole comma list, the base URL and the
							// tapped index, so it can page through every photo.
							intent.putExtra("imageurl", data.getAlbums().getThumb());
							intent.putExtra("headurl", CommonUrl.visualizephoto);
							intent.putExtra("position",Integer.valueOf(v.getTag().toString()));
							startActivity(intent);
						}
					});
				}
	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams =new ImageCache.ImageCacheParams("thumbnailUserINfo");
		// The memory cache gets a third of the app's memory class in megabytes; for example, a
		// class of 48 gives 16 MiB.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;

		// The fetcher decodes to portrait size and shows the default avatar while each image
		// loads.
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources()
				.getDimension(R.dimen.portrait_winth),(int) mContext.getResources()
				.getDimension(R.dimen.portrait_height));
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache=new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	@Override
	public void onTurn() {
		// Builds a fill-after RotateAnimation with this activity as its interpolated-time
		// listener.
		RotateAnimation animation = new RotateAnimation();
		animation.setFillAfter(true);
		animation.setInterpolatedTimeListener(this);
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		
	}
	@Override
	protected void onDestroy() {
		Bitmap bitmap;
		// Bitmaps are released only after a profile has loaded, because the cache keys depend on
		// the portrait and album names in `data`.
		if (data!=null){
			if (data.getPortrait()!=null){
			bitmap = imageCache.getBitmapFromMemCache("http://file.app-server.example/uploads/head/100X100/"
					+ data.getPortrait());
			if (bitmap != null) {
				// Each cached bitmap is recycled and then removed under the same key used to load
				// it, so the cache cannot return a recycled bitmap.
				bitmap.recycle();
				imageCache.remove("http://file.app-server.example/uploads/head/100X100/"
						+ data.getPortrait());
			}}
			if (photos!= null&&photos.length>0) {
				for (int j = 0; j < photos.length; j++) {
					Bitmap b = imageCache.getBitmapFromMemCache(CommonUrl.visualizephoto
							+ photos[j]);
					if (b != null) {
						b.recycle();
						imageCache.remove(CommonUrl.visualizephoto
								+ photos[j]);
					}
				}
			}
			// The caches are cleared and the reference dropped before super.onDestroy, followed by
			// a request for garbage collection.
			imageCache.clearCaches();
			imageCache = null;
			System.gc();	
		}
		super.onDestroy();
	}
}
