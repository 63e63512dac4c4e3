/*
 * Shows the list of people pursuing one member, identified by the "number" extra, and lets a
 * signed-in user add charm to an entry or challenge an entry to a PK. onCreate starts
 * GetPursueTask (first page, the user's own entry, the total page count) and GetCodeTask (the form
 * number used in the share link). The footer fetches further pages into the same list. Every
 * background task writes its result into a field of the activity, and the one shared listener
 * picks the branch by task type. Clicks chain the dialogs: dialog1 to MeiLiTask to dialog2 or
 * dialog5, and dialog3 to dialog4 to PkTATask to dialog6 or dialog5.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.data.LoveHelpGetPursueAllResponse;
import com.melvovik.data.LoveHelpGetPursueData;
import com.melvovik.data.LoveHelpGetPursuePersonal;
import com.melvovik.data.LoveHelpGetPursueResponse;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.LoveHelpPursueAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LoveHelpZhuiQiuActivity extends Activity {
	private Button zhuiqiu_btn;
	private RTPullListView listview;
	private LoveHelpPursueAdapter adapter;
	/**
	 * The rows shown by the adapter. GetPursueTask replaces this with the server's list, and later
	 * pages are appended to it; clear() walks it to free portrait bitmaps.
	 */
	private List<LoveHelpGetPursueData> datas = new ArrayList<LoveHelpGetPursueData>();
	private LoveHelpGetPursueResponse loveHelpGetPursueResponse;
	private LoveHelpGetPursueAllResponse loveHelpGetPursueAllResponse;
	/**
	 * Shared by MeiLiTask and PkTATask; the listener reads it right after whichever of the two
	 * finished.
	 */
	private BaseResponse baseResponse;
	private GetCodeResponse getCodeResponse;
	private Context mContext;
	private ImageResizer mImageWorker;
	/**
	 * number is the member whose pursuers are listed; hNumber is set just before MeiLiTask and
	 * fighter in dialog3 before PkTATask, so each task reads the value chosen by the last dialog.
	 */
	private String number, mType, shareUrl, id, fighter, hNumber,sex, sex_text;
	/**
	 * "1" sends dialog5 down the charm-result messages; it is set only after MeiLiTask returns.
	 */
	private String sut = "0";
	/**
	 * Response code or local marker ("3", "pk_false") that selects the message dialog5 shows.
	 */
	private String sub;
	private TextView zhuiqiu_num;
	/**
	 * The signed-in user's own entry from GetPursueTask; it is null until that task succeeds.
	 */
	private LoveHelpGetPursuePersonal pData;
	View rootView;
	private String formnumber;
	private String his_nacking,his_num,his_portrait;
	private LayoutInflater inflater;
	private View footView;
	private ProgressBar moreProgressBar;
	/**
	 * Last page requested by the footer; it goes up before a fetch and back down when the fetch
	 * fails.
	 */
	private int page = 0; // 代表数据的页数
	/**
	 * 0 hides the footer; 1 allows a single fetch of page 1; larger values allow pages 1 through
	 * totalpage one at a time.
	 */
	private int totalpage = 0;
	GetPursueAllTask getPursueAllTask;
	private ImageCache imageCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lovehelp_zhuiqiu);
		inflater = LayoutInflater.from(this);
		// A separate inflated copy of the layout; it is only passed to the share utility in
		// dialog6 and is never attached to the window.
		rootView = inflater.inflate(R.layout.lovehelp_zhuiqiu, null);
		mContext = this;
		number = getIntent().getStringExtra("number");
		mType = getIntent().getStringExtra("mType");
		shareUrl = getIntent().getStringExtra("shareUrl");
		id = getIntent().getStringExtra("id");
		sex = getIntent().getStringExtra("sex");
		findViewById();
		setListener();
		initImageLoader();
		// Only "1" and "2" give sex_text a value, which is then used in the share message; other
		// values leave it unset.
		if(sex.equals("1")){
			sex_text = "男神";
		}else if(sex.equals("2")){
			sex_text = "女神";
		}
		// The two requests run independently and may finish in either order; the listener handles
		// each when it arrives.
		GetPursueTask task = new GetPursueTask();
		task.setListener(listener);
		task.execute();
		GetCodeTask getCodeTask = new GetCodeTask();
		getCodeTask.setListener(listener);
		getCodeTask.execute();
	}

	private void findViewById() {
		zhuiqiu_btn = (Button) this.findViewById(R.id.zhuiqiu_btn);
		listview = (RTPullListView) this.findViewById(R.id.zhuiqiu_listview);
		zhuiqiu_num = (TextView) this.findViewById(R.id.zhuiqiu_num);
		footView = inflater.inflate(R.layout.list_footview, null);
		moreProgressBar = (ProgressBar) footView
				.findViewById(R.id.footer_progress);
		// The footer is added before any adapter is set, so it shows below the rows and acts as
		// the load-more control.
		listview.addFooterView(footView); // 添加底部view
	}

	private void setListener() {
		zhuiqiu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting a challenge needs the "login" preference; without it the login flow is
				// opened and nothing else happens.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(LoveHelpZhuiQiuActivity.this,
							LoveChallengesActivity.class);
					intent.putExtra("girl", number);
					intent.putExtra("mType", mType);
					intent.putExtra("shareUrl", shareUrl);
					intent.putExtra("id", id);
					intent.putExtra("sex", sex);
					startActivity(intent);
				} else {
					Util.Login(LoveHelpZhuiQiuActivity.this);
				}
			}
		});
		// List positions are one ahead of datas indices, so positions 1 to 5 map to datas entries
		// 0 to 4; a tap at position 6 or higher gets the top-five message.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					if (arg2 <= 5) {
						// When the signed-in number equals the listed member, the user is viewing
						// their own pursuers and may add charm; anyone else gets the PK flow.
						if(number.equals(MelvoVikApplication.mPrefs.getString("number", ""))){
							dialog1(datas.get(arg2-1));
						}else{
							// Comparing with pData stops a user from challenging their own entry;
							// e.g. if pData and the tapped row share a number, sub becomes "3" and
							// dialog5 says so.
							if(pData.getNumber().equals(datas.get(arg2 - 1).getNumber())){
								sub= "3";
								dialog5();
							}else{
								
								dialog3(datas.get(arg2 - 1));
							}
							
						}
						
					} else {
						// sut is still "0" unless a charm request has returned, so dialog5 reaches
						// the "pk_false" branch.
						sub = "pk_false";
						dialog5();
					}
				} else {
					Util.Login(LoveHelpZhuiQiuActivity.this);
				}

			}
		});
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For totalpage 1 the footer fetches page 1 once and hides itself at once, so no
				// further click is possible.
				if (totalpage == 1) {
					page = 1;
					getPursueAllTask = new GetPursueAllTask();
					getPursueAllTask.setListener(listener);
					getPursueAllTask.execute();
					footView.setVisibility(View.GONE);
				} else if (totalpage > 1) {
					// For example, with totalpage 3, the clicks request pages 1, 2 and 3; the
					// fourth click hides the footer and shows the toast.
					if (page + 1 <= totalpage) { // 如果累加之后原旧要访问的页数小于等于总共的页数，正常取数据
						// A fetch already in flight starts no second one, and page moves on only
						// when a fetch starts; a failed fetch takes it back.
						if (getPursueAllTask == null
								|| getPursueAllTask.getStatus() != AsyncTask.Status.RUNNING) {
							// The increment happens before execute because GetPursueAllTask reads
							// page on its background thread.
							page++;
							moreProgressBar.setVisibility(View.VISIBLE);
							getPursueAllTask = new GetPursueAllTask();
							getPursueAllTask.setListener(listener);
							getPursueAllTask.execute();// 从网络取数据
						}

					} else { // 如果累加之后原旧要访问的页数大于总共的页数，说明没有更多数据了。
						footView.setVisibility(View.GONE);
						Toast.makeText(LoveHelpZhuiQiuActivity.this, "没有更多了",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Confirms adding charm to one entry. It keeps the entry's name, number and portrait URL in
	 * fields so that dialog2 can show them after MeiLiTask succeeds.
	 */
	private void dialog1(final LoveHelpGetPursueData data) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.meili_dialog, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);
		TextView his_nickname = (TextView) view.findViewById(R.id.his_nickname);
		TextView his_number = (TextView) view.findViewById(R.id.his_number);
		TextView his_score = (TextView) view.findViewById(R.id.his_score);
		ImageView his_proit = (ImageView) view.findViewById(R.id.his_proit);
		Button jiameili_bth = (Button) view.findViewById(R.id.jiameili_bth);
		Button cancle_bth = (Button) view.findViewById(R.id.cancle2_bth);
		his_nacking = data.getNickName();
		his_num = data.getNumber();
		// Portraits are looked up by the head-image URL prefix plus the portrait file name;
		// clear() builds the same key to find them in the cache.
		his_portrait = "http://images.example/uploads/head/100X100/" + data.getPortrait();
		his_nickname.setText(data.getNickName());
		his_number.setText("(" + data.getNumber() + ")");
		his_score.setText("当前积分   " + data.getCharm() + "分");

		mImageWorker.loadImage("http://images.example/uploads/head/100X100/" + data.getPortrait(), his_proit,
				8);

		jiameili_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// hNumber must be set before execute, since MeiLiTask reads it on the background
				// thread.
				hNumber = data.getNumber();
				MeiLiTask task = new MeiLiTask();
				task.setListener(listener);
				task.execute();
			}
		});
		cancle_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Success card after MeiLiTask returns "200", filled from the fields that dialog1 set rather
	 * than from the response.
	 */
	private void dialog2() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.meili_dialog_c, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);
		TextView his_nickname = (TextView) view.findViewById(R.id.his_nickname);
		TextView his_number = (TextView) view.findViewById(R.id.his_number);
		TextView his_score = (TextView) view.findViewById(R.id.his_score);
		ImageView his_proit = (ImageView) view.findViewById(R.id.his_proit);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		his_nickname.setText(his_nacking);
		his_number.setText(his_num);
		his_score.setText("魅力值增加5分");

		mImageWorker.loadImage(his_portrait, his_proit,
				8);
		sure_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Side-by-side PK view of the user's own entry (pData) against the tapped entry; pData is
	 * already non-null here because the item click just read its number.
	 */
	private void dialog3(final LoveHelpGetPursueData data) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.pk_dialog, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);
		TextView mine_score = (TextView) view.findViewById(R.id.mine_score);
		TextView mine_name = (TextView) view.findViewById(R.id.mine_name);
		TextView other_score = (TextView) view.findViewById(R.id.other_score);
		TextView other_name = (TextView) view.findViewById(R.id.other_name);
		ImageView mine_proit = (ImageView) view.findViewById(R.id.mine_proit);
		ImageView other_proit = (ImageView) view.findViewById(R.id.other_proit);
		Button xuanzhan_bth = (Button) view.findViewById(R.id.xuanzhan_bth);
		Button cancle_bth = (Button) view.findViewById(R.id.cancle_bth);
		mine_score.setText(pData.getCharm() + " 分");
		mine_name.setText(pData.getNickName());
		other_score.setText(data.getCharm() + " 分");
		other_name.setText(data.getNickName());
		mImageWorker.loadImage("http://images.example/uploads/head/100X100/"+ pData.getPortrait(), mine_proit,
				8);
		mImageWorker.loadImage("http://images.example/uploads/head/100X100/" + data.getPortrait(),
				other_proit, 8);
		// Stored now and read later by PkTATask once dialog4 is confirmed.
		fighter = data.getNumber();
		xuanzhan_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog4();
			}
		});
		cancle_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Second confirmation step; only its sure button starts PkTATask.
	 */
	private void dialog4() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.pk_dialog_c, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		Button cancle_bth = (Button) view.findViewById(R.id.cancle_bth);
		sure_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				PkTATask task = new PkTATask();
				task.setListener(listener);
				task.execute();
			}
		});
		cancle_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Shows one result message chosen by sut and sub. With sut "1", code "5104" means charm was
	 * already added and any other code means failure. Otherwise "200", "3205", "3207"/"3208", "3"
	 * and "pk_false" each have their own text, and anything else shows a generic failure.
	 */
	private void dialog5() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.pk_sure, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);
		ImageView img = (ImageView) view.findViewById(R.id.btn_img);
		TextView text = (TextView) view.findViewById(R.id.btn_text);
		Button sure_bth = (Button) view.findViewById(R.id.sure_bth);
		if (sut.equals("1")) {
			if(sub.equals("5104")) {
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("已经加魅力了");
			}else{
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("加魅力失败");
			}
		} else {
			if (sub.equals("200")) {
				img.setImageResource(R.drawable.love_event_send_seccess);
				text.setText("宣战成功");
			} else if(sub.equals("3205")){
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("您还没追求ta");
			}else if(sub.equals("3207")||sub.equals("3208")){
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("您已经向他宣战了");
			}else if(sub.equals("3")){
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("不能挑战自己");
			}else if(sub.equals("pk_false")){
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("只限于与前五名进行PK！");
			}
			else {
				img.setImageResource(R.drawable.love_event_send_faith);
				text.setText("宣战失败");
			}
		}
		sure_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Shown after a successful challenge; its button shares a vote link built from id and
	 * formnumber.
	 */
	private void dialog6() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = getLayoutInflater().inflate(R.layout.pk_ok, null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);
		Button lapiao_bth = (Button) view.findViewById(R.id.lapiao_bth);
		Button cancle_bth = (Button) view.findViewById(R.id.cancle_bth);
		lapiao_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				String url = "http://web.example/controllers/helpLove/loveDetail.php?id="+id+"&formnumber="+formnumber;
				// The inner detail link is encoded so that it can travel as the url query
				// parameter of the outer link without breaking that link's own query.
				url = URLEncoder.encode(url);
				String ur = "http://web.example/index.php?app=helplove&url="+url;
				String mText = "我参加帮爱团追求"+sex_text+"PK榜，快来为我投票吧!"+ur;
				SSlShareUtil util = new SSlShareUtil(LoveHelpZhuiQiuActivity.this);
				// rootView is the detached copy from onCreate; shareUrl, number and mType are
				// passed through from the intent extras unchanged.
				util.btnShare(rootView, mText, shareUrl, ur, number,mType);
			}
		});
		cancle_bth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Public and taking a View, so the layout can name it as a click handler for the back button.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	private void initImageLoader() {
		// Set up cache parameters for the image caches
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailzhuiqiu_12w" );
		// Memory cache gets a third of the app's memory class; e.g. a memory class of 48 gives
		// 1024 * 1024 * 48 / 3 = 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass( mContext ) / 3;
		// Decoded portraits are sized to the friend photo dimension resources; leter_bg2 shows
		// while an image loads.
		mImageWorker = new ImageFetcher(
				mContext,
				( int ) mContext.getResources().getDimension(
						R.dimen.friend_photo_width ),
				( int ) mContext.getResources().getDimension(
						R.dimen.friend_photo_heigth ) );
		mImageWorker.setLoadingImage( R.drawable.leter_bg2 );

		imageCache = new ImageCache( mContext, cacheParams );
		mImageWorker.setImageCache( imageCache );
	}

	private class GetPursueTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi myssxfapi = new MelvovikApi(LoveHelpZhuiQiuActivity.this,
					null);
			// Runs off the UI thread and only stores the response; a null result is reported as a
			// network problem by the listener, while OK is always returned.
			loveHelpGetPursueResponse = myssxfapi.getPursue(number);
			return TaskResult.OK;
		}
	}

	private class GetPursueAllTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi myssxfapi = new MelvovikApi(LoveHelpZhuiQiuActivity.this,
					null);
			// Sends the current page value and the fixed value 5; page must already be incremented
			// by the footer click before this runs.
			loveHelpGetPursueAllResponse = myssxfapi.getPursueAll(number, page,5);
			return TaskResult.OK;
		}
	}

	private class MeiLiTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi myssxfapi = new MelvovikApi(LoveHelpZhuiQiuActivity.this,
					null);
			// Sends the number chosen in dialog1; the reply code decides between dialog2 and
			// dialog5.
			baseResponse = myssxfapi.pursueChoose(hNumber);
			return TaskResult.OK;
		}
	}

	private class PkTATask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi myssxfapi = new MelvovikApi(LoveHelpZhuiQiuActivity.this,
					null);
			// Sends the listed member and the chosen opponent from dialog3.
			baseResponse = myssxfapi.setChallenger(number, fighter);
			return TaskResult.OK;
		}
	}
	
	private class GetCodeTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi myssxfapi = new MelvovikApi(mContext,null);
			// Its extra data becomes formnumber, which dialog6 puts into the share link.
			getCodeResponse = myssxfapi.getCode();
			return TaskResult.OK;
		}
	}
	
	/**
	 * One listener for all five task types; onPostExecute checks the task class to decide which
	 * response field to read and what UI to update.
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
			if (task instanceof GetPursueTask) {
				if (result == TaskResult.OK) {
					if (loveHelpGetPursueResponse != null ) {
						// Non-200 codes change nothing on screen and show no message.
						if (loveHelpGetPursueResponse.getCode().equals("200")) {
							pData = loveHelpGetPursueResponse.getExtraData()
									.getPersonal();
							// datas now points to the server's list, and the adapter is built on
							// that list object, so later pages added to datas go into the list the
							// adapter was given.
							datas = loveHelpGetPursueResponse.getExtraData()
									.getData();
							adapter = new LoveHelpPursueAdapter(
									LoveHelpZhuiQiuActivity.this, datas);
							listview.setAdapter(adapter);
							zhuiqiu_num.setText("已有"
									+ loveHelpGetPursueResponse.getExtraData()
											.getCount() + "人加入追求");
							// The footer is shown only when there is at least one further page to
							// fetch.
							totalpage = loveHelpGetPursueResponse.getExtraData().getTotalpage();
							if (totalpage == 0) {
								footView.setVisibility(View.GONE);
							} else {
								footView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Toast.makeText(LoveHelpZhuiQiuActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof GetPursueAllTask) {
				if (result == TaskResult.OK) {
					if (loveHelpGetPursueAllResponse != null) {
						if (loveHelpGetPursueAllResponse.getCode().equals("200")) {
							List<LoveHelpGetPursueData> getdatas = loveHelpGetPursueAllResponse.getExtraData().getData();
							// Adds the new page after the existing rows instead of replacing them,
							// then tells the adapter to redraw.
							datas.addAll(getdatas);
							adapter.notifyDataSetChanged();
							totalpage = loveHelpGetPursueAllResponse.getExtraData().getTotalpage();
							zhuiqiu_num.setText("已有"
									+ loveHelpGetPursueAllResponse.getExtraData().getCount() + "人加入追求");
						} else {
							// Taking page back lets the next footer click ask for the same page
							// again.
							page--;
						}

					} else {
						page--;
						Toast.makeText(LoveHelpZhuiQiuActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
					// The list is scrolled and the spinner hidden whether the fetch worked or not.
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}
			if (task instanceof MeiLiTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							// sut "1" makes dialog5 use the charm messages; sub keeps the code so
							// that "5104" can be told apart from other failures.
							sut = "1";
							sub = baseResponse.getCode();
							dialog2();
						}else{
							sut = "1";
							sub = baseResponse.getCode();
							dialog5();
						}
					} else {
						Toast.makeText(LoveHelpZhuiQiuActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (task instanceof PkTATask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							dialog6();
						}else{
							// sut is not changed here, so dialog5 picks its message from sut's
							// current value together with this code.
							sub = baseResponse.getCode();
							dialog5();
						}
					} else {
						Toast.makeText(LoveHelpZhuiQiuActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if(task instanceof GetCodeTask){
				if(result == TaskResult.OK){
					if(getCodeResponse!=null){
						if (getCodeResponse.getCode().equals("200")) {
							// Without a "200" reply formnumber stays null, and dialog6 still
							// builds its link with that value.
							formnumber = getCodeResponse.getExtraData();
						}
					}else{
						Toast.makeText(mContext, "请检查网络!", Toast.LENGTH_SHORT).show();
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
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Frees portrait bitmaps held in the adapter's image cache. datas only holds entries after
	 * GetPursueTask has set adapter, so adapter is set whenever the loop runs.
	 */
	private void clear() {
		if (datas != null && datas.size() > 0) {

			// This is the adapter's cache, not the imageCache built in initImageLoader.
			ImageCache chache = adapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				Bitmap bm = chache
						.getBitmapFromMemCache("http://images.example/uploads/head/100X100/"
								+ datas.get(i).getPortrait());
				if (bm != null) {
					// Each bitmap is recycled and then removed under the same URL key used to load
					// it, so the cache does not hand back a recycled bitmap.
					bm.recycle();
					chache.remove("http://images.example/uploads/head/100X100/"
							+ datas.get(i).getPortrait());
				}
			}
			chache.clearCaches();
		}
		// Only asks the runtime to collect; it does not ensure that a collection runs.
		System.gc();
	}

}
