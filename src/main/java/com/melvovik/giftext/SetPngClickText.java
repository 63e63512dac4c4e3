/*
 * Turns a plain string into styled TextView text: bracketed face names become inline images and
 * each "@...:" run becomes a tappable span that opens DynamicActivity. setSpannableText converts
 * the text with Util.ToDBC, makes two passes to collect positions in facePos records, then applies
 * ImageSpans and Clickable spans to one SpannableString. The face tables are static, loaded once
 * from the application instance, and faceNames[k] is drawn with faceIds[k].
 */
package com.melvovik.giftext;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.melvovik.fengxin.DynamicActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.helper.Util;

import java.util.ArrayList;
import java.util.List;

public class SetPngClickText {

	private Context context;
	/**
	 * A '[' and its ']' must lie within this many characters, so a face name has at most five
	 * characters.
	 */
	private final int Face_Text_MaxLength = 7;
	private static Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	private static String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();

	public SetPngClickText(Context context) {
		this.context = context;
	}

	public void setSpannableText(TextView tv, String content1) {
		String	content = Util.ToDBC(content1);
		tv.setText(content);
		List<facePos> faceList = new ArrayList<facePos>();
		facePos fp;
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == '[') {
				// For "[ab]x" with i at 0, the ']' is found at j = 3 and "ab" is looked up; the
				// first ']' ends the search whether or not the name matched.
				for (int j = i; (j < i + Face_Text_MaxLength)
						&& (j < content.length()); j++) {
					if (content.charAt(j) == ']') {
						for (int k = 0; k < faceNames.length; k++) {
							if (faceNames[k].equals(content.substring(i + 1, j))) {
								fp = new facePos(i, j, k);
								faceList.add(fp);
							}
						}
						break;
					}
				}
			}
		}
		List<facePos> faceList1 = new ArrayList<facePos>();
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == '@') {
				for (int j = i; j < content.length(); j++) {
					if (content.charAt(j) == ':') {
						// Here the third field holds the run length, not a face index; only
						// startPos and endPos are read later.
						fp = new facePos(i, j, j - i);
						faceList1.add(fp);
						break;
					}
				}
			}
		}
		SpannableString ss = new SpannableString(content);
		if (faceList.size() != 0) {
			for (int j = 0; j < faceList.size(); j++) {
				Drawable drawable = context.getResources().getDrawable(
						faceIds[faceList.get(j).faceIndex]);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				ImageSpan is = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				// setSpan's end is exclusive, so endPos + 1 lets the image cover the closing
				// bracket too.
				ss.setSpan(is, faceList.get(j).startPos,
						faceList.get(j).endPos + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (faceList1.size() != 0) {
			for (int j = 0; j < faceList1.size(); j++) {
				String number = content.substring(faceList1.get(j).startPos,
						faceList1.get(j).endPos + 1);
				// Takes the text between the first '(' and the next ')' inside the "@...:" run,
				// e.g. "@x(123):" gives "123"; without both brackets the value stays empty.
				int index = number.indexOf("(");
				int index2 = number.indexOf(")", index + 1);
				String number2 = "";
				if (index != -1 && index2 != -1) {
					number2 = number.substring(index + 1, index2);
				}
				final String number3 = number2;
				// 这里直接写会报final问题
				View.OnClickListener l = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								DynamicActivity.class);
						intent.putExtra("number", number3);
						context.startActivity(intent);
					}
				};

				ss.setSpan(new Clickable(l), faceList1.get(j).startPos,
						faceList1.get(j).endPos + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(ss);
		// Without LinkMovementMethod the TextView would not pass taps on to the Clickable spans.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	class facePos {
		int startPos, endPos, faceIndex;

		public facePos(int startPos, int endPos, int faceIndex) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.faceIndex = faceIndex;
		}
	}

	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the span in the TextView's link color.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false); // 去掉下划线
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
}
