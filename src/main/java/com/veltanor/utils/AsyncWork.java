package com.veltanor.utils;

import android.os.AsyncTask;
import android.os.Message;

/**
 * An AsyncTask whose steps are handed to a Callback, together with the Message given at
 * construction (its what tells the callback which job to run).
 */
public class AsyncWork {

	/**
	 * Every step gets the Message the Task was built with. onPreExecute, onProgressUpdate and
	 * onPostExecute run on the main thread; doInBackground runs on a worker thread.
	 */
	public interface Callback {
		void onPreExecute(Message message);

		/**
		 * task is passed so the callback can check isCancelled() while it works.
		 */
		Object doInBackground(Task task, Message message, Object[] params);

		void onProgressUpdate(Message message, Object[] values);

		void onPostExecute(Message message, Object result);
	}

	public static class Task extends AsyncTask<Object, Object, Object> {
		private final Callback callback;
		private final Message message;

		public Task(Callback callback, Message message) {
			this.callback = callback;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			callback.onPreExecute(message);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return callback.doInBackground(this, message, params);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			callback.onProgressUpdate(message, values);
		}

		@Override
		protected void onPostExecute(Object result) {
			callback.onPostExecute(message, result);
		}
	}
}
