/*
 * Shows one page of up to six letter thumbnails in a square grid and handles taps on them. The
 * constructor copies this page's slice of the full list into datas, measures the screen and sets
 * up an image cache and fetcher. getView then sizes each cell and asks the fetcher to load the
 * thumbnail for that position, whose URL comes from portraitThumbWorkerUrlsAdapter. A tap opens
 * the detail screen by letter id, but an item whose open flag is "2" first shows a question dialog
 * and only continues when judge accepts the typed answer.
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

import com.melvovik.data.GetMyCenterBiaoData;
import com.melvovik.fengxin.BiaobaiDetialActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.ArrayList;
import java.util.List;

public class TabMineGridviewAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds only this page's slice of the caller's list, so positions in every method here index
	 * into the slice, not the full list.
	 */
	private List<GetMyCenterBiaoData> datas;
	private Activity mContext;
	private int page;
	ImageCache imageCache=null;
	private ImageResizer mPortraitWorker;
	/** 每页显示个数 */
	public final static int APP_PAGE_SIZE = 6;
	/**
	 * Screen width in pixels, read by initImageLoader and getParams, so it must be set before
	 * initImageLoader runs.
	 */
	int width;
	/**
	 * Holds the dialog currently shown, so the button listeners dismiss the instance returned by
	 * Util.getDialogOnMiddle.
	 */
	Dialog dialog;

	public TabMineGridviewAdapter(Activity context,
			List<GetMyCenterBiaoData> list, int page) {
		mContext = context;
		this.page = page;

		// 获取屏幕宽度
		WindowManager manager = mContext.getWindowManager();
		Display display = manager.getDefaultDisplay();
		width = display.getWidth();

		// Runs after width is read because the fetcher is sized to a quarter of the screen width.
		initImageLoader();

		datas = new ArrayList<GetMyCenterBiaoData>();

		// Page numbers start at zero: page 2 covers indices 12 to 17. With a 14-item list the loop
		// below stops after 13, so the last page can hold fewer than six items.
		int startPosi = page * APP_PAGE_SIZE;
		int endPosi = startPosi + APP_PAGE_SIZE;

		for (int i = startPosi; i < list.size() && i < endPosi; i++) {
			datas.add(list.get(i));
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHoder;
		GetMyCenterBiaoData data = datas.get(position);
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tab_biaobai_gridview_item, parent, false);
			viewHoder = new ViewHolder();

			viewHoder.item_layout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			viewHoder.biao_img = (ImageView) convertView
					.findViewById(R.id.biao_img);
			viewHoder.biao_text = (TextView) convertView
					.findViewById(R.id.biao_text);

			convertView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Resized on every bind, recycled cells included, so each cell stays square at a third of
		// the usable width.
		viewHoder.item_layout.setLayoutParams(getParams(viewHoder));
		
		// Passes the slice position, which the worker adapter turns into the image URL built from
		// that item's image name.
		mPortraitWorker.loadImage(position, viewHoder.biao_img);
	
		// Open flag "2" marks a locked item, which is drawn with a lock icon left of its title.
		if (data.getOpen().equals("2")) {

			viewHoder.biao_text.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.lock_img, 0, 0, 0);
		}
		viewHoder.biao_text.setText(data.getTitle());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {

		// A locked item needs the answer to its question before the detail screen opens; other
		// items open directly with their letter id.
		if (datas.get(position).getOpen().equals("2")) {
			// 弹出对话框
			String question = datas.get(position).getQuestion();
			String answer = datas.get(position).getAnswer();
			addGroupDialog(question, answer, position);
		} else {
			Intent intent = new Intent(mContext, BiaobaiDetialActivity.class);
			intent.putExtra("letterId", datas.get(position).getLetterId());
			mContext.startActivity(intent);
		}
		for (int i = 0; i < APP_PAGE_SIZE; i++) {
		}

	}

	private void addGroupDialog(final String question, final String answer,
			final int position) {
		dialog = new Dialog(mContext);
		View view = mContext.getLayoutInflater().inflate(
				R.layout.answer_question_dialog, null);
		// The dialog reference is replaced with the one returned here, and that is the instance
		// the listeners below later dismiss.
		dialog = Util.getDialogOnMiddle(mContext, view, dialog);
		// 处理事件
		final TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(question);
		final EditText group_text = (EditText) view
				.findViewById(R.id.group_text);
		Button sure = (Button) view.findViewById(R.id.sure_bth);
		Button cancle = (Button) view.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimmed so that leading or trailing spaces don't count toward the length check
				// in judge.
				String w = group_text.getText().toString().trim();
				if (judge(answer, w)) {
					Intent intent = new Intent(mContext,
							BiaobaiDetialActivity.class);
					intent.putExtra("letterId",
							datas.get(position).getLetterId());
					mContext.startActivity(intent);
					dialog.dismiss();
				} else {
					// On a wrong answer the dialog stays open so the user can try again.
					Toast.makeText(mContext, "密码不正确！", Toast.LENGTH_SHORT).show();
				}
			}

		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}

		});
	}

	/**
	 * Accepts input that is a substring of the answer and at least half its length, rounded down.
	 * For the answer "abcdef", the input "bcd" passes, "bd" fails both tests and "ab" fails the
	 * substring test.
	 */
	private boolean judge(String answer, String input_text) {
		boolean flag = false;
		if (input_text.length() >= (answer.length() / 2)) {
			if (answer.contains(input_text)) {
				flag = true;
			}
		}
		return flag;
	}

	private static class ViewHolder {
		public RelativeLayout item_layout;
		public ImageView biao_img;
		public TextView biao_text;
	}

	/**
	 * Sets a square size from the screen width less 35 pixels, split three ways: a 1080-pixel
	 * screen gives (1080 - 35) / 3 = 348 pixels per side. It edits and returns item_layout's own
	 * LayoutParams object.
	 */
	public ViewGroup.LayoutParams getParams(ViewHolder holder) {

		ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
		params.width = (width - 35) / 3;
		params.height = params.width;

		return params;
	}

	private void initImageLoader() {
		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailtab_friexaxnd_grid");
		// The memory cache is given one eighth of the maximum heap the runtime allows.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory()/ 8;
		imageCache = new ImageCache(mContext, cacheParams);
		
		mPortraitWorker = new ImageFetcher(mContext, width/4,width/4);
		mPortraitWorker.setAdapter(portraitThumbWorkerUrlsAdapter);
		mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
		mPortraitWorker.setImageCache(imageCache);
	}
	
	/**
	 * Initialized as a field, so it already exists when the constructor body calls
	 * initImageLoader, which registers it. It maps a position to a URL made of a fixed server
	 * path, the 500X500 size segment and the item's image name, and it reports the slice size as
	 * the count.
	 */
	public ImageWorker.ImageWorkerAdapter portraitThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://file.appsite.example/uploads/yunmiao/"
			+"500X500"
			+"/"
					+ datas.get(num).getImg();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

}
