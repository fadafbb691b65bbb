package com.veltanor.qqlock.stats;

import android.content.Context;
import android.os.Handler;

/**
 * Holds one ResourceDownloader for the whole process.
 */
public class AdvertLoader {
	// 存放MD5的标签
	public static final String DOWNLOAD_ZIP_MD5 = "DOWNLOAD_ZIP_MD5";

	/** The single instance. */
	private static AdvertLoader instance;

	/** The downloader. */
	private ResourceDownloader downloader;

	/** The context. */
	private Context context;

	/**
	 * Gets the single instance of AdvertLoader.
	 *
	 * @return single instance of AdvertLoader
	 */
	public static AdvertLoader getInstance() {
		// Lazy creation has no locking, so callers are expected on one thread.
		if (instance == null) {
			instance = new AdvertLoader();
		}
		return instance;
	}

	/**
	 * Instantiates a new advert loader.
	 */
	private AdvertLoader() {
		;
	}

	/**
	 * Creates a new downloader unless one is still downloading.
	 *
	 * @param context the context
	 * @param handler the handler
	 */
	public void initialize(Context context, Handler handler) {
		this.context = context;
		// A downloader that is still downloading is kept along with its earlier handler. The
		// handler passed in this call is then ignored.
		if (downloader != null) {
			if (!downloader.isDownloading()) {
				downloader = new ResourceDownloader(this.context, handler);
			}
		}else{
			downloader = new ResourceDownloader(this.context, handler);
		}
	}

	/**
	 * Cancel.
	 */
	public void cancel() {
		// Does nothing before initialize has created a downloader.
		if (downloader != null){
			downloader.stopIfIdle();
		}
	}
}
