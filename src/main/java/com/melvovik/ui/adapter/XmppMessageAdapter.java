/*
 * Renders a chat history as rows of incoming or outgoing bubbles, each carrying text with inline
 * images, a voice clip or a picture, plus a date and an avatar. The message kind is read from the
 * body's prefix. "<base64_Voice>" gives a voice row whose duration sets its width.
 * "<base64_Image>#" gives a picture row that opens a zoom screen listing every picture in the
 * chat. Any other body is rendered as text. Voice playback is shared across rows through one
 * player list plus the last animated icon and its direction. When a clip finishes, the record is
 * marked played and written back through HistoryDb.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.data.History;
import com.melvovik.db.HistoryDb;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageCache.ImageCacheParams;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.LocalImageFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XmppMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context cxt;

	private List<History> historys;
	/**
	 * File name of the other party's avatar, appended to the 100X100 head-image path for incoming
	 * rows.
	 */
	private String toUserProtrait;

	private ImageResizer mImageWorker;
	private LocalImageFetcher mImageWorker1;
	/**
	 * Written by getImageUrl with the clicked picture's index among all picture messages, then
	 * passed to the zoom screen as "position".
	 */
	private int imgIndex = 0;
	/**
	 * Used together with tableName when a clip finishes: the record is saved to the table named
	 * tableName followed by the "number" preference.
	 */
	private HistoryDb daodb;
	private String tableName;

	public XmppMessageAdapter(XmppFormClient cxt, List<History> historys,
			HistoryDb daodb, String tableName, String toUserProtrait) {
		this.cxt = cxt;
		this.historys = historys;
		this.daodb = daodb;
		this.tableName = tableName;
		this.toUserProtrait = toUserProtrait;
		initImageLoader();
	}

	/**
	 * Gives every record the bubble background stored under the "bubble" preference, defaulting to
	 * bubble_light_blue. getView applies it only to outgoing rows, and callers need to refresh the
	 * list to see the change.
	 */
	public void setbackg() {
		for (int i = 0; i < historys.size(); i++) {
			historys.get(i).setBg(
					MelvoVikApplication.mPrefs.getInt("bubble",
							R.drawable.bubble_light_blue));
		}
	}

	/**
	 * Stamps one date-colour flag on all records; getView maps 0 to gray and 1 to white.
	 */
	public void setColor(int textColorFlag) {
		for (int i = 0; i < historys.size(); i++) {
			historys.get(i).setTextColour(textColorFlag);
		}
	}

	@Override
	public int getCount() {
		return historys.size();
	}

	@Override
	public Object getItem(int position) {
		return historys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final History history = historys.get(position);
		final ViewHolder holder;
		// 只复用带有该位置标记的视图
		if (convertView == null
				|| convertView.getTag(2130838170
						+ position) == null) {
			holder = new ViewHolder();
			// A flag of "IN" selects the incoming layout; any other flag selects the outgoing one.
			if (historys.get(position).getFlag().equals("IN")) {
				convertView = inflater.inflate(R.layout.formclient_chat_in,
						null);
			} else {
				convertView = inflater.inflate(R.layout.formclient_chat_out,
						null);
			}

			holder.content_layout = (LinearLayout) convertView
					.findViewById(R.id.content_layout);
			holder.content_voice_layout = (LinearLayout) convertView
					.findViewById(R.id.content_voice_layout);
			holder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.formclient_row_date);
			holder.msgView = (TextView) convertView
					.findViewById(R.id.formclient_row_msg);
			holder.voice_img_new = (ImageView) convertView
					.findViewById(R.id.voice_img_new);

			holder.voice_anim = (ImageView) convertView
					.findViewById(R.id.voice_anim);
			holder.text_time_count = (TextView) convertView
					.findViewById(R.id.text_time_count);
			holder.img_layout = (LinearLayout) convertView
					.findViewById(R.id.img_layout);
			holder.msg_img = (ImageView) convertView
					.findViewById(R.id.msg_img);
			convertView.setTag(Integer.valueOf(2130838170 + position));
		} else {
			holder = (ViewHolder) convertView
					.getTag(2130837897 + position);
		}

		// Only outgoing bubbles take the record's background. White and gray bubbles get chat_gray
		// text so it stays readable, and every other bubble gets white text.
		if (!historys.get(position).getFlag().equals("IN")) {
			holder.content_layout.setBackgroundResource(historys.get(position)
					.getBg());
			if (historys.get(position).getBg() == R.drawable.bubble_white
					|| historys.get(position).getBg() == R.drawable.bubble_gray) {
				holder.msgView.setTextColor(cxt.getResources().getColor(
						R.color.chat_gray));
			} else {
				holder.msgView.setTextColor(cxt.getResources().getColor(
						R.color.white));
			}
		}

		holder.dateView.setText(Util.strToDateLong1(history.getDate()));

		// A colour flag other than 0 or 1 leaves the date colour as the view already had it.
		if (history.getTextColour() == 0) {
			holder.dateView.setTextColor(cxt.getResources().getColor(
					R.color.gray));

		} else if (history.getTextColour() == 1) {
			holder.dateView.setTextColor(cxt.getResources().getColor(
					R.color.white));
		}
		// A voice body holds the duration between the 14-character prefix and the first "#", and
		// the audio path after that "#".
		if (history.getBody().startsWith("<base64_Voice>")) {

			holder.content_layout.setVisibility(View.GONE);
			holder.img_layout.setVisibility(View.GONE);
			holder.content_voice_layout.setVisibility(View.VISIBLE);

			// For example, a body of "<base64_Voice>5#/a.amr" has its "#" at index 15, so msgtime
			// is "5" and the click handler later plays "/a.amr".
			int index = history.getBody().indexOf("#");
			String msgtime = history.getBody().substring(0, index)
					.substring(14, history.getBody().substring(0, index).length());
			// The text before "#" must be digits. A missing "#" makes substring throw, and a
			// non-numeric duration makes Integer.valueOf throw NumberFormatException.
			int voiceTime = Integer.valueOf(msgtime);
			holder.text_time_count.setText(voiceTime + " ‘‘");

			// Both directions use the same width rule. Up to 2 seconds uses voice1_width. 3 to 9
			// seconds uses voice2_width plus voice_width times the seconds, so 5 seconds gives
			// voice2_width + 5 × voice_width. 10 to 19 seconds uses voice3_width plus the same
			// product. 20 seconds or more uses voice4_width.
			if (history.getFlag().equals("IN")) {
				int width = (int) cxt.getResources().getDimension(
						R.dimen.voice1_width);
				if (voiceTime <= 2) {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice1_width);
				} else if (voiceTime < 10) {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice2_width)
							+ (int) cxt.getResources().getDimension(
									R.dimen.voice_width)
							* voiceTime;
				} else if (voiceTime < 20) {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice3_width)
							+ (int) cxt.getResources().getDimension(
									R.dimen.voice_width)
							* voiceTime;
				} else {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice4_width);
				}
				holder.text_time_count.setWidth(width);
			} else {
				int width = (int) cxt.getResources().getDimension(
						R.dimen.voice1_width);
				if (voiceTime <= 2) {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice1_width);
				} else if (voiceTime < 10) {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice2_width)
							+ (int) cxt.getResources().getDimension(
									R.dimen.voice_width)
							* voiceTime;
				} else if (voiceTime < 20) {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice3_width)
							+ (int) cxt.getResources().getDimension(
									R.dimen.voice_width)
							* voiceTime;
				} else {
					width = (int) cxt.getResources().getDimension(
							R.dimen.voice4_width);
				}
				holder.text_time_count.setWidth(width);
			}

			// A voiceNew of 1 shows the unplayed marker; the completion handler sets it to 2 once
			// the clip has been heard.
			if (history.getVoiceNew() == 1) {
				holder.voice_img_new.setVisibility(View.VISIBLE);
			} else {
				holder.voice_img_new.setVisibility(View.GONE);
			}

		} else {
			// The 15-character prefix "<base64_Image>#" is stripped, and the remainder is the
			// local path handed to the local image fetcher.
			if (history.getBody().startsWith("<base64_Image>#")) {

				holder.content_layout.setVisibility(View.GONE);
				holder.img_layout.setVisibility(View.VISIBLE);
				holder.content_voice_layout.setVisibility(View.GONE);

				System.out.println(history.getBody().substring(15,
						history.getBody().length())
						+ "--mImageWorker1----msg_img");
				mImageWorker1.loadImage(history.getBody().substring(15,
						history.getBody().length()), holder.msg_img);

				holder.img_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(cxt,
								ImageViewZoomActivity.class);
						System.out.println(getImageUrl(history.getBody()
								.substring(15, history.getBody().length()))
								+ "---imageurl");
						// getImageUrl must run before the "position" extra is added, because it is
						// the call that updates imgIndex for the clicked picture.
						intent.putExtra("imageurl", getImageUrl(history
								.getBody().substring(15,
										history.getBody().length())));
						intent.putExtra("headurl", "");
						intent.putExtra("position", imgIndex);

						cxt.startActivity(intent);
					}
				});
			} else {
				holder.content_layout.setVisibility(View.VISIBLE);
				holder.img_layout.setVisibility(View.GONE);
				holder.content_voice_layout.setVisibility(View.GONE);

				SetPngText pngtext = new SetPngText(cxt);
				pngtext.setSpannableText(holder.msgView, " "
						+ history.getBody());
			}
		}
		// Clears any row-level click listener a recycled view may carry; clicks are handled by the
		// voice and picture layouts instead.
		convertView.setOnClickListener(null);
		final ViewHolder holder1 = holder;

		// Stops and releases any clip already playing and resets the previously animated icon. It
		// then starts this row's animation and plays the clip from the path after "#".
		holder.content_voice_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list holds at most one prepared player, so a new tap always ends the
				// previous clip before starting another.
				if (list.size() > 0) {
					if (list.get(0).isPlaying()) {
						list.get(0).stop();
					}
					list.get(0).release();
					list.clear();
				}
				// lastFlag records which direction the last animated icon belonged to, so it is
				// reset to the matching static incoming or outgoing frame.
				if (lastImg != null) {
					if (lastFlag.equals("IN")) {
						lastImg.setBackgroundResource(R.drawable.voice3);
					} else {
						lastImg.setBackgroundResource(R.drawable.voice_out3);
					}
					lastImg = null;
				}
				holder1.voice_img_new.setVisibility(View.GONE);
				if (history.getFlag().equals("IN")) {
					holder1.voice_anim.setBackgroundResource(R.anim.voice_play);
					lastFlag = "IN";
				} else {
					holder1.voice_anim
							.setBackgroundResource(R.anim.voice_play_out);
					lastFlag = "OUT";
				}
				// The voice_play and voice_play_out resources must be frame animations, since the
				// background is cast to AnimationDrawable before starting.
				AnimationDrawable anim = (AnimationDrawable) holder1.voice_anim
						.getBackground();
				anim.start();
				lastImg = holder1.voice_anim;

				int index = history.getBody().indexOf("#");
				String path = history.getBody().substring(index + 1,
						history.getBody().length());

				MediaPlayer mp = new MediaPlayer();
				try {
					mp.setDataSource(path);
					mp.prepare();
					list.add(mp);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A player that failed setDataSource or prepare never reached the list, so it is
				// released, the animation is stopped and the static icon is restored without
				// playing.
				if (!list.contains(mp)) {
					mp.release();
					anim.stop();
					holder1.voice_anim.setBackgroundResource(history.getFlag()
							.equals("IN") ? R.drawable.voice3 : R.drawable.voice_out3);
					lastImg = null;
					return;
				}
				mp.start();

				// On completion the icon returns to its static frame and the record is stored as
				// played, so the unplayed marker stays hidden on later binds. The finished player
				// stays in the list until the next tap releases it.
				mp.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						if (history.getFlag().equals("IN")) {
							holder1.voice_anim
									.setBackgroundResource(R.drawable.voice3);
						} else {
							holder1.voice_anim
									.setBackgroundResource(R.drawable.voice_out3);
						}
						history.setVoiceNew(2);
						daodb.updateHistory(tableName
								+ MelvoVikApplication.mPrefs.getString("number",
										""), history);
					}
				});
			}
		});

		// Incoming rows load the other party's avatar from the 100X100 folder. Outgoing rows load
		// the user's own "protrait" preference from the 200X200 folder.
		if (historys.get(position).getFlag().equals("IN")) {
			mImageWorker.loadImage("http://file.appserver.example/uploads/head/100X100/" + toUserProtrait,
					holder.user_img);
		} else {
			mImageWorker
					.loadImage("http://file.appserver.example/uploads/head/200X200/" + MelvoVikApplication.mPrefs.getString("protrait",
									""), holder.user_img);
					}
		return convertView;
	}

	class ViewHolder {
		TextView msg;
		ImageView user_img;
		TextView dateView;
		TextView msgView;
		ImageView voice_img_new;
		ImageView voice_anim;
		TextView text_time_count;
		LinearLayout content_voice_layout;
		LinearLayout content_layout;
		LinearLayout img_layout;
		ImageView msg_img;
	}

	/**
	 * Shared by both fetchers, and exposed through getImageCache so other code can reach the same
	 * cache.
	 */
	private ImageCache imageCache = null;

	/**
	 * Builds one cache named "thumbnailxmppClient" and two fetchers over it. Avatars are
	 * downloaded at 100×100 with user_def_bg shown while loading. Chat pictures are read locally
	 * at a square of xmpp_chat_img_width with leter_bg3 shown while loading.
	 */
	private void initImageLoader() {
		ImageCacheParams cacheParams = new ImageCacheParams(
				"thumbnailxmppClient");
		// The memory cache gets one sixteenth of the maximum heap; with a 64 MB heap that is 4 MB.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(cxt, cacheParams);

		// 头像加载
		mImageWorker = new ImageFetcher(cxt, 100, 100); // 下载网络数据类
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);

		// 加载聊天的本地图片
		mImageWorker1 = new LocalImageFetcher(
				cxt,
				(int) cxt.getResources().getDimension(
						R.dimen.xmpp_chat_img_width), (int) cxt.getResources()
						.getDimension(R.dimen.xmpp_chat_img_width));
		mImageWorker1.setLoadingImage(R.drawable.leter_bg3);
		mImageWorker1.setImageCache(imageCache);
	}

	// 获得缓存已经下载的图片
	public ImageCache getImageCache() {
		return imageCache;
	}

	// 取出当前位置图片的Url，传给ImageViewZoomActivity
	private String getImageUrl(String url) {
		// Walks every picture message in order, joining their paths with commas and noting the
		// index of the one equal to url. For example, with pictures A, B and C and B clicked, the
		// result is "A,B,C" and imgIndex becomes 1.
		int imageIndex = 0;
		String imageurl = "";
		for (int i = 0; i < historys.size(); i++) {
			if (historys.get(i).getBody().startsWith("<base64_Image>#")) {
				imageurl += ","
						+ historys.get(i).getBody()
								.substring(15, historys.get(i).getBody().length());
				if (url.equals(historys.get(i).getBody()
						.substring(15, historys.get(i).getBody().length()))) {
					imgIndex = imageIndex;
				}
				imageIndex++;
			}
		}
		imageurl = imageurl.trim();
		// Drops the leading comma added before the first path. The caller is a picture row, so at
		// least one path is always present.
		return imageurl.substring(1, imageurl.length());
	}

	/**
	 * Playback state shared by all rows: the current player, the icon currently animating, and
	 * that icon's direction ("IN" or "OUT").
	 */
	List<MediaPlayer> list = new ArrayList<MediaPlayer>();
	ImageView lastImg = null;
	String lastFlag = null;
}
