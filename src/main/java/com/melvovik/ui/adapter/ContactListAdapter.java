/*
 * Binds ContactBean rows to contact_list_item views through a ViewHolder kept in each view's tag.
 * Each bind sets the name and number and chooses the letter heading by comparing getAlpha of this
 * row's sort key with the previous row's. It then points the QuickContactBadge at the lookup URI
 * and loads the photo through getPhoto on the calling thread. The profile button shows or hides by
 * whether a member number is set.
 */
package com.melvovik.ui.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.melvovik.data.ContactBean;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;

import java.util.List;

/**
 * Phone contacts, in the sort-key order of the query, with a letter heading over the first row of
 * each letter. A contact whose phone the server knows has a member number set, and its row offers
 * the member's profile.
 */
public class ContactListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read on every getView, including the previous row for the heading and, inside the click
	 * handler, at click time.
	 */
	List<ContactBean> datas;
	protected LayoutInflater mInflater;

	/**
	 * datas is kept by reference; the caller filters it in place and calls notifyDataSetChanged.
	 */
	public ContactListAdapter(Context context, List<ContactBean> datas) {
		this.mContext = context;
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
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
		ContactBean contact = datas.get(position);
		ViewHolder viewHoder;
		// A recycled view already carries its ViewHolder, so the findViewById lookups run only
		// once per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_list_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.alpha = (TextView) convertView.findViewById(R.id.contact_alpha);
			viewHoder.quickContactBadge = (QuickContactBadge) convertView.findViewById(R.id.contact_badge);
			viewHoder.name = (TextView) convertView.findViewById(R.id.contact_name);
			viewHoder.number = (TextView) convertView.findViewById(R.id.contact_number);
			viewHoder.user_btn = (Button) convertView.findViewById(R.id.contact_user_btn);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		viewHoder.name.setText(contact.getDesplayName());
		viewHoder.number.setText(contact.getPhoneNum());

		// The heading shows only where the letter differs from the row above.
		String currentStr = getAlpha(contact.getSortKey());
		// For position 0 the previous letter is a single space, which getAlpha never returns, so
		// the first row always shows its heading. For example, sort keys "bob", "Bill", "1x" give
		// B shown, B hidden, # shown.
		String previewStr = (position - 1) >= 0 ? getAlpha(datas.get(position - 1).getSortKey()) : " ";
		if (!previewStr.equals(currentStr)) {
			viewHoder.alpha.setVisibility(View.VISIBLE);
			viewHoder.alpha.setText(currentStr);
		} else {
			viewHoder.alpha.setVisibility(View.GONE);
		}

		if (contact.getLookUpKey() != null) {
			viewHoder.quickContactBadge.assignContactUri(Uri.withAppendedPath(
					ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.getLookUpKey()));
		}
		byte[] photo = null;
		// A null or non-positive photo id skips the query, and the row falls back to the default
		// image below.
		if (contact.getPhotoId() != null && contact.getPhotoId() > 0) {
			photo = getPhoto(contact.getPhotoId());
		}
		// Both branches set an image, so a recycled row never keeps the previous contact's
		// picture.
		if (photo != null) {
			viewHoder.quickContactBadge.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
		} else {
			viewHoder.quickContactBadge.setImageResource(R.drawable.user_def_bg);
		}

		// A null or empty member number hides the button. Visibility is set on both branches
		// because rows are recycled.
		if (contact.getNumber() != null && !contact.getNumber().equals("")) {
			viewHoder.user_btn.setVisibility(View.VISIBLE);
			viewHoder.user_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserInfoActivity.class);
					// The number is read from datas at click time using the captured position, not
					// taken from the contact bound here.
					intent.putExtra("number", datas.get(position).getNumber());
					mContext.startActivity(intent);
				}
			});
		} else {
			viewHoder.user_btn.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The photo row of the contact's data, or null when it has none.
	 */
	private byte[] getPhoto(long photoId) {
		byte[] photo = null;
		Cursor cursor = mContext.getContentResolver().query(
				ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				photo = cursor.getBlob(0);
			}
			cursor.close();
		}
		return photo;
	}

	/**
	 * First letter of the sort key in upper case, or "#" when it does not start with a letter.
	 */
	private String getAlpha(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		// Only the first character after trimming counts. For example, "  zoe" gives Z, while a
		// digit or a non-Latin letter gives #, because the pattern matches only ASCII letters.
		char c = str.trim().substring(0, 1).charAt(0);
		if (String.valueOf(c).matches("[A-Za-z]")) {
			return String.valueOf(c).toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * Views of one row, found once at inflation and reused through the row's tag.
	 */
	private static class ViewHolder {
		public TextView alpha;
		public QuickContactBadge quickContactBadge;
		public TextView name;
		public TextView number;
		public Button user_btn;
	}
}
