/*
 * Shows one page of up to six letters as a three-column grid of square thumbnails with titles, and
 * opens a letter's detail screen on tap. The constructor reads the screen width, builds the image
 * fetcher from it, and copies only the current page's items into its own list. Every later index,
 * including the fetcher's URL adapter, refers to that page-local list. Letters whose open flag is
 * "2" show a lock icon. Tapping one asks the letter's question in a dialog first, and opens the
 * detail only when the typed answer passes judge.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.data.GetLetterListData;
import com.melvovik.fengxin.BiaobaiDetialActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * 表白列表所对应的GridView
 * 
 */
public class TabBiaobaiGridviewAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	/** 每一页展示6个表白 */
	public static final int APP_PAGE_SIZE = 6;

	/**
	 * Page index used only by the constructor to slice the list; setPage changes it without
	 * re-slicing datas.
	 */
	private int page;
	Dialog dialog;
	/**
	 * Holds only this page's items; positions in getView, onItemClick and the URL adapter all
	 * index it.
	 */
	private List<GetLetterListData> datas;

	private Activity mContext;
	private ImageResizer mPortraitWorker;
	ImageCache imageCache = null;
	
	/**
	 * Screen width in pixels, read once in the constructor; it drives both the cell size and the
	 * fetcher's decode size.
	 */
	int width;

	/** 为每一张图片准备url */
	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter()
	{

		public Object getItem(int num)
		{

			// Position here is the page-local index, so it matches the grid cell the fetcher is
			// loading.
			return "http://file.cdn.example/uploads/yunmiao/500X500/"+datas.get(num).getImg();
		}

		public int getSize()
		{

			return datas.size();
		}
		
	};
	/** 初始化 */
	public TabBiaobaiGridviewAdapter(Activity context,
			List<GetLetterListData> datas, int page) {

		mContext = context;
		this.page = page;
		
		WindowManager manager = mContext.getWindowManager();
		Display display = manager.getDefaultDisplay();
		width = display.getWidth();
		// The fetcher's size is a quarter of width, so it is set up once width is known.
		initImageLoader();
		
		this.datas = new ArrayList<GetLetterListData>();
		// Copies indices page*6 through page*6+5, stopping at the source size; for page 2 that is
		// 12 to 17, and a page past the end leaves the list empty.
		for (int i = page * APP_PAGE_SIZE; i < datas.size()
				&& i < (page + 1) * APP_PAGE_SIZE; i++) {
			this.datas.add(datas.get(i));

		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup mParent) {

		GetLetterListData data = datas.get(position);

		ViewHolder viewHoder = null;
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_biaobai_gridview_item, mParent, false);

			viewHoder = new ViewHolder();

			viewHoder.item_layout = (RelativeLayout) mView
					.findViewById(R.id.item_layout);
			viewHoder.biao_img = (ImageView) mView.findViewById(R.id.biao_img);
			viewHoder.biao_text = (TextView) mView.findViewById(R.id.biao_text);

			mView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) mView.getTag();
		}

		// Size is reapplied on every bind, since recycled views keep whatever params they were
		// given.
		viewHoder.item_layout.setLayoutParams(getParams(viewHoder));
		mPortraitWorker.loadImage(position, viewHoder.biao_img);
		
		// getOpen must be non-null here; "2" marks a locked letter.
		if (data.getOpen().equals("2")) {
			viewHoder.biao_text.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.lock_img, 0, 0, 0);
		} else {
			// 复用的view可能还带着锁的图标
			viewHoder.biao_text.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
		}

		viewHoder.biao_text.setText(data.getTitle());
		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		if (datas.get(position).getOpen().equals("2")) {
			
			String question = datas.get(position).getQuestion();
			final String answer = datas.get(position).getAnswer();
			// Locked letters open only through the dialog, which checks the answer before starting
			// the detail screen.
			addGroupDialog(question,answer,position);

		} else {
			intent = new Intent(mContext, BiaobaiDetialActivity.class);
			intent.putExtra("letterId", datas.get(position).getLetterId());
			mContext.startActivity(intent);
		}

		for (int i = 0; i < APP_PAGE_SIZE; i++) {

		}

	}
	
	

      private void addGroupDialog(String question,final String answer,final int position) {
		
		dialog = new Dialog(mContext);
		
		View view = mContext.getLayoutInflater().inflate(R.layout.answer_question_dialog, null);
		// The dialog returned by the helper replaces the one just created, and it is the one the
		// buttons later dismiss.
		dialog = Util.getDialogOnMiddle(mContext, view, dialog);
		
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText(question);
		final EditText group_text =(EditText)view.findViewById(R.id.group_text);
		Button sure = (Button)view.findViewById(R.id.sure_bth);
		Button cancle = (Button)view.findViewById(R.id.cancle_bth);
		
		sure.setOnClickListener(new View.OnClickListener()
		{
			
           public void onClick(View arg0) {
        	   // Surrounding spaces are trimmed before comparison.
        	   final String w = group_text.getText().toString().trim();
        	   
        	   if (judge(answer,w)) {
        		    Intent intent = new Intent(mContext, BiaobaiDetialActivity.class);
					intent.putExtra("letterId", datas.get(position).getLetterId());
					mContext.startActivity(intent);
					
					dialog.dismiss();
				
			}else
			{
				// On a wrong answer the dialog stays open so the user can try again.
				Toast.makeText(mContext, "密码不正确！", Toast.LENGTH_SHORT).show();
			}
           	}
         });
          cancle.setOnClickListener(new View.OnClickListener()
         {
             public void onClick(View arg0) {
                 dialog.dismiss();
            	}
             });
            
		
	}
      // 回答至少要有答案一半的长度，且是答案的一部分
      private boolean judge(String answer,String w)
      {
    	  boolean flag=false;
    	  
    	  // Integer division: a six-character answer needs at least three characters. When the
    	  // answer has one or zero characters, an empty entry passes this check and contains then
    	  // returns true.
    	  if (w.length()<answer.length()/2) {
    		  return flag;
		}
    	  // Any substring counts, not just a prefix: answer "abcdef" accepts "bcd" but rejects
    	  // "bce".
    	  if (answer.contains(w)) {
    		  flag = true;
    		  return flag;
    	  }
    	  
    	  return flag;
      }

   	public ViewGroup.LayoutParams getParams(ViewHolder holder) {

   		ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
   		// 根据屏幕宽度自适应，一共三列
   		params.width = (width - 35) / 3;
   			params.height = (width - 35) / 3;

   		return params;
   	}
   	
   	private void initImageLoader()
   	{
   		  // One eighth of the heap limit, cast to int before dividing.
   		  final int memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
   	       ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailtab_friexaxnd_grid");
   	       cacheParams.memCacheSize = memCacheSize;
   	       imageCache = new ImageCache(mContext,cacheParams);

   	       
   	       // Thumbnails are decoded at a quarter of the screen width in each dimension.
   	       mPortraitWorker = new ImageFetcher(mContext,width / 4,width / 4);
   	
   	       mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
   	       mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
   	       mPortraitWorker.setImageCache(imageCache);
   	       
   		
   	}

	// 具体组件的初始化
	private static class ViewHolder {
		public ImageView biao_img;
		public TextView biao_text;
		public RelativeLayout item_layout;

	}

}
