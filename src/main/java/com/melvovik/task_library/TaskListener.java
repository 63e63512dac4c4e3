/*
 * Callbacks a named listener receives from a GenericTask as it starts, reports progress, is
 * cancelled or ends with a TaskResult.
 */
package com.melvovik.task_library;

public interface TaskListener {
    public String getName();

    public void onPreExecute(GenericTask task);

    public void onPostExecute(GenericTask task, TaskResult result);

    public void onProgressUpdate(GenericTask task, Object param);

    public void onCancelled(GenericTask task);
}
