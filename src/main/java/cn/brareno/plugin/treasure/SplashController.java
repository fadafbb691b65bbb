package cn.brareno.plugin.treasure;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;

import com.veltanor.utils.Logger;
import com.veltanor.utils.NetworkUtils;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.StorageUtil;
import com.veltanor.utils.net.HttpUtils;
import com.veltanor.utils.storage.Tracker;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides whether to show the promotional splash. The decision starts from the constructor, so
 * bindViews must find its views in the activity by then.
 */
public class SplashController {

	Context context;
	SplashCallback callback;

	private Activity activity;

	PrefsStore prefs;

	private DownloadManager downloadManager;

	String downloadLink;
	String downloadName;

	boolean splashShown;

	CheckBox downloadCheckBox;

	private final String splashUrlBase = "http://splash.example/DiliCMS/index.php/splashData/getSplash/";

	// 上次显示开屏的方式：
	// 0:每次联网获取
	// 1:间隔3天显示
	// 2:显示本地开屏
	private final int typeNetwork = 0;
	private final int typeTimed = 1;
	private final int typeLocal = 2;

	public SplashController(Activity activity, Context context, SplashCallback callback) {
		this.activity = activity;
		this.context = context;
		this.callback = callback;

		initServices();
		bindViews();
		chooseSplashType();
	}

	public void initServices() {
		prefs = PrefsStore.getInstance(context);

		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

	}

	private void bindViews() {
		downloadCheckBox = (CheckBox) activity.findViewById(R.id.treasure_check_down);
		((Button) activity.findViewById(R.id.treasure_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the download only if the box is checked and parseSplashData has filled
				// both fields. It dismisses in every case.
				if (downloadCheckBox.isChecked() && downloadLink != null && downloadName != null)
					startDownload(downloadLink, downloadName);
				callback.onSplashDismiss();
			}
		});
	}

	private void chooseSplashType() {
		int splashType = prefs.getInt("splashType", typeNetwork);
		if (splashType == typeNetwork) {
			loadRemoteSplash();
		} else if (splashType == typeTimed) {
			checkTimestamp();
		} else if (splashType == typeLocal) {
			showFallback();
		}
	}

	/**
	 * Skips the network when offline or when the promoted package is already installed.
	 */
	private void loadRemoteSplash() {
		boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);
		boolean isInstalled = isPackageInstalled(context, "cn.brareno.treasure");

		if (!hasNetwork || isInstalled) {
			showFallback();
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = splashUrlBase + context.getPackageName() + "/" + getChannel(context);
				byte[] data = HttpUtils.getBytes(context, url);
				try {
					if (data != null) {
						String json = new String(data, "utf-8");
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							parseSplashData(json);
						}else {
							showFallback();
						}
					}else {
						showFallback();
					}
				} catch (UnsupportedEncodingException e) {
					showFallback();
				}
			}

		}).start();

		// If nothing has reported within 500 ms, the handler reports false. A later successful
		// parse is then ignored because splashShown is already set.
		timeoutHandler.sendMessageDelayed(Message.obtain(), 500);
	}

	/**
	 * A missing "downlink" or "downname" reports the fallback instead of showing.
	 */
	private void parseSplashData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			downloadLink = obj.getString("downlink");
			downloadName = obj.getString("downname");
		} catch (JSONException e) {
			showFallback();
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// splashShown makes the first of success or timeout win. Only one onSplashResult
				// call is ever made.
				if (!splashShown) {
					com.umeng.a.f.b(context, "TREASURE_SPLASH");

					splashShown = true;
					callback.onSplashResult(true);

					int splashType = prefs.getInt("splashType", typeNetwork);
					if (splashType == typeNetwork) {
						prefs.putInt("splashType", typeTimed);
						prefs.putLong("currentTimeMillis", System.currentTimeMillis());

					} else if (splashType == typeTimed) {
						prefs.putInt("splashType", typeLocal);
					}
				}
			}
		});

	}

	/**
	 * May be called from the worker thread. The result is delivered through timeoutHandler's
	 * thread.
	 */
	final void showFallback() {
		timeoutHandler.sendEmptyMessage(1);
	}

	private void checkTimestamp() {

		long now = System.currentTimeMillis();
		long then = prefs.getLong("currentTimeMillis", (long) -1);
		// The remote splash is retried after 3 * 24 * 3600 * 1000 = 259,200,000 ms (3 days), which
		// fits in an int. With no stored time (-1), the local fallback is shown.
		if (then != -1 && (now - then) >= 3 * 24 * 3600 * 1000) {
			loadRemoteSplash();
		} else {
			showFallback();
		}

	}

	/**
	 * Any message, delayed or immediate, reports false once, unless a result was already given.
	 */
	private Handler timeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!splashShown) {
				splashShown = true;
				callback.onSplashResult(false);
			}
		}

		;
	};

	/**
	 * Enqueues only on Wi-Fi, and the request itself is restricted to Wi-Fi. The id is saved so
	 * TreasureSplashReceiver can match the completed download.
	 */
	private void startDownload(String link, String name) {
		if (NetworkUtils.isWifi(context)) {
			try {
				Uri uri = Uri.parse(link);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				request.setAllowedOverRoaming(false);

				// 设置文件类型
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(link));
				request.setMimeType(mimeString);
				// 在通知栏中显示
				request.setShowRunningNotification(true);
				request.setVisibleInDownloadsUi(true);
				// The file name is the last URL segment, for example ".../x/app.apk" gives
				// "app.apk".
				String path = link.substring(link.lastIndexOf("/") + 1);
				if (StorageUtil.getInstance().isExternalStorageAvailable()) {
					String relative_path = Tracker.getInstance().getRelativeDir() + "files/";

					File filesDir = new File(Tracker.getInstance().getFilesDir(context));
					if (!filesDir.exists()) {
						filesDir.mkdirs();
					}

					File downloadDir = Environment.getExternalStoragePublicDirectory(relative_path);
					// The public destination is set only when external storage is available and
					// the directory exists or was created. Otherwise the download manager's
					// default location is used.
					if (downloadDir.exists() || downloadDir.mkdirs()) {
						request.setDestinationInExternalPublicDir(relative_path, path);
					}

				}

				request.setDescription(name);
				request.setTitle(name);
				long id = downloadManager.enqueue(request);
				prefs.putLong("TreasureDownID", id);
				com.umeng.a.f.b(context, "TREASURE_DOWNLOAD");

			} catch (Exception ex) {
				com.umeng.a.f.b(context, "TREASURE_EXCEPTION", "EX");
			}
		} else {
			com.umeng.a.f.b(context, "TREASURE_EXCEPTION", "NOT_WIFI");
		}

	}

	private boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Missing metadata or a missing key yields "0".
	 */
	public static String getChannel(Context context) {
		Object channel = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			Bundle metaData = packageManager
					.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
			channel = metaData.get("UMENG_CHANNEL");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("getChannel", e.getMessage());
		}
		return String.valueOf(channel != null ? channel.toString() : "0");
	}

}
