/*
 * Binds a list of FollowData rows to list items that show a display name, member id, age, gender
 * icon and portrait, plus a follow or unfollow button. Portraits load through an ImageFetcher
 * whose URL adapter turns a list position into a path built from that row's portrait value. A
 * button click stores the member id and position in adapter fields, then makes a RowTask subclass,
 * either at once or after a confirm dialog. The task copies those fields when it is made and calls
 * the server in the background. The shared listener then sends an XMPP presence, updates or
 * removes the row and redraws the list. The type passed in decides whether the button shows and
 * how an unfollow changes the list.
 */
package com.melvovik.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.FollowData;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.xmpp.MyPackExtension;
import com.melvovik.xmpp.XmppTool;

import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class PersonalFollowAdapter extends BaseAdapter {

	/**
	 * Used for inflating, image loading, toasts, dialogs and starting UserInfoActivity.
	 */
	private Context mContext;

	/**
	 * Cached in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder1 {
		public TextView user_name;
		public TextView user_number;
		public TextView user_age;
		public ImageView user_portrait;
		public ImageView user_gender;
		public TextView user_g_btn;
	}

	/**
	 * Built in initImageLoader and handed out by getImageChache.
	 */
	ImageCache imageCache = null;

	protected LayoutInflater mInflater;// 解析器
	/**
	 * Holds the caller's list by reference, so the row removal in the listener also changes the
	 * caller's list.
	 */
	List<FollowData> datas;

	/**
	 * Scratch value holding the state last read by getView or by a click; it does not belong to
	 * any one row.
	 */
	String sort;
	/**
	 * "1" makes an unfollow mark the row as state "3"; "2" makes an unfollow remove the row; "3"
	 * hides the button. Only type "1" offers a direct follow.
	 */
	String type;

	public PersonalFollowAdapter(Context context, List<FollowData> datas,
			String type) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.type = type;
		// Runs last because it reads resources through mContext, which must already be set.
		initImageLoader();
	}

	private void initImageLoader() {
		String MessageImageCache = "thumbnailperSonal_fo_p";
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(MessageImageCache);
		int memClass = Utils.getMemoryClass(mContext);
		// A third of the memory class scaled by 1024*1024; a memory class of 48 gives
		// 1024*1024*48/3 = 16,777,216.
		cacheParams.memCacheSize = 1024 * 1024 * memClass / 3;
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_width), (int) mContext
						.getResources().getDimension(
								R.dimen.friend_photo_heigth));
		// The URL adapter field is already set here, because field initializers run before the
		// constructor body.
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}

	/**
	 * Has no initializer, so the fetcher assigned from the constructor is not overwritten.
	 */
	private ImageResizer mImageWorker;

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			// Fixed prefix plus the row's portrait value; num must be a valid index into datas.
			return "http://file.app-server.example/uploads/head/100X100/"
					+ datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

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
		// The position doubles as the id, so ids shift when a row is removed.
		return position;
	}

	/**
	 * A follow or unfollow of the member and row clicked when it was made, with its own reply.
	 */
	private abstract class RowTask extends GenericTask {
		/**
		 * Copied when the task is made, so clicks on other rows afterwards do not change this
		 * task's target.
		 */
		final String number = PersonalFollowAdapter.this.number;
		final FollowData row = datas.get(Index);
		/**
		 * Set by _doInBackground from the API call and read by the listener; a null reply leads to
		 * no change and no toast.
		 */
		BaseResponse baseResponse;
	}

	/**
	 * Unfollows the member of its row and stores the reply in its baseResponse. It always returns
	 * OK, so the listener decides success from baseResponse alone.
	 */
	private class CancleTask extends RowTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Each run builds its own MelvovikApi against the server base URL.
			MelvovikApi mApi = new MelvovikApi(mContext,
					"http://www.app-server.example/?");
			baseResponse = mApi.cancleGuanzhu(number);
			return TaskResult.OK;
		}
	}

	/**
	 * Follows the member of its row. Like CancleTask, it leaves the outcome for the listener to
	 * judge.
	 */
	private class guanTask extends RowTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mApi = new MelvovikApi(mContext,
					"http://www.app-server.example/?");
			baseResponse = mApi.followFriend(number);
			return TaskResult.OK;
		}
	}

	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		// Only a non-null response with code "200" counts as success. Both tasks act on the row
		// and member that they were made for.
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// The cast holds because only CancleTask and guanTask are given this listener.
			String number = ((RowTask) task).number;
			FollowData row = ((RowTask) task).row;
			BaseResponse baseResponse = ((RowTask) task).baseResponse;
			if (task instanceof CancleTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						// A code other than "200" ends the handling here, with no toast and no
						// change to the row.
						if (!baseResponse.getCode().equals("200")) {
						} else {
							// When the flag is off, the unfollow still succeeded on the server and
							// the toast still shows, but no presence is sent and the row stays as
							// it is.
							if (MelvoVikApplication.XMPPloginsend) {
								Presence loginspresence1 = new Presence(
										Presence.Type.unsubscribe);
								// The sender is the user's own number from the preferences and the
								// receiver is the unfollowed member, both on the IM domain.
								loginspresence1
										.setFrom(MelvoVikApplication.mPrefs
												.getString("number", "")
												+ "@im.app-server.example");
								loginspresence1.setTo(number
										+ "@im.app-server.example");
								XmppTool.getConnection().sendPacket(
										loginspresence1);
								// Type "1" keeps the row and marks it state "3", so its button
								// reads follow. Type "2" drops the row. Other types leave the list
								// unchanged.
								if (type.equals("1")) {
									row.setState("3");
									notifyDataSetChanged();
								} else if (type.equals("2")) {
									datas.remove(row);
									notifyDataSetChanged();
								}
							}
							Toast toast1 = Toast.makeText(mContext,
									baseResponse.getMessage(), Toast.LENGTH_SHORT);
							toast1.setGravity(Gravity.CENTER, 0, 0);
							toast1.show();
						}
					}
				}
			}
			if (task instanceof guanTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (!baseResponse.getCode().equals("200")) {
						} else {
							if (MelvoVikApplication.XMPPloginsend) {
								// Unlike the unfollow path, the presence is sent only when the
								// connection field is non-null.
								if (null != XmppTool.con) {
									Presence loginspresence = new Presence(
											Presence.Type.subscribe);
									loginspresence.setFrom(MelvoVikApplication.mPrefs
											.getString("number", "")
											+ "@im.app-server.example");
									loginspresence.setTo(number
											+ "@im.app-server.example");
									// Carries the user's own portrait and nickname from the
									// preferences along with the subscribe request.
									MyPackExtension myPackExtension = new MyPackExtension();
									myPackExtension
											.setProtrait(MelvoVikApplication.mPrefs
													.getString("protrait", ""));
									myPackExtension
											.setNickname(MelvoVikApplication.mPrefs
													.getString("nickName", ""));
									loginspresence.addExtension(myPackExtension);
									XmppTool.getConnection().sendPacket(
											loginspresence);
									// State "1" makes getView show the unfollow text with the
									// guanzhu_1 icon.
									row.setState("1");
									notifyDataSetChanged();
								}

							}
						}
						// This sits outside the code check, so on a follow any non-null reply is
						// shown, whether it succeeded or not.
						Toast toast1 = Toast.makeText(mContext,
								baseResponse.getMessage(), Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}
	};

	/**
	 * Set by the button click before a task is made; the task keeps them.
	 */
	private String number;
	/**
	 * Position of the row whose button was clicked last; RowTask reads it to pick its row.
	 */
	private int Index = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHoder = null;
		FollowData friendData = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_follow_item,
					parent, false);
			viewHoder = new ViewHolder1();
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.user_number = (TextView) convertView
					.findViewById(R.id.user_number);
			viewHoder.user_age = (TextView) convertView
					.findViewById(R.id.user_age);
			viewHoder.user_portrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);
			viewHoder.user_gender = (ImageView) convertView
					.findViewById(R.id.user_gender);
			viewHoder.user_g_btn = (TextView) convertView
					.findViewById(R.id.user_g_btn);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}

		// Shows the remark when it is non-null and non-empty, and the nickname otherwise.
		if (friendData.getRemark() != null) {
			if (!friendData.getRemark().equals("")) {
				viewHoder.user_name.setText(friendData.getRemark() + "");
			} else {
				viewHoder.user_name
						.setText(friendData.getNickName() + "");
			}

		} else {
			viewHoder.user_name
					.setText(friendData.getNickName()
							+ "");
		}
		viewHoder.user_number.setText("(" + friendData.getMemberId() + ")");
		viewHoder.user_age.setText(friendData.getAge());
		// "L" gives girl_bg and "M" gives boy_bg; any other value sets no background.
		if (friendData.getGender() != null) {
			if (friendData.getGender() != null
					&& friendData.getGender().equals("L")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.girl_bg);
			} else if (friendData.getGender() != null
					&& friendData.getGender().equals("M")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}

		// Loads the portrait through the URL adapter for this position, with the loading image
		// shown until it arrives.
		mImageWorker.loadImage(position, viewHoder.user_portrait, 5);
		// A new listener on each bind captures this position and opens UserInfoActivity with the
		// member id under "number".
		viewHoder.user_portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				intent.putExtra("number", datas.get(position).getMemberId());
				mContext.startActivity(intent);
			}
		});

		if (type.equals("3")) {
			viewHoder.user_g_btn.setVisibility(View.GONE);
		} else {
			viewHoder.user_g_btn.setVisibility(View.VISIBLE);
		}

		// States "1" and "2" both show unfollow text but with different icons; state "3" shows
		// follow.
		sort = friendData.getState();
		if (sort.equals("1")) {
			viewHoder.user_g_btn.setText("取消关注");
			viewHoder.user_g_btn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.guanzhu_1, 0, 0, 0);
		} else if (sort.equals("2")) {
			viewHoder.user_g_btn.setText("取消关注");
			viewHoder.user_g_btn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.guanzhu_2, 0, 0, 0);
		} else if (sort.equals("3")) {
			viewHoder.user_g_btn.setText("关注");
			viewHoder.user_g_btn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.guanzhu_3, 0, 0, 0);
		}
		viewHoder.user_g_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in fields so that the task made next can copy them.
				number = datas.get(position).getMemberId();
				sort = datas.get(position).getState();
				Index = position;
				// Both tests are evaluated. A follow runs at once only for state "3" in type "1".
				// Every other case, such as state "3" in type "2", asks for confirmation and then
				// runs an unfollow.
				if (sort.equals("3") & type.equals("1")) {
					guanTask guanTask = new guanTask();
					guanTask.setListener(listener);
					guanTask.execute();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setMessage("确定要取消吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Made only when OK is pressed, so it copies number and Index
									// as they stand at that moment.
									CancleTask CancleTask = new CancleTask();
									CancleTask.setListener(listener);
									CancleTask.execute();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.create().show();
				}
			}
		});
		return convertView;
	}

}
