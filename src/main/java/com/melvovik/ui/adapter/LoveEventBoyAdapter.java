/*
 * Lists the love event's giftable goods in a grid and runs the whole gifting flow from each row's
 * send button. A click compares the row's point cost with the points passed in at construction. If
 * the user has too few points, a notice popup opens. Otherwise a chain of popups follows: choose a
 * recipient from the list given to setUserData, confirm, then see a success or failure result.
 * Confirming runs GetHelpEventGifTask, which posts the gift id and recipient number; taskListener
 * reads the shared baseResponse, lowers the row's stock and reports the spent points to the
 * caller's Handler. mPosition, gif and number carry the chosen row and recipient between these
 * steps.
 */
package com.melvovik.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveActivityGoodsData;
import com.melvovik.data.LoveActivityXiuqiuData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.List;

/**
 * 爱心活动可赠送礼物列表
 */
public class LoveEventBoyAdapter extends BaseAdapter
{
	/**
	 * Goods rows; num and point are held as strings and parsed with Integer.valueOf wherever they
	 * are compared or changed.
	 */
	List<LoveActivityGoodsData> datas;

	/**
	 * Recipient candidates; must be set through setUserData before any send button is clicked,
	 * because popWindow1 reads their size and items.
	 */
	List<LoveActivityXiuqiuData> xiuqiuDatas;

	protected LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Points the user has, fixed at construction and compared with each row's cost on click.
	 */
	private int mIntegral;

	private int itemWidth;

	/**
	 * Row whose send button was clicked last; onPostExecute uses it to lower that row's num once
	 * the request returns.
	 */
	private int mPosition;

	/**
	 * Id of the chosen goods, sent by GetHelpEventGifTask together with number.
	 */
	private String gif;

	/**
	 * Number of the chosen recipient, set on confirm just before the task starts.
	 */
	private String number;

	private ImageResizer mImageWorker;

	private ImageResizer mImageWorker1;

	/**
	 * Anchor view for every popup, including the result popup shown after the task finishes.
	 */
	private View mView;

	/**
	 * Written on the background thread by GetHelpEventGifTask and read in onPostExecute, which
	 * null-checks it.
	 */
	BaseResponse baseResponse;

	/**
	 * Gets an empty message whose what is the spent point cost after each successful gift.
	 */
	Handler myHandler;

	ImageCache imageCache = null;

	/**
	 * Maps an item index to its goods image URL (a fixed folder plus the image name) for the
	 * position-based loadImage in getView.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public int getSize() {
			return datas.size();
		}

		@Override
		public Object getItem(int num) {
			return "http://files.example/imThemes/views/helplove/images/" + datas.get(num).getImage();
		}
	};

	public LoveEventBoyAdapter(Context context, List<LoveActivityGoodsData> datas, int integral, int itemWidth,
			View view, Handler handler) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mIntegral = integral;
		this.itemWidth = itemWidth;
		this.mView = view;
		myHandler = handler;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveEventBoy");
		// The memory cache is one eighth of the app's memory class, converted from megabytes to
		// bytes: a memory class of 64 gives 1024*1024*64/8 = 8,388,608 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;

		// mImageWorker loads goods images at item width; mImageWorker1 loads recipient portraits
		// at the portrait dimension; each gets its own ImageCache built from the same params.
		mImageWorker = new ImageFetcher(mContext, itemWidth);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);

		mImageWorker1 = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(
				R.dimen.review_portrait_winth));
		mImageWorker1.setLoadingImage(R.drawable.leter_bg3);
		// This reassignment leaves imageCache on the portrait worker's cache, which getImageChache
		// returns and popWindow2 clears.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1.setImageCache(imageCache);
	}

	public ImageCache getImageChache() {
		return imageCache;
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
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHoder;
		LoveActivityGoodsData data = datas.get(position);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.love_event_boy_item, parent, false);

			viewHoder = new ViewHolder1();
			viewHoder.love_event_name = (TextView) convertView.findViewById(R.id.love_event_name);
			viewHoder.love_event_integral = (TextView) convertView
					.findViewById(R.id.love_event_integral);
			viewHoder.love_event_num = (TextView) convertView.findViewById(R.id.love_event_num);
			viewHoder.love_event_btn = (Button) convertView.findViewById(R.id.love_event_btn);
			viewHoder.love_event_image = (ImageView) convertView
					.findViewById(R.id.love_event_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}
		mImageWorker.loadImage(position, viewHoder.love_event_image, itemWidth, 0);
		viewHoder.love_event_num.setText(data.getNum() + "");
		viewHoder.love_event_integral.setText(mContext.getResources().getString(R.string.point)
				+ data.getPoint());
		viewHoder.love_event_name.setText(data.getText() + "");
		// Send is enabled only while stock is positive: num "3" enables it, "0" greys it out and
		// disables it. A non-numeric num makes Integer.valueOf throw NumberFormatException.
		if (Integer.valueOf(data.getNum()) > 0) {
			viewHoder.love_event_btn.setBackgroundResource(R.drawable.love_event_send_btn);
			viewHoder.love_event_btn.setEnabled(true);
		} else {
			viewHoder.love_event_btn.setBackgroundResource(R.drawable.love_event_send_enable);
			viewHoder.love_event_btn.setEnabled(false);
		}
		// The listener is set again on every bind, so a recycled view always acts on the position
		// it currently shows.
		viewHoder.love_event_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = position;
				// Costs are trimmed before parsing: with mIntegral 40 and point " 50 ", 40 < 50
				// opens the not-enough-points popup; with mIntegral 60 the recipient picker opens
				// with cost 50.
				if (mIntegral < Integer.valueOf(datas.get(position).getPoint().trim())) {
					popWindow(mView);
				} else {
					gif = datas.get(position).getId();
					popWindow1(mView, Integer.valueOf(datas.get(position).getPoint().trim()));
				}
			}
		});
		return convertView;
	}

	public static class ViewHolder1 {
		public ImageView love_event_image;

		public TextView love_event_name;

		public TextView love_event_num;

		public TextView love_event_integral;

		public Button love_event_btn;
	}

	/**
	 * 积分不够校报弹窗
	 * 
	 * @param view
	 */
	private void popWindow(View view) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.love_event_send_pop, null);
		// Full-screen focusable popup; its OK button dismisses it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		Button love_pop_ok = (Button) contentView.findViewById(R.id.love_pop_ok);
		love_pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * 设置秀群列表
	 */
	public void setUserData(List<LoveActivityXiuqiuData> users) {
		xiuqiuDatas = users;
	}

	/**
	 * 选择送给哪位道友弹窗
	 * 
	 * @param view
	 * @param point
	 */
	private void popWindow1(View view, final int point) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.love_event_send_select_friend_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		TextView love_event_tip = (TextView) contentView.findViewById(R.id.love_event_tip);
		TextView love_event_tip1 = (TextView) contentView.findViewById(R.id.love_event_tip1);
		GridView love_event_friend_listview = (GridView) contentView
				.findViewById(R.id.love_event_friend_listview);
		// A new LoveEventXiuqiuAdapter over xiuqiuDatas fills the recipient grid each time the
		// picker opens.
		final LoveEventXiuqiuAdapter eventXiuqiuAdapter = new LoveEventXiuqiuAdapter(mContext,
				xiuqiuDatas);
		love_event_friend_listview.setAdapter(eventXiuqiuAdapter);
		love_event_friend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Picking a recipient opens the confirm popup first and then closes the picker.
				// Every recipient portrait that the picker's adapter cached is then recycled and
				// removed by its head-image URL, so that cache keeps no recycled bitmap.
				popWindow2(mView, xiuqiuDatas.get(arg2), point);
				popupWindow.dismiss();

				ImageCache imageCache = eventXiuqiuAdapter.getImageChache();
				for (int i = 0; i < xiuqiuDatas.size(); i++) {
					Bitmap bitmap = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"
							+ xiuqiuDatas.get(i).getPortrait());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove("http://files.example/uploads/head/100X100/"
								+ xiuqiuDatas.get(i).getPortrait());
					}
				}
			}
		});

		// An empty recipient list shows love_event_tip in place of love_event_tip1.
		if (xiuqiuDatas.size() > 0) {
			love_event_tip.setVisibility(View.GONE);
			love_event_tip1.setVisibility(View.VISIBLE);
		} else {
			love_event_tip.setVisibility(View.VISIBLE);
			love_event_tip1.setVisibility(View.GONE);
		}

		Button love_pop_ok = (Button) contentView.findViewById(R.id.love_pop_ok);
		love_pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * 确定，取消弹窗
	 * 
	 * @param view
	 * @param data
	 * @param point
	 */
	private void popWindow2(View view, final LoveActivityXiuqiuData data, final int point) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.love_event_send_friend_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		ImageView love_send_protaint = (ImageView) contentView.findViewById(R.id.love_send_protaint);
		TextView love_send_name = (TextView) contentView.findViewById(R.id.love_send_name);
		TextView love_send_integral = (TextView) contentView.findViewById(R.id.love_send_integral);
		Button love_pop_ok = (Button) contentView.findViewById(R.id.love_pop_ok);
		Button love_pop_cancle = (Button) contentView.findViewById(R.id.love_pop_cancle);

		// The portrait loads through mImageWorker1, so it lands in the cache that imageCache
		// refers to.
		mImageWorker1.loadImage("http://files.example/uploads/head/100X100/" + data.getPortrait(),
				love_send_protaint);
		love_send_name.setText(data.getNickName() + "(" + data.getNumber() + ")");
		love_send_integral.setText(mContext.getResources().getString(R.string.change_point)
				+ point);

		love_pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses, then recycles and evicts this recipient's portrait before starting
				// the request; number must be set before execute because the task reads it in the
				// background.
				popupWindow.dismiss();

				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"
						+ data.getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://files.example/uploads/head/100X100/" + data.getPortrait());
				}
				number = data.getNumber();
				GetHelpEventGifTask giftask = new GetHelpEventGifTask();
				giftask.setListener(taskListener);
				giftask.execute();
			}
		});

		// Cancel frees the portrait the same way but sends nothing.
		love_pop_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Bitmap bitmap = imageCache.getBitmapFromMemCache("http://files.example/uploads/head/100X100/"
						+ data.getPortrait());
				if (bitmap != null) {
					bitmap.recycle();
					imageCache.remove("http://files.example/uploads/head/100X100/" + data.getPortrait());
				}
			}
		});

	}

	/**
	 * 领取成功，失败弹窗
	 * 
	 * @param view
	 * @param flag
	 * @param str
	 */
	private void popWindow3(View view, boolean flag, String str) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.love_event_send_tip_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		ImageView love_send_img = (ImageView) contentView.findViewById(R.id.love_send_img);
		TextView love_send_tip = (TextView) contentView.findViewById(R.id.love_send_tip);
		TextView love_send_tip1 = (TextView) contentView.findViewById(R.id.love_send_tip1);
		// When flag is true, the success image and text show and the second line is hidden; when
		// false, the failure text shows with str, the server message, beneath it.
		if (flag) {
			love_send_img.setBackgroundResource(R.drawable.love_event_send_seccess);
			love_send_tip.setText(mContext.getResources().getString(R.string.get_gift_success));
			love_send_tip1.setVisibility(View.GONE);
		} else {
			love_send_img.setBackgroundResource(R.drawable.love_event_send_faith);
			love_send_tip.setText(mContext.getResources().getString(R.string.get_gift_faith));
			love_send_tip1.setText(str);
			love_send_tip1.setVisibility(View.VISIBLE);
		}

		Button love_pop_ok = (Button) contentView.findViewById(R.id.love_pop_ok);
		love_pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * 赠送礼物
	 */
	private class GetHelpEventGifTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The result is always OK; whether the gift succeeded is read from baseResponse in
			// onPostExecute.
			MelvovikApi post = new MelvovikApi(mContext, null);
			baseResponse = post.loveGift(gif, number);

			return TaskResult.OK;
		}
	}

	private TaskListener taskListener = new TaskListener() {
		// Created in onPreExecute and dismissed in onPostExecute, so this listener instance holds
		// it for the length of one request.
		ProgressDialog dialog;

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// Only an OK result closes the dialog and handles the response; GetHelpEventGifTask
			// always returns OK.
			if (task instanceof GetHelpEventGifTask && result == TaskResult.OK) {
				dialog.dismiss();
				if (baseResponse != null) {
					// A code of "200" counts as success. The row's num drops by one (e.g. "2"
					// becomes "1"), the grid rebinds so the button disables at zero, and the
					// handler gets the row's cost as the message what. Any other code shows the
					// server message in the failure popup.
					if (baseResponse.getCode().equals("200")) {
						popWindow3(mView, true, "");

						datas.get(mPosition).setNum(
								Integer.valueOf(datas.get(mPosition).getNum()) - 1 + "");
						LoveEventBoyAdapter.this.notifyDataSetChanged();
						// 减去积分
						myHandler.sendEmptyMessage(Integer.valueOf(datas.get(mPosition).getPoint().trim()));
					} else {
						popWindow3(mView, false, baseResponse.getMessage());
					}
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetHelpEventGifTask) {
				dialog = ProgressDialog.show(mContext,
						mContext.getResources().getString(R.string.sent_gift),
						mContext.getResources().getString(R.string.dealing_wait));
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public String getName() {
			return null;
		}
	};
}
