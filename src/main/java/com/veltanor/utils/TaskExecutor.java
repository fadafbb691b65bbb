package com.veltanor.utils;

import android.os.AsyncTask;

/**
 * Runs AsyncWork tasks on the shared thread pool, so one long task does not hold up the others.
 */
public class TaskExecutor {

	public static void execute(AsyncWork.Task task, String url) {
		// url becomes the only element of doInBackground's params array.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}
}
