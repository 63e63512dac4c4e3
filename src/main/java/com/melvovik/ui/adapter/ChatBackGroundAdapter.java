/*
 * Shows chat background choices in a grid, one row per BackGroundItem, each with a thumbnail and a
 * control that depends on the item's state string. A download click starts a worker thread that
 * streams the full image into the app directory from Util.setMkdir and reports progress through
 * the handler. The handler updates the item's state and sizes and then calls notifyDataSetChanged,
 * which redraws the rows. A use click records the chosen file in shared fields and runs
 * SetBackGround. The listener then saves preferences, returns a result to the activity and
 * finishes it.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.BackGroundItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/***
 * 聊天背景adapter
 *   对外接口 updateData()
 *   */
public final class ChatBackGroundAdapter extends BaseAdapter{
	private static final String TAG="ChatBackGroundAdapter";
	protected LayoutInflater mInflater;
	List<BackGroundItem> menu_list;
	/**
	 * One holder field is shared by every getView call and is overwritten each time, so it only
	 * describes the row that is currently being bound.
	 */
	ViewHolder viewHoder=null;
	Activity mContext;
	private String number;
	private BaseResponse response;
	private ImageResizer mImageWorker;		
	/**
	 * chatBack, photo, chatBackNum and pic are written by the use-button click just before
	 * SetBackGround starts, and are read by the task and its listener; a second click made before
	 * the first task ends overwrites them.
	 */
	private String chatBack;
	private String photo;
	private String chatBackNum;
	private String pic;
	/**
	 * Holds the position of the last download click and is read only by updateData; the handler
	 * uses its own local variable of the same name.
	 */
	private int positionIndex=0;
	ImageCache imageCache=null;
	int itemSize=0;
	/**
	 * The image loader has to exist before the first getView, because each row calls
	 * mImageWorker.loadImage.
	 */
	public ChatBackGroundAdapter(Activity context,List<BackGroundItem> menu_list,String number) {
		this.number=number;
		this.menu_list=menu_list;
		mInflater = LayoutInflater.from(context);
		mContext=context;
		//初始化圖片下載類
		initImageLoader();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BackGroundItem menu_item=menu_list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatback_gridview_items,parent, false);
			viewHoder=new ViewHolder();
			viewHoder.back_operate=(TextView) convertView.findViewById(R.id.back_operate);
			viewHoder.back_pic=(ImageView) convertView.findViewById(R.id.back_pic);
			viewHoder.selected_im=(ImageView) convertView.findViewById(R.id.selected_im);
			viewHoder.used_btn=(Button) convertView.findViewById(R.id.used_btn);
			viewHoder.download_btn=(Button) convertView.findViewById(R.id.download_btn);
			viewHoder.load_layout=(LinearLayout) convertView.findViewById(R.id.load_layout);
			viewHoder.pb=(ProgressBar) convertView.findViewById(R.id.pb);
			convertView.setTag(viewHoder);
		} else {
			viewHoder= (ViewHolder) convertView.getTag();
		}
		viewHoder.back_operate.setText(new StringBuilder().append(menu_item.getText()).toString());
		// The fetcher is given only the position and gets the URL from
		// imageThumbWorkerUrlsAdapter.getItem(position).
		mImageWorker.loadImage(position, viewHoder.back_pic);
		/***1使用中2已下载3未下载4下载中*/
		if(menu_list.get(position).getState().equals("1")){
			viewHoder.selected_im.setVisibility(View.VISIBLE);
			viewHoder.used_btn.setVisibility(View.VISIBLE);
			viewHoder.used_btn.setText("使用中");
			viewHoder.used_btn.setClickable(false);
			viewHoder.download_btn.setVisibility(View.GONE);
			viewHoder.load_layout.setVisibility(View.GONE);
		}else if(menu_list.get(position).getState().equals("2")){
			viewHoder.selected_im.setVisibility(View.GONE);
			viewHoder.used_btn.setVisibility(View.VISIBLE);
			viewHoder.used_btn.setText("使用");
			viewHoder.download_btn.setVisibility(View.GONE);
			viewHoder.load_layout.setVisibility(View.GONE);
		}else if(menu_list.get(position).getState().equals("3")){
			viewHoder.selected_im.setVisibility(View.GONE);
			viewHoder.used_btn.setVisibility(View.GONE);
			viewHoder.download_btn.setVisibility(View.VISIBLE);
			viewHoder.load_layout.setVisibility(View.GONE);
		}else if(menu_list.get(position).getState().equals("4")){
			viewHoder.selected_im.setVisibility(View.GONE);
			viewHoder.download_btn.setVisibility(View.GONE);
			viewHoder.used_btn.setVisibility(View.GONE);
			viewHoder.load_layout.setVisibility(View.VISIBLE);
			// The bar's maximum is the content length reported at PREPARE and its progress is the
			// byte count so far, so 300000 of 600000 bytes shows half full.
			viewHoder.pb.setMax(menu_list.get(position).getFileSize());
			viewHoder.pb.setProgress(menu_list.get(position).getDownLoadSize());
		}
		viewHoder.used_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local name is the text after the last '/': "bg/red.jpg" gives "red.jpg", and
				// chatBack becomes the app directory plus "red.jpg".
				String file=menu_list.get(position).getPhoto();
				chatBack=Util.setMkdir(mContext)+file.substring(file.lastIndexOf("/")+1);
				photo=file.substring(file.lastIndexOf("/")+1);
				chatBackNum=menu_item.getPhoto();
				pic=menu_item.getPhoto();
				 // A new task is made on each click; its result reaches the listener field below.
				 SetBackGround setBackGround=new SetBackGround();
				 setBackGround.setListener(listener);
				 setBackGround.execute();}
		});
		viewHoder.download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each download keeps its own item, url and file name in its worker thread and its
				// messages, so a second download does not disturb one still running.
				positionIndex=position;
				// The position is copied into finals because the thread and its messages must keep
				// this row even after the view is reused for another one.
				final int index=position;
				final String url="http://file.myapp.example/uploads/chatBackground/640X960/"+menu_list.get(index).getPhoto();
				String file=menu_list.get(index).getPhoto();
				final String fileName=file.substring(file.lastIndexOf("/")+1);
				// The network and file work runs off the thread that calls getView, and its only
				// contact with the list is through the handler's messages.
				new Thread(){
					public void run() {
						downloadFile(index, url, fileName);
						super.run();
					};
				}.start();
			}
		});
	    return convertView;
	}

	private static class ViewHolder {
		public TextView back_operate;
		public ImageView back_pic;
		public ImageView selected_im;
		public Button download_btn;
		public Button used_btn;
		public LinearLayout load_layout;
		public ProgressBar pb;
	}
	@Override
	public int getCount() {
		return menu_list.size();
	}
	@Override
	public BackGroundItem getItem(int position) {
		return menu_list.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position ;
	}

	private void initImageLoader() {
		// cache 
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailcommitiamge_a");
		int memoryClass = Utils.getMemoryClass(mContext);
		int imageMaxSize = 1024 * 1024;
		// The memory cache is a third of the memory class in megabytes: a class of 48 gives
		// 1048576 * 48 / 3 = 16777216 bytes.
		int cacheSize = imageMaxSize * memoryClass / 3;
		cacheParams.memCacheSize = cacheSize;
		mImageWorker = new ImageFetcher(mContext,(int)(mContext.getResources().getDimension(R.dimen.upload_width)));
		// adapter
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		// image
		mImageWorker.setLoadingImage(R.drawable.leter_bg3);
		// cache manager
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	/** 缩略图Url */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// Thumbnails come from the 155X232 folder, while the download button fetches the same
			// photo path from the 640X960 folder.
			return "http://file.myapp.example/uploads/chatBackground/155X232/"+menu_list.get(num).getPhoto();
		}
		@Override
		public int getSize() {
			return menu_list.size();
		}
	};
	
	private static final int DOWNLOAD_PREPARE=0;
	private static final int DOWNLOAD_WORK=1;
	private static final int DOWNLOAD_OK=2;
	private static final int DOWNLOAD_ERROR=3;

	/**
	 * 下载文件
	 */
	private void downloadFile(int index, String url, String fileName){
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// getContentLength returns -1 when the length is unknown, so an unknown or empty body
			// is reported as an error and no file is created.
			int fileSize=conn.getContentLength();
			if(fileSize<1||is==null){
				sendMessage(DOWNLOAD_ERROR, index, 0, fileName);
				return ;
			}
			sendMessage(DOWNLOAD_PREPARE, index, fileSize, fileName);
			// The file is opened only after PREPARE has been sent, and an existing file with the
			// same name is overwritten.
			FileOutputStream fos = new FileOutputStream(getPath(fileName));
			int downloadSize=0;
			byte buf[] = new byte[1024];
			int numread;
			// A WORK message with the running total is sent after every read of up to 1024 bytes,
			// so a 300 KB image posts roughly 300 messages.
			while ((numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				downloadSize+=numread;
				//更新UI
				sendMessage(DOWNLOAD_WORK, index, downloadSize, fileName);
			}
			sendMessage(DOWNLOAD_OK, index, downloadSize, fileName);
			is.close();
			fos.close();
		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR, index, 0, fileName);
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件地址
	 * @param fileName
	 * @throws java.io.IOException
	 */
	private String getPath(String fileName)throws IOException{
		String path=Util.setMkdir(mContext)+fileName;		
		return path;
	}
	/**
	 * Progress travels in int fields: arg1 holds the list position, arg2 a byte count, and obj the
	 * local file name used to rebuild the path.
	 */
	private void sendMessage(int what, int index, int size, String fileName) {
		Message m = new Message();
		m.what = what;
		m.arg1 = index;
		m.arg2 = size;
		m.obj = fileName;
		handler.sendMessage(m);
	}
	/**
	 * A Handler built without a Looper is bound to the thread that constructs the adapter, so all
	 * list changes and notifyDataSetChanged calls happen there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 is the item, arg2 the size and obj the file name of the download that sent it.
			int positionIndex=msg.arg1;
			String fileName=(String) msg.obj;
			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				menu_list.get(positionIndex).setFileSize(msg.arg2);
				menu_list.get(positionIndex).setProgress(true);
				menu_list.get(positionIndex).setDownLoadSize(0);
				// State "4" is what makes getView show the progress layout instead of the buttons.
				menu_list.get(positionIndex).setState("4");
				notifyDataSetChanged();
				break;
			case DOWNLOAD_WORK:
				menu_list.get(positionIndex).setDownLoadSize(msg.arg2);
				menu_list.get(positionIndex).setState("4");
				notifyDataSetChanged();
				break;
			case DOWNLOAD_OK:
				FileInputStream fis=null;
				try {
					// Only names ending in .jpg or .png move to state "2"; any other finished
					// download stays at "4", although the completion toast is still shown.
					if(getPath(fileName).endsWith(".jpg")||getPath(fileName).endsWith(".png")){
						fis=new FileInputStream(getPath(fileName));
						menu_list.get(positionIndex).setState("2");
						notifyDataSetChanged();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_ERROR:
				// The row goes back to "3" only if it was downloading; an error before PREPARE
				// leaves the state alone and only shows the toast.
				if("4".equals(menu_list.get(positionIndex).getState())){
					menu_list.get(positionIndex).setState("3");
					menu_list.get(positionIndex).setDownLoadSize(0);
					notifyDataSetChanged();
				}
				Toast.makeText(mContext, "下载出错", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 *设置聊天背景
	 * */
	private class SetBackGround extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api =new MelvovikApi(mContext,"http://www.myapp.example/?");
		    response=api.setChatBack(number, pic);
			// OK is returned whatever the server answered, so success is decided by the listener
			// from response.
			return TaskResult.OK;
		}
	}
	private TaskListener listener= new TaskListener() {
		@Override
		public String	getName() {return null;}
		public void onProgressUpdate(GenericTask task, Object param) {
		}
		@Override
		public void onPreExecute(GenericTask task) {
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if(task instanceof SetBackGround){
				if(result == TaskResult.OK){
					// Nothing happens unless the response is non-null with code "200"; on failure
					// the activity stays open and no message is shown.
					if (response != null&& response.getCode().equals("200")) {
						 // The photo path from the list and the local file path are stored under
						 // "chatbackNum" and "chatback".
						 SharedPreferences.Editor edit2=MelvoVikApplication.mPrefs.edit();
						 edit2.putString("chatbackNum", chatBackNum);
						 edit2.putString("chatback", chatBack);
						 edit2.commit();
						 Intent intent=new Intent();
						 intent.putExtra("photo", photo);
						 intent.putExtra("chatBack", chatBack);
						 // The result intent carries the bare file name and the local path, and
						 // then the activity closes with the back animation.
						 mContext.setResult(23154, intent);
						 mContext.finish();
						 mContext.overridePendingTransition(R.anim.avtivity_jumpin_back_anim,R.anim.avtivity_jumpout_back_anim);
					}
				}
			}
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	/**
	 * 更新绑定数据
	 */
	public void updateData() {
		// This needs a non-empty list, and it reads the file size of the last row whose download
		// was clicked.
		itemSize=menu_list.get(positionIndex).getFileSize();
		notifyDataSetChanged();
	}

}
