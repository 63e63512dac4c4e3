/*
 * Subclasses supply only the background work in _doInBackground. The pre-execute, progress,
 * post-execute and cancel callbacks go to the one TaskListener set by setListener. The listener is
 * read at each callback, so it must be set before execute for onPreExecute to reach it. With no
 * listener, the callbacks do only what the base class does.
 */
package com.melvovik.task_library;

import android.os.AsyncTask;

/**
 * 异步任务基类：_doInBackground在后台线程执行，其余回调在主线程交给TaskListener
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {
	private TaskListener mListener;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener taskListener) {
		mListener = taskListener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first published value reaches the listener, and any further values in the same
		// publishProgress call are dropped. A null or empty call sends nothing.
		if (mListener != null && values != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}
}
