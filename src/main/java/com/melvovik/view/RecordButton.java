/*
 * Records from the microphone while the button is held: ACTION_DOWN starts a MediaRecorder writing
 * an AMR-NB file, and ACTION_UP or ACTION_CANCEL stops it through finishRecording. The two methods
 * share mRecorder, mFileName and mStartTime, and a failed start leaves mRecorder null, which
 * finishRecording treats as failure.
 */
package com.melvovik.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * Push-to-talk button: recording runs while the button is held. On release the listener gets the
 * AMR file's path and the length in whole seconds; when recording failed, or left no file, it gets
 * a null path instead. A cancelled touch discards the recording without calling the listener.
 */
public class RecordButton extends Button {

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath, int recordTime);
	}

	private OnFinishedRecordListener mListener;
	/**
	 * Null while idle and after a setup failure.
	 */
	private MediaRecorder mRecorder;
	private String mFileName;
	private long mStartTime;

	public RecordButton(Context context) {
		this(context, null);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住说话");
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			setText("松开结束");
			startRecording();
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			setText("按住说话");
			finishRecording(true);
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			setText("按住说话");
			finishRecording(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void startRecording() {
		File dir = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/myfengxin/voice");
		dir.mkdirs();
		// The file is named by the current millis, so each press writes a new file.
		mFileName = new File(dir, System.currentTimeMillis() + ".amr").getPath();
		mStartTime = System.currentTimeMillis();
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFileName);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void finishRecording(boolean report) {
		// Starts false when startRecording failed; a failing stop also clears it.
		boolean ok = mRecorder != null;
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				// stop throws when nothing was recorded, for example on a very short press
				e.printStackTrace();
				ok = false;
			}
			mRecorder.release();
			mRecorder = null;
		}
		File file = mFileName == null ? null : new File(mFileName);
		// A missing or empty file also counts as failure.
		ok = ok && file.exists() && file.length() > 0;
		// Failed and cancelled recordings both lose their file, so only a reported success leaves
		// one on disk.
		if (!ok || !report) {
			if (file != null) {
				file.delete();
			}
		}
		if (report && mListener != null) {
			// Truncates to whole seconds: 2900 ms gives 2, and a press shorter than a second gives
			// 0.
			int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
			mListener.onFinishedRecord(ok ? mFileName : null, ok ? seconds : 0);
		}
		// Clearing the name means a later finish with no start has no file to check or delete.
		mFileName = null;
	}
}
