/*
 * Shows one private-message conversation attached to a help-love post, and lets the user send text
 * that can contain inline face images. The activity opens in one of two modes. If the extras hold
 * a serialized detail response, messages load by HelpLoveId. Otherwise they hold a
 * PrivateMessageData and a flag, and messages load by message id. Each background GenericTask
 * calls MelvovikApi and stores the result in an activity field. The shared taskListener reads
 * those fields in onPostExecute, refreshes datas and the list adapter, and starts a reload after a
 * successful send. onDestroy recycles the portrait bitmaps cached for the loaded messages.
 */
package com.melvovik.fengxin;

import android.app.ProgressDialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveHelpDteailResponse;
import com.melvovik.data.LoveHelpMessageDetailData;
import com.melvovik.data.LoveHelpMessageDetailResponse;
import com.melvovik.data.LoveHelpSendMessageResponse;
import com.melvovik.data.PrivateMessageData;
import com.melvovik.helper.RTUPPullListView;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.ui.adapter.LoveMessageDetailListAdapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpMessageDetailActivity  extends YoumengBaseActivity {
	private InputMethodManager imm;
	private RTUPPullListView message_detail_listview;
	private LoveMessageDetailListAdapter detailListAdapter;
	private Button send;
	 private LinearLayout faceLinearLayout;
	 private JazzyViewPager faceViewPager;
	 private EditText edit;
	 /**
	  * Trimmed text captured when send is clicked. AddMessageTask and SendMessageTask read it on
	  * their background thread, and it is reset to "" after a successful send.
	  */
	 private String content;
	 /**
	  * Only GetMessageTask reads this, and nothing in this class changes it, so the first page is
	  * the one requested every time.
	  */
	 private int page=1;
	 /**
	  * The same list instance is handed to the adapter. Loads clear and refill it in place, so
	  * notifyDataSetChanged is enough to redraw, and clear() walks it to find cached portraits.
	  */
	 private List<LoveHelpMessageDetailData>datas=new ArrayList<LoveHelpMessageDetailData>();
	 private LoveHelpMessageDetailResponse messageDetailResponse;
	 private BaseResponse baseResponse;
	 /**
	  * Null selects private-message mode. Non-null means the screen was opened from a help-love
	  * detail, and it decides which load task runs and which send path is taken.
	  */
	 private LoveHelpDteailResponse dteailResponse=null;
	 /**
	  * id is the conversation's message id. In private mode it comes from PrivateMessageData. In
	  * detail mode it is filled from the first loaded message or from the SendMessageTask
	  * response.
	  */
	 private String id,nickName,point,userNumber;
	 private String HelpLoveId;
	 private Button message_set_btn;
	 private BaseResponse setMessageResponse;
	 PrivateMessageData data;
	 private ImageButton face_btn;
	 /**
	  * Only the value "1" shows the accept button. In private mode it is replaced by the intent's
	  * flag extra.
	  */
	 private String flag="2";
	 View rootView;
	public void btnClickReturnBeforeActivity(View v){
		finish();	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.lovehelpmessage);
		imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
		rootView =this.getLayoutInflater().inflate(R.layout.lovehelpmessage, null);
		TextView message_detail_title = (TextView) findViewById(R.id.message_detail_title);
		message_set_btn = (Button) findViewById(R.id.message_set_btn);
		 send = (Button) findViewById(R.id.love_message_detail_send);
	     edit = (EditText) findViewById(R.id.love_message_detail_edit);
	 	imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);// 强制隐藏键盘
		 message_detail_listview = (RTUPPullListView) findViewById(R.id.message_detail_listview);
		 face_btn = (ImageButton) findViewById(R.id.face_btn);
			faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
			faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		Bundle bundle = getIntent().getExtras();
		// The presence of the dteailResponse key picks the mode. Everything below reads the fields
		// set in whichever branch runs.
		if(bundle.containsKey("dteailResponse")){
						 	dteailResponse = (LoveHelpDteailResponse) bundle
					 			.getSerializable("dteailResponse");
						 	nickName=dteailResponse.getExtraData().getHelpLove().getNickName();
						 	HelpLoveId=dteailResponse.getExtraData().getHelpLove().getHelpLoveId();
						 	point =dteailResponse.getExtraData().getHelpLove().getPoint();
							// Detail mode starts its own load here and hides the accept button.
							// That is why the later GetMessageTask runs only when dteailResponse
							// is null.
							GetMessageByHelpLoveIdTask task=new GetMessageByHelpLoveIdTask();
							task.setListener(taskListener);
							task.execute();
							message_set_btn.setVisibility(View.GONE);
		}else{
					data=(PrivateMessageData) getIntent().getSerializableExtra("PrivateMessageData");
					flag=getIntent().getStringExtra("flag");
					id=data.getMessageId();
					point=data.getPoint();
					nickName=data.getNickName();
					userNumber=data.getNumber();
					// With flag "1" the accept button is shown, and its label depends on whether
					// the message state is already "1".
					if(flag.equals("1")){
						message_set_btn.setVisibility(View.VISIBLE);
						if(data.getState().equals("1")){
							message_set_btn.setText("已采纳");
						}else{
							message_set_btn.setText("采纳TA");
						}
					}
					else{
						message_set_btn.setVisibility(View.GONE);
					}
		}
		message_detail_title.setText("@"+nickName+"私信中");
		
		  detailListAdapter=new LoveMessageDetailListAdapter(this, datas);
			message_detail_listview.setAdapter(detailListAdapter);
			// Only private mode loads by message id, so the two loads never both run on open.
			if(dteailResponse==null){
				GetMessageTask task=new GetMessageTask();
				task.setListener(taskListener);
				task.execute();
			}
		  // SetMessageTask sends id, point and userNumber. A progress dialog is shown for it in
		  // onPreExecute.
		  message_set_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SetMessageTask setMessageTask=new SetMessageTask();
					setMessageTask.setListener(taskListener);
					setMessageTask.execute();
				}
			});

			rootView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imm.hideSoftInputFromWindow(send.getWindowToken(), 0);	
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			});
			send.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					content=edit.getText().toString().trim();

					// Whitespace-only input passes the TextWatcher's enable check, but it trims to
					// "" here and nothing is sent.
					if(!content.equals("")){
					if(dteailResponse==null){
						
						AddMessageTask addMessageTask=new AddMessageTask();
						addMessageTask.setListener(taskListener);
						addMessageTask.execute();
						
					}
					else{
						// In detail mode, a non-empty list means a conversation already exists and
						// id was taken from its first message, so the text is appended with
						// AddMessageTask.
						if(datas.size()>0){
							
							AddMessageTask addMessageTask=new AddMessageTask();
							addMessageTask.setListener(taskListener);
							addMessageTask.execute();
							
						}
						else{
							// 还没有私信时先发起新的私信
							SendMessageTask getHelpLoveTask=new SendMessageTask();
							getHelpLoveTask.setListener(taskListener);
							getHelpLoveTask.execute();
						}
					}
					 }
				
				}
			});
	
		// Touching the list hides the keyboard and the face panel. Returning false leaves the
		// touch to the list, so it still scrolls.
		message_detail_listview.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						imm.hideSoftInputFromWindow(send.getWindowToken(), 0);	
						faceLinearLayout.setVisibility(View.GONE);
						isFaceShow = false;
						return false;
					}
				});
		
		 face_btn.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  // This toggles the face panel. When opening it, the keyboard hide is requested
				  // first and the UI thread pauses 80 ms before the panel becomes visible.
				  if (!isFaceShow) {
						// 隐藏软键盘
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);	
						try{
							Thread.sleep(80);
						}catch(InterruptedException e){
							e.printStackTrace();
						}
						faceLinearLayout.setVisibility(View.VISIBLE);
						isFaceShow = true;
					} else {
						// 隐藏表情选择框
						faceLinearLayout.setVisibility(View.GONE);
						isFaceShow = false;
					}
				  
			  }
		  });
			
			// Tapping the input closes the face panel.
			edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow=false;
				}
			});
		  edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The send button is enabled only while the input holds at least one
					// character.
					if(s.length()> 0){				    	
						   send.setEnabled(true);
						   
					}else{
						   send.setEnabled(false);
					}
				}
			});
		
		 initFacePage();
		
	}
	
	/**
	 * Builds the face panel as four grid pages in a JazzyViewPager, with a CirclePageIndicator
	 * under them. The indicator's page listener keeps currentPage current, which the grid click
	 * handler needs to turn a cell position into a face index.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		// With NUM faces per page, the largest index a click can compute is 3*NUM + NUM-1 =
		// 4*NUM-1, so only the first 4*NUM entries of faceNames and faceIds are used.
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(faceViewPager);

		adapter.notifyDataSetChanged();
		// The panel starts hidden until face_btn opens it.
		faceLinearLayout.setVisibility(View.GONE);

		// The listener is set on the indicator, which has received page changes since
		// setViewPager, so currentPage follows swipes.
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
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
	 * Each page is a 7-column grid backed by FaceAdapter for page i, with no selector or
	 * cache-colour highlight.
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
		// Blocks drag scrolling inside a page, so horizontal swipes go to the pager.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cell NUM on each page is the delete key, so each page holds NUM faces. If the
				// character before the cursor is "]", it deletes from the nearest "[" before it
				// up to the cursor. Otherwise it deletes one character. It does nothing when
				// the cursor is at the start.
				if (position == MelvoVikApplication.NUM) {// 如果点击了最后一个回退按钮,则调用删除键事件
					int selection = edit.getSelectionStart();
					String text = edit.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
							int start = text.lastIndexOf("[", selection - 1);
							int end = selection;
							edit.getText().delete(start, end);
						} else {
							edit.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// This maps the page and cell to a global face index. For example, if NUM were
					// 20, page 2, cell 3 gives 2*20+3 = 43.
					int count = currentPage * MelvoVikApplication.NUM + position;
					
					// 生成SpannableString对象
					SpannableString ss = new SpannableString("[" + faceNames[count]
							+ "]");
					// 得到表情对应的Id
					Drawable drawable = getResources().getDrawable(faceIds[count]);
					// Without bounds the drawable has zero size and the span draws nothing.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					ss.setSpan(span, 0, ("[" + faceNames[count] + "]").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					edit.getEditableText().insert(edit.getSelectionStart(), ss);
					edit.postInvalidate();
				}
			}

		});
		return gv;
	}
	
	/**
	 * Consumes only ACTION_MOVE. Down and up events still reach the grid, so item clicks keep
	 * working while scrolling does not.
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
	
	/**
	 * Like the other tasks here, this always reports OK. A null response field is the failure
	 * signal, and the listener shows a network toast for it.
	 */
	private class SetMessageTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ma=new MelvovikApi(LoveHelpMessageDetailActivity.this, null);
			setMessageResponse=ma.lovesettingMessage(id, point, userNumber);
			return TaskResult.OK;
		}	
	}
	
	private class GetMessageByHelpLoveIdTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ma=new MelvovikApi(LoveHelpMessageDetailActivity.this, null);
			// Detail-mode load: every message for the help-love post.
			messageDetailResponse=ma.lovegetMessageByHeloploveId(HelpLoveId);
			return TaskResult.OK;
		}	
	}
	
	private class GetMessageTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ma=new MelvovikApi(LoveHelpMessageDetailActivity.this, null);
			// Private-mode load: the conversation for id, at page.
			messageDetailResponse=ma.lovehelp_messageDetail(id, page);
			return TaskResult.OK;
		}	
	}
	private class AddMessageTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ma=new MelvovikApi(LoveHelpMessageDetailActivity.this, null);
			// Appends content to the existing conversation identified by id.
			baseResponse=ma.loveaddMessage(id, content);
			return TaskResult.OK;
		}	
	}
	/**
	 * Created only in onPreExecute for SetMessageTask and dismissed in its onPostExecute branch.
	 */
	private ProgressDialog dialog;
	private class SendMessageTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi ma=new MelvovikApi(LoveHelpMessageDetailActivity.this, null);
			// Starts a new conversation from the detail's member id, point and help-love id. It
			// runs only when dteailResponse is set and no messages were loaded.
			helpSendMessageResponse=ma.loveHelpsendMessage(dteailResponse.getExtraData().getHelpLove().getMemberId(),
					dteailResponse.getExtraData().getHelpLove().getPoint(), dteailResponse.getExtraData().getHelpLove().getHelpLoveId(), content);

			return TaskResult.OK;
		}	
	}
	LoveHelpSendMessageResponse helpSendMessageResponse;
	/**
	 * One listener serves every task and branches on its type. Each branch reads the response
	 * field that its task wrote during _doInBackground.
	 */
	private TaskListener taskListener = new TaskListener() {
			@Override
			public void onPreExecute(GenericTask task) {
				if (task instanceof  SetMessageTask){
					dialog=ProgressDialog.show(LoveHelpMessageDetailActivity.this, "采纳ta", "正在处理，请等候...");
					dialog.setCancelable(true);
					}
			}
				
			@Override
			public void onProgressUpdate(GenericTask task, Object param) {
			}
				
			@Override
			public void onPostExecute(GenericTask task, TaskResult result) {
				// A code of "200" replaces the list contents. A different code shows the server
				// message, and a null response shows the network toast.
				if (task instanceof GetMessageByHelpLoveIdTask && result == TaskResult.OK) {
					if(messageDetailResponse!=null){
						if(messageDetailResponse.getCode().equals("200")){
							datas.clear();
							datas.addAll(messageDetailResponse.getExtraData().getMessages());
							detailListAdapter.notifyDataSetChanged();
							if(datas.size()>0){
								// Keeping the first message's id lets later sends in detail mode
								// go through AddMessageTask to this conversation.
								id=datas.get(0).getMessageId();
							}
					}
				else{
					Toast.makeText(LoveHelpMessageDetailActivity.this, messageDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
					else{
						Toast.makeText(LoveHelpMessageDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				if (task instanceof GetMessageTask && result == TaskResult.OK) {
					if(messageDetailResponse!=null){
						if(messageDetailResponse.getCode().equals("200")){
							datas.clear();
							datas.addAll(messageDetailResponse.getExtraData().getMessages());
							detailListAdapter.notifyDataSetChanged();
							
					}
				else{
					Toast.makeText(LoveHelpMessageDetailActivity.this, messageDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
					else{
						Toast.makeText(LoveHelpMessageDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				// After a successful append, the input is cleared and the list is reloaded with
				// the task that matches the current mode, so the new message appears.
				if (task instanceof AddMessageTask && result == TaskResult.OK) {
					if(baseResponse!=null){
						if(baseResponse.getCode().equals("200")){
							edit.setText("");
							content="";
							if(dteailResponse!=null){
								GetMessageByHelpLoveIdTask task_all=new GetMessageByHelpLoveIdTask();
								task_all.setListener(taskListener);
								task_all.execute();
							}
							else{
							GetMessageTask task_all=new GetMessageTask();
							task_all.setListener(taskListener);
							task_all.execute();
							}
					}
				else{
					Toast.makeText(LoveHelpMessageDetailActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
					else{
						Toast.makeText(LoveHelpMessageDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
				
				if (task instanceof SendMessageTask && result == TaskResult.OK) {
					if(helpSendMessageResponse!=null){
						// id is taken before the code check, so it is set even when the call
						// reports failure.
						id=helpSendMessageResponse.getMessageId();
						if(helpSendMessageResponse.getCode().equals("200")){

							if(dteailResponse!=null){
								GetMessageByHelpLoveIdTask task_all=new GetMessageByHelpLoveIdTask();
								task_all.setListener(taskListener);
								task_all.execute();
							}
							else{
							GetMessageTask task_all=new GetMessageTask();
							task_all.setListener(taskListener);
							task_all.execute();
							}
					}
						else{
							// A non-200 reply closes the screen. The input is still cleared and
							// the server message is still toasted below.
							finish();
						}
						edit.setText("");
						content="";
				Toast.makeText(LoveHelpMessageDetailActivity.this, helpSendMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
			}
					else{
						Toast.makeText(LoveHelpMessageDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}	
				
				if (task instanceof SetMessageTask && result == TaskResult.OK) {
					// dialog is set, because onPreExecute ran for this same SetMessageTask before
					// this callback.
					dialog.dismiss();
					if(setMessageResponse!=null){
					// Only a toast follows. The accept button's label is not updated here.
					Toast.makeText(LoveHelpMessageDetailActivity.this, setMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(LoveHelpMessageDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				}		
				
			}
				
			@Override
			public void onCancelled(GenericTask task) {
			}
				
			@Override
			public String getName() {
				return null;
			}
		};
		/**
		 * Field initializers run when the activity is constructed, before onCreate, so the face
		 * tables are ready before any grid click.
		 */
		String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
		Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
		private int currentPage = 0;
		private boolean isFaceShow = false;
			
			
			@Override
			protected void onDestroy() {
				// Releases cached bitmaps before the superclass teardown.
				clear();
				super.onDestroy();
			}
			/**
			 * For each loaded message, looks up its portrait in the adapter's ImageCache, recycles
			 * and removes it if present, and then clears the caches. When the list is empty, the
			 * cache is left alone. System.gc() runs in both cases.
			 */
			private void clear(){
				if(datas!=null&&datas.size()>0){
					ImageCache imageChache=detailListAdapter.getImageChache();
					for(int i=0;i<datas.size();i++){
						// The cache key is the fixed head-image URL prefix followed by the
						// message's portrait value.
						Bitmap bmp=imageChache.getBitmapFromMemCache("http://file.example/uploads/head/100X100/"+datas.get(i).getPortrait());
						if(bmp!=null){
							bmp.recycle();
						imageChache.remove("http://file.example/uploads/head/100X100/"+datas.get(i).getPortrait());
						}
					}
					imageChache.clearCaches();
				}
				System.gc();
			}
}
