package com.veltanor.utils.download;

/**
 * Events a Downloader.Worker reports to its request's listener, on the worker's thread.
 */
public class DownloadEvents {

	/** The server answered; data is a Long: the bytes this transfer brings (-1 when unknown). */
	public static final int HTTP_LENGTH = 4098;
	/** The whole file is saved; data is the file path. */
	public static final int FINISHED = 4100;
	/** The download failed; data is the Exception or the HTTP status (Integer). */
	public static final int ERROR = 4101;

	public interface Listener {
		/**
		 * worker identifies the download an event belongs to when one listener serves several
		 * requests.
		 */
		void onDownloadEvent(Downloader.Worker worker, int event, Object data);
	}
}
