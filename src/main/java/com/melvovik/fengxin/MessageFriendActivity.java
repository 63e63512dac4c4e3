/*
 * Shows a list of message friends taken from the starting Intent's "data" extra, a serialized
 * MessageFriendResponse, under the title given in the "title" extra. Tapping a row opens
 * XmppFormClient for that friend. On destroy, the portrait bitmaps the adapter cached are recycled
 * and evicted.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.MessageFriendData;
import com.melvovik.data.MessageFriendResponse;
import com.melvovik.image_library.ImageCache;
import com.melvovik.ui.adapter.MessageFriendAdapter;

import java.util.List;

public class MessageFriendActivity extends YoumengBaseActivity {
	private Context mContext;
	private ListView commit_listview;
	TextView title;

	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	protected LayoutInflater mInflater;
	MessageFriendAdapter friendAdapter;
	MessageFriendResponse friendResponse;
	List<MessageFriendData> datas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_friend);
		mInflater = LayoutInflater.from(this);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		// The extras must carry "data"; the code reads it and calls into it with no null check.
		friendResponse = (MessageFriendResponse) bundle.getSerializable("data");
		datas = friendResponse.getExtraData().getData();
		title = (TextView) findViewById(R.id.title);
        title.setText(bundle.getString("title"));
		commit_listview = (ListView) findViewById(R.id.commit_listview);

		commit_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the clicked position, and it indexes datas because the adapter
						// was built from that same list.
						Intent intent = new Intent(mContext,
								XmppFormClient.class);
						intent.putExtra("touserName", datas.get(arg2)
								.getNumber());
						intent.putExtra("toUserProtrait", datas.get(arg2)
								.getPortrait());
						intent.putExtra("nickName", datas.get(arg2).getNickName());
						mContext.startActivity(intent);
					}
				});

		friendAdapter = new MessageFriendAdapter(this, datas);
		commit_listview.setAdapter(friendAdapter);
	}

	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * For each friend with a portrait key, it looks up the bitmap in the adapter's memory cache,
	 * recycles it and removes the entry. Friends whose portrait was never cached are skipped. It
	 * runs from onDestroy, so the list is going away when the bitmaps are recycled.
	 */
	private void clear() {
		if (datas != null) {
			ImageCache imageCache = friendAdapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).getPortrait() != null) {
					Bitmap bitmap = imageCache.getBitmapFromMemCache(datas
							.get(i).getPortrait());
					if (bitmap != null) {
						bitmap.recycle();
						imageCache.remove(datas.get(i).getPortrait());
					}
				}
			}
		}
		// System.gc only requests a collection, and the runtime may ignore it.
		System.gc();
	}
}
