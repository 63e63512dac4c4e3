/*
 * Shows the stored chat history with one contact, a page of 15 messages at a time, rendering text,
 * image and voice messages and letting the user page through them. onCreate starts LocalTask,
 * which counts the rows of the history table (the contact's table name plus the user's "number"
 * preference) and derives totalPage. The shared listener then shows that total and starts
 * LocalDataTask, whose rows replace historys and refresh MyAdapter. The previous, next and go
 * buttons change page and start a new LocalDataTask. Image rows open a zoom screen listing every
 * image on the page, and voice rows play through one MediaPlayer held by the adapter.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.data.History;
import com.melvovik.db.HistoryDb;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.LocalImageFetcher;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XmppHistory extends YoumengBaseActivity implements View.OnClickListener {

	ListView listview;
	private MyAdapter adapter;
	/**
	 * Holds only the current page. It is refilled on the main thread when LocalDataTask
	 * finishes.
	 */
	private List<History> historys = new ArrayList<History>();

	HistoryDb daodb;
	private TextView xmpp_history_title;
	/**
	 * Page size; LocalDataTask's row offset and LocalTask's page count both divide by it, so it
	 * must stay above zero.
	 */
	private int Len = 15;
	/**
	 * One-based page shown; LocalDataTask reads it in the background to compute its offset.
	 */
	private int page = 1;
	private int totalCount;
	/**
	 * Set by LocalTask and 0 until that task finishes; an empty table also gives 0, so the next
	 * and go buttons then refuse every page.
	 */
	private int totalPage;
	TextView nowpage, tolpage;
	EditText shuru;
	Button left_btn, right_btn, go_btn;

	/**
	 * Last page load started from a button; onClick checks it to ignore clicks while that load is
	 * still running.
	 */
	LocalDataTask localMoreDataTask;

	private ImageResizer mImageWorker;
	private LocalImageFetcher mImageWorker1;
	private String toUserProtrait;

	public void btnClickReturnBeforeActivity(View v) {
		this.finish();
	}

	private String nickName;

	/**
	 * Prefix of the history table name; every query and update appends the user's "number"
	 * preference to it.
	 */
	private String tableName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmpphistory);
		initImageLoader();
		listview = (ListView) findViewById(R.id.formclient_listview);
		xmpp_history_title = (TextView) findViewById(R.id.xmpp_history_title);
		tableName = getIntent().getStringExtra("tableName");
		nickName = getIntent().getStringExtra("nickName");
		toUserProtrait = getIntent().getStringExtra("toUserProtrait");
		xmpp_history_title.setText("与" + nickName + "聊天记录");
		daodb = new HistoryDb(this);
		// Counting runs first; the listener starts the first page load only after totalPage is
		// known.
		LocalTask localTask = new LocalTask();
		localTask.setListener(listener);
		localTask.execute();

		adapter = new MyAdapter(XmppHistory.this);
		listview.setAdapter(adapter);

		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		go_btn = (Button) findViewById(R.id.go_btn);
		nowpage = (TextView) findViewById(R.id.nowpage);
		tolpage = (TextView) findViewById(R.id.tolpage);
		shuru = (EditText) findViewById(R.id.shuru);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		go_btn.setOnClickListener(this);
	}

	/**
	 * Both workers share one cache sized to a sixteenth of the maximum heap, e.g. a 64 MB heap
	 * gives 4 MB; avatars decode at 100x100 and message images at 350x350.
	 */
	private void initImageLoader() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailxmppClient");
		cacheParams.memCacheSize = (int) Runtime.getRuntime()
				.maxMemory() / 16;
		imageCache = new ImageCache(this, cacheParams);

		mImageWorker = new ImageFetcher(this, 100, 100);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);

		mImageWorker1 = new LocalImageFetcher(this, 350, 350);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker1.setImageCache(imageCache);
	}

	private TaskListener listener = new TaskListener() {
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		// Chains the two tasks: a finished LocalTask shows the page total and starts loading the
		// current page, and a finished LocalDataTask swaps its rows into historys, scrolls to the
		// top and shows the page number.
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof LocalTask) {
				tolpage.setText("/" + totalPage);
				LocalDataTask dataTask = new LocalDataTask();
				dataTask.setListener(listener);
				dataTask.execute();
			}
			if (task instanceof LocalDataTask) {
				// Replacing rather than appending keeps only the current page in the adapter.
				historys.clear();
				historys.addAll(((LocalDataTask) task).loaded);
				adapter.notifyDataSetChanged();
				listview.setSelection(0);
				nowpage.setText("" + page);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	private ImageCache imageCache = null;

	@Override
	public void onClick(View arg0) {
		// No page change is accepted while a button-started load runs, so page cannot move under a
		// query that is reading it.
		if (localMoreDataTask != null
				&& localMoreDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		if (arg0.getId() == R.id.left_btn) {
			// Going back stops at page 1.
			if (page > 1) {
				page--;
				if (page <= totalPage) {
					localMoreDataTask = new LocalDataTask();
					localMoreDataTask.setListener(listener);
					localMoreDataTask.execute();
				}
			}

		} else if (arg0.getId() == R.id.right_btn) {
			// Going forward stops at totalPage.
			if (page < totalPage) {
				page++;
				localMoreDataTask = new LocalDataTask();
				localMoreDataTask.setListener(listener);
				localMoreDataTask.execute();
			}

		} else if (arg0.getId() == R.id.go_btn) {
			if (!shuru.getText().toString().trim().equals("")) {
				int inputPage;
				try {
					// Text that is not an integer becomes 0, which fails the range check below and
					// shows the error toast, as does any page outside 1 to totalPage.
					inputPage = Integer.valueOf(shuru.getText().toString().trim());
				} catch (NumberFormatException e) {
					inputPage = 0;
				}
				if (inputPage >= 1 && inputPage <= totalPage) {
					page = inputPage;
					localMoreDataTask = new LocalDataTask();
					localMoreDataTask.setListener(listener);
					localMoreDataTask.execute();
				} else {
					Toast.makeText(XmppHistory.this, "输入内容有误", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(XmppHistory.this, "请输入内容", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	private int imgIndex = 0;

	/**
	 * Joins the locations of every image message on the current page with commas and, as a side
	 * effect, sets imgIndex to the position of url among them; if url occurs twice the last match
	 * wins. The first 15 characters of an image body are the marker, so for locations a and b the
	 * string grows to ",a,b", the leading comma is dropped to give "a,b", and url b yields
	 * imgIndex 1.
	 */
	private String getImageUrl(String url) {
		String imageurl = "";
		int imageIndex = 0;
		for (int i = 0; i < historys.size(); i++) {
			if (historys.get(i).getBody().startsWith("<base64_Image>#")) {
				imageurl += ","
						+ historys.get(i).getBody()
								.substring(15,
										historys.get(i).getBody().length());
				if (url.equals(historys.get(i).getBody()
						.substring(15, historys.get(i).getBody().length())))
					imgIndex = imageIndex;
				imageIndex++;
			}
		}
		imageurl = imageurl.trim();
		return imageurl.substring(1, imageurl.length());
	}

	/**
	 * Renders each history row and also owns voice playback state: the current MediaPlayer and the
	 * icon of the clip last started.
	 */
	class MyAdapter extends BaseAdapter {
		private Context cxt;

		public MyAdapter(XmppHistory formClient) {
			this.cxt = formClient;
		}

		@Override
		public int getCount() {
			return historys.size();
		}

		@Override
		public Object getItem(int arg0) {
			return historys.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Holds at most one player, the one currently prepared or playing.
		 */
		List<MediaPlayer> list = new ArrayList<MediaPlayer>();
		/**
		 * Icon and direction of the clip last started, so the next click can reset it to its
		 * static frame.
		 */
		ImageView lastImg = null;
		String lastFlag = null;

		private LayoutInflater inflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = (LayoutInflater) cxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call without reusing convertView; rows flagged "IN"
			// use the incoming layout and all others the outgoing one.
			final History history = historys.get(position);
			View view;
			if (historys.get(position).getFlag().equals("IN")) {
				view = inflater.inflate(R.layout.formclient_chat_in, null);
			} else {
				view = inflater.inflate(R.layout.formclient_chat_out, null);
			}

			final LinearLayout content_layout = (LinearLayout) view
					.findViewById(R.id.content_layout);
			// Outgoing bubbles take their background resource id from the "bubble" preference, 0
			// when unset.
			if (!historys.get(position).getFlag().equals("IN"))
				content_layout.setBackgroundResource(MelvoVikApplication.mPrefs
						.getInt("bubble", 0));

			final LinearLayout content_voice_layout = (LinearLayout) view
					.findViewById(R.id.content_voice_layout);

			ImageView user_img = (ImageView) view.findViewById(R.id.user_img);

			TextView dateView = (TextView) view
					.findViewById(R.id.formclient_row_date);

			TextView msgView = (TextView) view
					.findViewById(R.id.formclient_row_msg);
			final ImageView voice_img_new = (ImageView) view
					.findViewById(R.id.voice_img_new);
			final ImageView voice_anim = (ImageView) view
					.findViewById(R.id.voice_anim);
			final TextView text_time_count = (TextView) view
					.findViewById(R.id.text_time_count);
			final LinearLayout img_layout = (LinearLayout) view
					.findViewById(R.id.img_layout);
			final ImageView msg_img = (ImageView) view
					.findViewById(R.id.msg_img);
			dateView.setText(Util.strToDateLong1(history.getDate()));
			// The body prefix picks voice, image or text display, and only the matching container
			// stays visible.
			if (history.getBody().startsWith("<base64_Voice>")) {

				content_layout.setVisibility(View.GONE);
				img_layout.setVisibility(View.GONE);
				content_voice_layout.setVisibility(View.VISIBLE);

				// A voice body is the marker, the duration in seconds, '#', then the clip path;
				// for "<base64_Voice>7#p" the '#' is at index 15, the text before it is
				// "<base64_Voice>7", and dropping the 14-character marker leaves 7.
				int index = history.getBody().indexOf("#");
				int voiceTime = Integer
						.valueOf(history.getBody()
								.substring(0, index)
								.substring(14,
										history.getBody().substring(0, index)
												.length()));

				text_time_count.setText(voiceTime + " ‘‘");

				if (history.getFlag().equals("IN")) {

					// Width grows with duration: up to 2 s uses voice1_width, 3 to 9 s
					// voice2_width plus voice_width per second, 10 to 19 s voice3_width plus
					// voice_width per second, 20 s or more the fixed voice4_width; e.g. 5 s gives
					// voice2_width + 5 * voice_width.
					int pxValue = 0;
					int voice1_width = (int) getResources().getDimension(
							R.dimen.voice1_width);

					if (voiceTime <= 2) {
						pxValue = voice1_width;
					} else if (voiceTime < 10) {

						pxValue = (int) getResources().getDimension(
								R.dimen.voice2_width)
								+ (int) getResources().getDimension(
										R.dimen.voice_width)
								* voiceTime;
					} else if (voiceTime < 20) {
						pxValue = (int) getResources().getDimension(
								R.dimen.voice3_width)
								+ (int) getResources().getDimension(
										R.dimen.voice_width)
								* voiceTime;
					} else {
						pxValue = (int) getResources().getDimension(
								R.dimen.voice4_width);
					}

					text_time_count.setWidth(pxValue);
				} else {

					// Outgoing clips use the same width steps as incoming ones.
					int pxValue = 0;
					int voice1_width = (int) getResources().getDimension(
							R.dimen.voice1_width);

					if (voiceTime <= 2) {
						pxValue = voice1_width;
					} else if (voiceTime < 10) {

						pxValue = (int) getResources().getDimension(
								R.dimen.voice2_width)
								+ (int) getResources().getDimension(
										R.dimen.voice_width)
								* voiceTime;
					} else if (voiceTime < 20) {
						pxValue = (int) getResources().getDimension(
								R.dimen.voice3_width)
								+ (int) getResources().getDimension(
										R.dimen.voice_width)
								* voiceTime;
					} else {
						pxValue = (int) getResources().getDimension(
								R.dimen.voice4_width);
					}

					text_time_count.setWidth(pxValue);
				}

				// A voiceNew of 1 marks an unplayed clip; playing it to the end sets it to 2.
				if (history.getVoiceNew() == 1)
					voice_img_new.setVisibility(View.VISIBLE);
				else
					voice_img_new.setVisibility(View.GONE);
			} else if (history.getBody().startsWith("<base64_Image>#")) {

				content_layout.setVisibility(View.GONE);
				img_layout.setVisibility(View.VISIBLE);
				content_voice_layout.setVisibility(View.GONE);
				// Dropping the 15-character "<base64_Image>#" marker leaves the location passed to
				// the 350x350 loader.
				mImageWorker1.loadImage(
						history.getBody().substring(15,
								history.getBody().length()), msg_img);
				img_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(cxt,
								ImageViewZoomActivity.class);
						// getImageUrl runs before imgIndex is read below, since building the list
						// is what sets imgIndex.
						intent.putExtra(
								"imageurl",
								getImageUrl(history.getBody().substring(15,
										history.getBody().length())));
						intent.putExtra("headurl", "");
						intent.putExtra("position", imgIndex);
						startActivity(intent);
					}
				});
			} else {
				content_layout.setVisibility(View.VISIBLE);
				img_layout.setVisibility(View.GONE);
				content_voice_layout.setVisibility(View.GONE);
				SetPngText pngtext = new SetPngText(cxt);
				pngtext.setSpannableText(msgView, " " + history.getBody());
			}

			view.setOnClickListener(null);

			content_voice_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// At most one player is kept, so starting a clip stops the one still playing
					// and releases it.
					if (list.size() > 0) {

						if (list.get(0).isPlaying()) {
							list.get(0).stop();
						}
						list.get(0).release();
						list.clear();
					}

					// Returns the previous clip's icon to its static frame before this one starts
					// animating.
					if (lastImg != null) {

						if (lastFlag.equals("IN")) {
							lastImg.setBackgroundResource(R.drawable.voice3);
						} else {
							lastImg.setBackgroundResource(R.drawable.voice_out3);
						}

						lastImg = null;
					}

					voice_img_new.setVisibility(View.GONE);
					if (history.getFlag().equals("IN")) {
						voice_anim.setBackgroundResource(R.anim.voice_play);
						lastFlag = "IN";
					} else {
						voice_anim
								.setBackgroundResource(R.anim.voice_play_out);
						lastFlag = "OUT";
					}
					AnimationDrawable anim = (AnimationDrawable) voice_anim
							.getBackground();
					anim.start();
					lastImg = voice_anim;

					// The clip path is everything after the first '#'.
					int index = history.getBody().indexOf("#");
					String path = history.getBody().substring(index + 1,
							history.getBody().length());

					final MediaPlayer mp = new MediaPlayer();
					// prepare runs synchronously; the player joins the list only if setup and
					// prepare finish without throwing.
					try {
						mp.setDataSource(path);
						mp.prepare();
						list.add(mp);
						mp.start();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A player that failed to prepare is released and the animation undone, so no
					// player is left held and the icon shows no playback.
					if (!list.contains(mp)) {
						mp.release();
						anim.stop();
						voice_anim.setBackgroundResource(history.getFlag()
								.equals("IN") ? R.drawable.voice3 : R.drawable.voice_out3);
						lastImg = null;
						return;
					}
					// At the end of playback the icon returns to its static frame and the clip is
					// marked played and saved to the same table the page was read from.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {

							if (history.getFlag().equals("IN")) {
								voice_anim.setBackgroundResource(R.drawable.voice3);
							} else {
								voice_anim
										.setBackgroundResource(R.drawable.voice_out3);
							}
							history.setVoiceNew(2);
							daodb.updateHistory(
									tableName
											+ MelvoVikApplication.mPrefs
													.getString("number", ""),
									history);
						}
					});
				}
			});

			// Incoming rows show the contact's avatar named by the intent extra, outgoing rows the
			// user's own from the "protrait" preference, each from a different size folder.
			if (historys.get(position).getFlag().equals("IN"))
				mImageWorker.loadImage("http://file.chatapp.example/uploads/head/100X100/"
						+ toUserProtrait, user_img, 5);
			else
				mImageWorker.loadImage("http://file.chatapp.example/uploads/head/200X200/"
						+ MelvoVikApplication.mPrefs.getString("protrait", ""),
						user_img, 5);

			return view;
		}
	}

	/**
	 * Loads one page: for page 3 the offset is (3 - 1) * 15 = 30 and up to 15 rows are read in
	 * ascending order into loaded, which the listener copies into historys.
	 */
	private class LocalDataTask extends GenericTask {

		private List<History> loaded = new ArrayList<History>();

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			loaded.addAll(daodb.fetchHistoryAsc(tableName
					+ MelvoVikApplication.mPrefs.getString("number", ""),
					(page - 1) * Len, Len));

			return TaskResult.OK;
		}
	}

	/**
	 * Counts the rows and rounds up to whole pages: 31 rows give 31 / 15 = 2 plus 1 for the
	 * remainder, so 3 pages; 30 rows give exactly 2; 0 rows give 0.
	 */
	private class LocalTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			totalCount = daodb.fetchHistoryAscCount(tableName
					+ MelvoVikApplication.mPrefs.getString("number", ""));
			if (totalCount % Len > 0)
				totalPage = totalCount / Len + 1;
			else
				totalPage = totalCount / Len;
			return TaskResult.OK;
		}
	}
}
