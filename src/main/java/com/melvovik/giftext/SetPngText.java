/*
 * Scans the text for '[' followed by a ']' no more than six characters later, which allows names
 * of up to five characters. Where the name between the brackets equals an entry of faceNames, an
 * ImageSpan with the drawable at the same index of faceIds covers the whole bracketed code. The
 * face tables are read once from the application when the class loads.
 */
package com.melvovik.giftext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.melvovik.fengxin.MelvoVikApplication;

/**
 * Shows a text with its face codes, such as "[微笑]", drawn as the face images.
 */
public class SetPngText {

	private Context context;
	private final int Face_Text_MaxLength = 7;
	/**
	 * An index into faceNames selects the matching drawable in faceIds.
	 */
	private static Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	private static String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();

	public SetPngText(Context context) {
		this.context = context;
	}

	/**
	 * Only spans are added and the characters stay the same, so unknown codes remain visible as
	 * plain text.
	 */
	public void setSpannableText(TextView tv, String content) {
		SpannableString ss = new SpannableString(content);
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == '[') {
				// Only the first ']' within 7 characters of '[' closes the code.
				for (int j = i; (j < i + Face_Text_MaxLength)
						&& (j < content.length()); j++) {
					if (content.charAt(j) == ']') {
						String name = content.substring(i + 1, j);
						for (int k = 0; k < faceNames.length; k++) {
							if (faceNames[k].equals(name)) {
								Drawable drawable = context.getResources().getDrawable(
										faceIds[k]);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
										drawable.getIntrinsicHeight());
								ImageSpan is = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
								// The span runs from '[' through ']' inclusive. For "hi[ab]" it
								// covers indexes 2 to 5, so "[ab]" is drawn as one image.
								ss.setSpan(is, i, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								break;
							}
						}
						// The search stops at the first ']' whether or not its name matched. The
						// outer loop still visits any later '[', so "[[ab]" tries the name "ab"
						// from the second bracket.
						break;
					}
				}
			}
		}
		tv.setText(ss);
	}
}
