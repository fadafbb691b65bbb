package cn.brareno.plugin.treasure;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.veltanor.utils.AppUtils;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

public class TreasureSplashReceiver extends BroadcastReceiver {

	public TreasureSplashReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleDownloadComplete(context, intent);
	}

	/**
	 * Acts only on the download id saved by SplashController. Other completed downloads are
	 * ignored.
	 */
	private void handleDownloadComplete(Context context, Intent intent) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				DownloadManager.Query query = new DownloadManager.Query();
				DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				query.setFilterById(downId);
				Cursor cursor = mDownloadManager.query(query);
				if (cursor.moveToFirst()) {
					int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					String fileUri = cursor
							.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					switch (status) {
					// PAUSED and PENDING fall through to RUNNING: all three log their status and
					// do nothing else.
					case DownloadManager.STATUS_PAUSED:
						Logger.debug("down", "STATUS_PAUSED");
					case DownloadManager.STATUS_PENDING:
						Logger.debug("down", "STATUS_PENDING");
					case DownloadManager.STATUS_RUNNING:
						// 正在下载，不做任何事情
						Logger.debug("down", "STATUS_RUNNING");
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						// 完成
						// 进行系统安装
						long saveId = PrefsStore.getInstance(context).getLong("TreasureDownID", 0L);
						if (saveId == downId) {
							try {
								com.umeng.a.f.b(context, "TREASURE_INSTALL");
								AppUtils.installApk(context, fileUri);
							} catch (Exception ex) {
								Logger.error("onReceive", "ex = " + ex.getMessage());

							}
						}

						break;
					default:
						break;
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}

		} catch (Exception ex) {
			Logger.error("onReceive", "ex = " + ex.getMessage());
		}
	}
}
