/*
 * Static helpers with no shared state besides the application's SharedPreferences. They cover the
 * login screen and saved member data, turning server seconds and chat milliseconds into text,
 * yyyy-MM-dd comparisons, small text tools, dialog and popup builders, and picture and file work
 * on the calling thread. Time helpers throw NumberFormatException on text that is not a whole
 * number, while the date comparisons catch parse errors and return false. The download methods
 * block until the transfer ends.
 */
package com.melvovik.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.data.DynamicData;
import com.melvovik.data.ImageInfo;
import com.melvovik.data.LoginExtraData;
import com.melvovik.data.PersonalInfoExtraData;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.http_library.HttpException;

/**
 * 公共方法：登录、时间格式、对话框、图片和文件
 * Server times are Unix seconds in a string; chat and message dates (History) are milliseconds.
 */
public class Util {

	// ---------------- 登录 ----------------

	/** 未登录时打开登录界面 */
	public static void Login(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/** 账号在别处登录：提示后打开登录界面（调用方已清除保存的登录信息） */
	public static void CheckLoginException(Context context) {
		Toast.makeText(context, "您的账号已在其他设备登录，请重新登录", Toast.LENGTH_LONG).show();
		Login(context);
	}

	/** 保存登录返回的会员号、头像和资料完整标记 */
	public static void saveMenberInfo(LoginExtraData data) {
		SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
		editor.putString("number", data.getNumber());
		editor.putString("protrait", data.getPortrait());
		editor.putString("fullData", data.getFullData());
		// commit writes synchronously, so the values can be read as soon as this returns.
		editor.commit();
	}

	/** 保存登录返回的个人资料 */
	public static void savePersonalDataInfo(PersonalInfoExtraData data) {
		SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
		editor.putString("memberId", data.getMemberId());
		editor.putString("memberName", data.getMemberName());
		editor.putString("nickName", data.getNickName());
		editor.putString("gender", data.getGender());
		editor.putString("age", data.getAge());
		editor.putString("residence", data.getResidence());
		editor.putString("blood", data.getBlood());
		editor.putString("star", data.getStar());
		editor.putString("birthday", data.getBirthday());
		editor.commit();
	}

	// ---------------- 时间 ----------------

	private static String formatSeconds(String time, String pattern) {
		// Seconds are multiplied into milliseconds for Date. Whitespace around the number is
		// trimmed, and anything else that is not a whole number throws NumberFormatException.
		// Output uses the device's default time zone.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim()) * 1000L));
	}

	private static String formatMillis(String time, String pattern) {
		// Same as formatSeconds, but the text is already in milliseconds, as chat times are.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim())));
	}

	/** 服务器时间（秒）转 "MM-dd HH:mm" */
	public static String strToDateLong(String time) {
		return formatSeconds(time, "MM-dd HH:mm");
	}

	/** 聊天时间（毫秒）转 "yyyy-MM-dd HH:mm" */
	public static String strToDateLong1(String time) {
		return formatMillis(time, "yyyy-MM-dd HH:mm");
	}

	/** 消息列表时间（毫秒）转 "MM-dd HH:mm" */
	public static String strToDateLong2(String time) {
		return formatMillis(time, "MM-dd HH:mm");
	}

	/** 服务器时间（秒）转 "yyyy-MM-dd HH:mm:ss" */
	public static String strToDateAll(String time) {
		return formatSeconds(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** 服务器时间（秒）转 "yyyy-MM-dd" */
	public static String strToYear_day(String time) {
		return formatSeconds(time, "yyyy-MM-dd");
	}

	/** 服务器时间（秒）转 "MM-dd" */
	public static String strToDateMondth(String time) {
		return formatSeconds(time, "MM-dd");
	}

	/** 服务器时间（秒）转 "HH:mm" */
	public static String strToHourString(String time) {
		return formatSeconds(time, "HH:mm");
	}

	/** 服务器时间（秒）转 "MM-dd" */
	public static String strToDate(String time) {
		return formatSeconds(time, "MM-dd");
	}

	/** "MM-dd" */
	public static String strToDate(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	/** "HH:mm" */
	public static String strToHour(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/** 服务器时间（秒）是星期几："周日" 至 "周六" */
	public static String strToWeek(String time) {
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(Long.parseLong(time.trim()) * 1000L));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks
		// directly.
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 服务器时间（秒）到 now 的间隔 "天-小时-分钟"，如 "0-3-25" */
	public static String strTimeToData(String time, Date now) {
		// Example: a time 12300 s before now gives diff 12300000 ms, which is 0 days, 3 hours and
		// 25 minutes, hence "0-3-25". A time in the future gives negative parts.
		long diff = now.getTime() - Long.parseLong(time.trim()) * 1000L;
		long days = diff / (24 * 60 * 60 * 1000L);
		long hours = diff / (60 * 60 * 1000L) % 24;
		long minutes = diff / (60 * 1000L) % 60;
		return days + "-" + hours + "-" + minutes;
	}

	private static Date parseDay(String date) throws ParseException {
		// A new format is made per call because SimpleDateFormat is not thread-safe. Lenient
		// parsing accepts out-of-range fields; for example, month 13 rolls into the next year.
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}

	/** "yyyy-MM-dd"：start 晚于 end 时为 true */
	public static boolean comperaTime(String start, String end) {
		try {
			// Equal days give false.
			return parseDay(start).after(parseDay(end));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** "yyyy-MM-dd"：date1 不早于 date2 时为 true */
	public static boolean comperaTime1(String date1, String date2) {
		try {
			// Equal days give true.
			return !parseDay(date1).before(parseDay(date2));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** "yyyy-MM-dd"：不晚于今天时为 true */
	public static boolean comperaNowTime(String date) {
		try {
			// Formatting and then parsing today drops the time of day, so a date equal to today
			// counts as not later.
			Date today = parseDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			return !parseDay(date).after(today);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	// ---------------- 文本 ----------------

	/** 解析转发内容里的 "<extraData><category>..</category><dataId>..</dataId>..." */
	public static DynamicData Parse(String xml) {
		// Returned even on error or empty input, with only the fields read so far set; a repeated
		// tag overwrites the earlier value.
		DynamicData data = new DynamicData();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if ("category".equals(parser.getName())) {
						// nextText reads the tag's text and moves to its end tag, so the following
						// next() continues after it.
						data.setCategory(parser.nextText());
					} else if ("dataId".equals(parser.getName())) {
						data.setDataId(parser.nextText());
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Values go into the block unescaped, so the fields read before an error are kept.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 转发链中 "//@" 的个数 */
	public static int CaluCount(String content) {
		int count = 0;
		int index = content.indexOf("//@");
		while (index != -1) {
			count++;
			// Searching from index + 3 skips the match just found, so "//@//@" counts 2 and
			// matches never overlap.
			index = content.indexOf("//@", index + 3);
		}
		return count;
	}

	/** 全角转半角 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000 is the ideographic space. U+FF01 to U+FF5E map to ASCII 0x21 to 0x7E by
			// subtracting 0xFEE0 (65248); for example, U+FF21 becomes 'A'.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	// GB2312 区位码一级汉字的拼音首字母分界
	private static final int[] SPELL_BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
			2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
			5249, 5590 };
	private static final char[] SPELL_LETTERS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	/** 首字的拼音首字母（大写），字母原样大写，其它为 "#" */
	public static String converterToFirstSpell(String chines) {
		// Empty input gives "", not "#".
		if (chines.length() == 0) {
			return "";
		}
		char c = chines.charAt(0);
		// ASCII letters are uppercased; digits, punctuation and other ASCII give "#".
		if (c < 128) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				return String.valueOf(Character.toUpperCase(c));
			}
			return "#";
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// Each GB2312 byte minus 160 is the area or position number, so code is area * 100
				// + position; for example, a code of 1700 lies in [1637, 1833) and gives 'B'.
				// Characters outside 1601 to 5589, or not encoded as two bytes, give "#".
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < SPELL_LETTERS.length; i++) {
					// SPELL_BOUNDS has one more entry than SPELL_LETTERS, so i + 1 stays in range
					// and each letter covers one half-open interval.
					if (code >= SPELL_BOUNDS[i] && code < SPELL_BOUNDS[i + 1]) {
						return String.valueOf(SPELL_LETTERS[i]);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "#";
	}

	/** "rgb(12, 34, 56)" 转 {"12", " 34", " 56"} */
	public static String[] getRgb(String colour) {
		// Without "(" start is 0, and without ")" end is the length, so "12,34" alone still
		// splits. Parts keep their spaces and are not checked as numbers.
		int start = colour.indexOf("(") + 1;
		int end = colour.indexOf(")");
		if (end < 0) {
			end = colour.length();
		}
		return colour.substring(start, end).split(",");
	}

	// ---------------- 对话框 ----------------

	/** 底部对话框 */
	public static Dialog getDialog(Context context, View view, Dialog dialog) {
		return getDialog(context, view, dialog, R.style.myDialog, "bottom", false);
	}

	/** 居中对话框 */
	public static Dialog getDialogOnMiddle(Context context, View view, Dialog dialog) {
		return getDialog(context, view, dialog, R.style.myDialog, "middle", false);
	}

	/** 居中对话框，宽为屏宽的4/5 */
	public static Dialog getDialogOnMiddleIsScale(Context context, View view, Dialog dialog) {
		return getDialog(context, view, dialog, R.style.myDialog, "middle", true);
	}

	/**
	 * Builds and shows a new dialog of the given style holding view, at the bottom (full width) or
	 * in the middle; isScale makes it 4/5 of the screen wide. A passed dialog that is still showing
	 * is dismissed. The returned dialog is the one to keep.
	 */
	public static Dialog getDialog(Context context, View view, Dialog dialog, int style,
			String gravity, boolean isScale) {
		// The old dialog is only dismissed, never reused; callers must store the returned one in
		// its place.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Dialog newDialog = new Dialog(context, style);
		newDialog.setContentView(view);
		Window window = newDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if ("bottom".equals(gravity)) {
			window.setGravity(Gravity.BOTTOM);
			// Bottom dialogs span the screen. Middle ones keep the width their style gives unless
			// isScale is set, which also overrides the bottom width.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			window.setGravity(Gravity.CENTER);
		}
		if (isScale) {
			// Example: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
			lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		}
		window.setAttributes(lp);
		newDialog.setCanceledOnTouchOutside(true);
		newDialog.show();
		return newDialog;
	}

	/** 在点击的评论下方弹出它的全文，点击关闭 */
	public static void popWindow5(Context context, View anchor, String content) {
		TextView text = new TextView(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setBackgroundResource(R.drawable.window_pop_bg_250);
		new SetPngText(context).setSpannableText(text, content);
		final PopupWindow popupWindow = new PopupWindow(text,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable, taking outside touches and with a background drawable set, the popup closes
		// on a tap outside as well as on a tap on its text.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.window_pop_bg_250));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Shown below the anchor, aligned with its left edge.
		popupWindow.showAsDropDown(anchor);
	}

	// ---------------- 图片 ----------------

	/** SD卡是否可用 */
	public static boolean isSDCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 把图片文件缩到不超过 width 宽后按 quality 存回原处 */
	public static void compressImage(String path, int quality, int width) {
		// Source and target are the same file, so the original is overwritten.
		compress(path, path, quality, width);
	}

	/** 把图片文件缩到不超过屏宽后按 quality 存回原处 */
	public static void compressImage(String path, int quality, Display display) {
		compress(path, path, quality, display.getWidth());
	}

	/** 把 srcPath 的图片缩到不超过屏宽后按 quality 存到 path */
	public static void compressImage(String path, String srcPath, int quality, Display display) {
		// Reads srcPath and writes path; note the parameter order, output first.
		compress(path, srcPath, quality, display.getWidth());
	}

	private static void compress(String outPath, String srcPath, int quality, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Decodes only the bounds, so outWidth is read without allocating pixels. An unreadable
		// file leaves it at -1, the loop does not run, and the later decode returns null.
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// inSampleSize doubles while the halved width still reaches the target. For example, 4000
		// px to 720 px: 2000 and 1000 pass and 500 does not, so sample 4 decodes about 1000 px.
		while (opts.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return;
		}
		// Only shrinks; the height keeps the aspect ratio in integer arithmetic, e.g. 1000 x 750
		// to width 720 gives height 540.
		if (bitmap.getWidth() > width) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width
					/ bitmap.getWidth(), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		writeToFile(outPath, bitmap, quality);
		// The bitmap is recycled after writing, so none is returned or kept.
		bitmap.recycle();
	}

	/** 按缩小的尺寸解码 uri 的图片（宽高都不小于 size 时才缩），失败为 null */
	public static Bitmap getBitpMap(Context context, Uri uri, int size) {
		ContentResolver resolver = context.getContentResolver();
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			// A stream can be read only once, so the uri is opened again for the real decode.
			in.close();
			int sample = 1;
			// Unlike compress, both sides must stay at least size, so the shorter side decides the
			// sample.
			while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 图片的 EXIF 旋转角度 */
	public static int readPictureDegree(String path) {
		// 0 for a normal, unknown or missing orientation and when the file cannot be read.
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/** 以 JPEG 保存图片 */
	public static void writeToFile(String path, Bitmap bitmap, int quality) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// Always JPEG whatever the file extension; quality runs from 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** content uri 对应的文件路径 */
	public static String getFilePath(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Null when the query returns no cursor or an empty one.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 相机拍的照片（相册 "Camera"） */
	public static List<ImageInfo> getCameraImages(Context context) {
		// Both lists use the same selection argument "Camera" and differ only in the operator, so
		// together they cover every image that has a bucket name.
		return queryImages(context, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?");
	}

	/** 其它相册的图片 */
	public static List<ImageInfo> getGalleryImages(Context context) {
		return queryImages(context, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?");
	}

	/** imageThumb holds the media id (for the thumbnail fetcher), imageOriginal the file path. */
	private static List<ImageInfo> queryImages(Context context, String selection) {
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
				new String[] { "Camera" }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageInfo info = new ImageInfo();
				// Column 0 is _ID and column 1 is DATA, in projection order.
				info.setImageThumb(String.valueOf(cursor.getLong(0)));
				info.setImageOriginal(cursor.getString(1));
				images.add(info);
			}
			cursor.close();
		}
		return images;
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Clears the canvas; the rounded rectangle then acts as a mask, and SRC_IN keeps the
		// picture's pixels only where the mask was drawn.
		canvas.drawARGB(0, 0, 0, 0);
		// pixels is the corner radius in both directions.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// ---------------- 文件 ----------------

	/** 下载图片的保存目录（以 "/" 结尾），不存在则创建 */
	public static String setMkdir(Context context) {
		String dir;
		if (isSDCardReady()) {
			// A fixed folder on external storage, otherwise the app's private files dir. Both end
			// with "/" so callers can append a file name.
			dir = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/download/";
		} else {
			dir = context.getFilesDir().getPath() + "/";
		}
		File file = new File(dir);
		if (!file.exists()) {
			// mkdirs also creates missing parent folders.
			file.mkdirs();
		}
		return dir;
	}

	/** 删除文件 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/** 删除文件或整个目录 */
	public static void delete(File file) {
		// Children are deleted first because File.delete only removes empty directories; listFiles
		// is null when the listing fails.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	/** 同步下载 url 到 outPath，失败时不留下半个文件 */
	public static void downLoadFile(Context context, String url, String outPath) {
		try {
			saveUrl(url, outPath);
		} catch (IOException e) {
			e.printStackTrace();
			// Any IO error removes the partly written file and is otherwise swallowed, so the
			// caller learns the outcome only from whether the file exists.
			new File(outPath).delete();
		}
	}

	/** 下载图片 url 保存到 path */
	public static void downloadBitmap(String path, String url) throws HttpException {
		try {
			saveUrl(url, path);
		} catch (IOException e) {
			new File(path).delete();
			// Unlike downLoadFile, the failure is passed to the caller as HttpException after the
			// partial file is removed.
			throw new HttpException(e.getMessage(), e);
		}
	}

	private static void saveUrl(String url, String path) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// 20 s each to connect and between reads.
		con.setConnectTimeout(20000);
		con.setReadTimeout(20000);
		try {
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB blocks until the stream ends, so the whole file is never held in
			// memory.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} finally {
			// The connection is released whether or not the copy succeeds.
			con.disconnect();
		}
	}
}
