/*
 * Shows one letter in detail. onCreate reads letterId from the intent extras and runs
 * GetLetterListTask, which fetches the detail in the background into mGetLetterDetailResponse. The
 * shared listener then fills the text views and loads the cover and portrait through two image
 * fetchers that share one cache. If there are messages, it adds a header with their count and a
 * BiaobaiReviewsAdapter to the list. The message button passes the loaded response and letterId on
 * to BiaobaiLiuYanActivity. The collect button runs CollectTask, whose response the listener shows
 * as a toast or passes to ExceptionUtil. Tasks hand results over through fields that the listener
 * reads afterwards.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetLetterDetailData;
import com.melvovik.data.GetLetterDetailMessage;
import com.melvovik.data.GetLetterDetailResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.BiaobaiReviewsAdapter;

import java.util.List;

public class BiaobaiDetialActivity extends YoumengBaseActivity{
	private ListView listview;
	BiaobaiReviewsAdapter adapter;
	private View headView;
	private TextView title;//主标题
	private TextView name;
	private TextView content;
	private TextView state;//副标题
	private TextView time;
	private ImageView image;//题图
	private ImageView protrait;
	private LayoutInflater inflater;
	TextView num;
	TextView liuyan_btn;
	TextView get_btn;
	/**
	 * Null until GetLetterListTask returns code "200". The portrait click checks it to ignore taps
	 * made before loading finishes.
	 */
	GetLetterDetailData data;
	GetLetterDetailResponse mGetLetterDetailResponse;
	List<GetLetterDetailMessage> messages;
	String letterId="";
	/**
	 * Both values are copied from the response's extraData. count feeds the header text, for
	 * example 5 shows as "留言（ 5 ）".
	 */
	int totalpage=0;
	int count=0;
	BaseResponse baseResponse;
	ImageCache imageCache = null; 
	private ImageResizer mPortraitWorker;	
	private ImageResizer nPortraitWorker;//留言头像
	/**
	 * Closes this screen and returns to the activity that started it.
	 */
	public void btnClickReturnBeforeActivity(View view){
        finish();
    }
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biaobai_detial);
		// Views are found before listeners are attached to them. The image workers are built
		// before the task starts, because the listener uses them.
		findViewById();
		setLisener();
		initImageLoader();
		inflater=LayoutInflater.from(this);
		// The launching intent must carry extras with "letterId", since getExtras() is used
		// without a check.
		letterId= getIntent().getExtras().getString("letterId");
	
		GetLetterListTask getLetterListTask=new GetLetterListTask();
		getLetterListTask.setListener(listener);
		getLetterListTask.execute();
	}
	

	private void findViewById() {
		listview=(ListView)findViewById(R.id.review_listview);
		listview.setFocusable(false);
		name=(TextView)findViewById(R.id.name);;
		title=(TextView)findViewById(R.id.title);
		content=(TextView)findViewById(R.id.content);
		state=(TextView)findViewById(R.id.state);
		time=(TextView)findViewById(R.id.time);
		image=(ImageView)findViewById(R.id.image);
		protrait=(ImageView)findViewById(R.id.protrait);
		protrait.setFocusable(true);
		liuyan_btn=(TextView)findViewById(R.id.liuyan_btn);
		get_btn=(TextView)findViewById(R.id.get_btn);
	}
    private void setLisener() {
    	liuyan_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(BiaobaiDetialActivity.this,BiaobaiLiuYanActivity.class);
				Bundle bundle = new Bundle();
				// The next screen builds its list from this serialized response and does not fetch
				// first.
				bundle.putSerializable("response",mGetLetterDetailResponse);
				bundle.putString("letterId",letterId);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
    	get_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CollectTask collectTask=new CollectTask();
				collectTask.setListener(listener);
				collectTask.execute();
			}
		});
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
    	protrait.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {	
				// A fullData value of "1" opens InfoActivity with the letter's memberId under
				// "number". Any other value, including a missing one (default ""), shows
				// moreDialog instead.
				if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
					if(data==null){
						return;
					}
					Intent intent = new Intent(BiaobaiDetialActivity.this, InfoActivity.class);					
					intent.putExtra("number", data.getMemberId());
					startActivity(intent);								
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){						
					MelvoVikApplication.getInstance().moreDialog(BiaobaiDetialActivity.this,inflater);							
				}else {
					MelvoVikApplication.getInstance().moreDialog(BiaobaiDetialActivity.this,inflater);
				}
			}
		});
	}
	/**
	 * One listener serves both tasks and tells them apart with instanceof.
	 */
	private TaskListener listener = new TaskListener() {
		public String getName() {
			return null;
		}

		public void onPreExecute(GenericTask task) {
		}

		public void onPostExecute(GenericTask task, TaskResult result) {	
			if (task instanceof CollectTask) {
				if (result == TaskResult.OK) {
					// CollectTask always reports OK, so a null baseResponse is how a missing reply
					// shows up; then nothing is displayed. Code "200" toasts the server message,
					// and any other code goes to ExceptionUtil.
					if(baseResponse!=null){
						if (baseResponse.getCode().equals("200")) {
							Toast.makeText(BiaobaiDetialActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}else{
							ExceptionUtil.Exception(BiaobaiDetialActivity.this, baseResponse);				
						}
					}
				} 
			}
			if (task instanceof GetLetterListTask) {
				if (result == TaskResult.OK) {
					// A null or non-"200" response leaves the screen blank, with no message shown.
					if(mGetLetterDetailResponse!=null){
						if (mGetLetterDetailResponse.getCode().equals("200")) {
							totalpage=mGetLetterDetailResponse.getExtraData().getTotalpage();
							count=mGetLetterDetailResponse.getExtraData().getMessageCount();
							data=mGetLetterDetailResponse.getExtraData().getData();
							messages=mGetLetterDetailResponse.getExtraData().getMessage();
							name.setText(data.getTitle());
							title.setText(data.getContentTitle());
							content.setText(data.getContent());
							state.setText(data.getNickName());
							time.setText(Util.strToDateAll(data.getTime()));
							// Both images come from a fixed server path plus the file name in the
							// response. The cover uses the dimen_60 worker and the portrait the
							// dimen_40 worker.
							mPortraitWorker.loadImage("http://file.letters.example/uploads/yunmiao/500X500/"+ data.getImg(), image);
							nPortraitWorker.loadImage("http://file.letters.example/uploads/head/200X200/"+ data.getPortrait(),protrait);
						
							if(messages.size()>0){
								// The header is created only when there are messages, and it is
								// added before setAdapter. Older ListView versions accept headers
								// only at that point.
								initHeadView();
								listview.addHeaderView(headView);
								adapter=new BiaobaiReviewsAdapter(BiaobaiDetialActivity.this,messages,1);
								listview.setAdapter(adapter);	
								num.setText("留言（ "+count+" ）");
								ListviewUtility.setHistoryListViewHeightBasedOnChildren(listview);
							}
						}
					}
				} 
			}
		}

		public void onProgressUpdate(GenericTask task, Object param) {
		}

		public void onCancelled(GenericTask task) {
		}
		
	};

	
	/**
	 * Inflated without a parent. num is null until this runs, so it is only used after this call.
	 */
	private void initHeadView() {	
		headView = inflater.inflate(R.layout.simple_headview, null);
		num=(TextView)headView.findViewById(R.id.num);
	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailtab_friexaxnd_grid");
		// The cast applies to maxMemory() before the division. For example, a 64 MB heap gives
		// 67108864 / 8 = 8388608 bytes of memory cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8; // 设置成为应用程序内存的1/8作为图片缓存
        imageCache = new ImageCache(this,cacheParams);
        // Both workers share one ImageCache but decode at different sizes. Each shows leter_bg1
        // while its image loads.
        mPortraitWorker = new ImageFetcher(this,(int) getResources().getDimension(R.dimen.dimen_60),
        		(int) getResources().getDimension(R.dimen.dimen_60)); // 这里使用缩略图
		mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
	    mPortraitWorker.setImageCache(imageCache);
	    
	    nPortraitWorker = new ImageFetcher(this,(int) getResources().getDimension(R.dimen.dimen_40),
        		(int) getResources().getDimension(R.dimen.dimen_40)); // 这里使用缩略图
	    nPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
	    nPortraitWorker.setImageCache(imageCache);
	}


	private class CollectTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Unlike the detail fetch, this call gives MelvovikApi an explicit base address. The
			// response is left in baseResponse for the listener.
			MelvovikApi api = new MelvovikApi(BiaobaiDetialActivity.this,"http://www.letters.example/?");
			baseResponse=api.setLetterCollect(letterId);			
			return TaskResult.OK;
		}
		
	}
	
	
	
	private class GetLetterListTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {				
			MelvovikApi api = new MelvovikApi(BiaobaiDetialActivity.this,null);
			// The result is stored in the field, not returned. The listener reads it only after
			// this finishes, and it may be null.
			mGetLetterDetailResponse=api.getLetterDetail(letterId,"");
			return TaskResult.OK;
		}

		
	}
}
