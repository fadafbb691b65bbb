/*
 * Handles download-complete broadcasts for the ad view. It matches the broadcast's download id
 * against the view's queued ids. When the DownloadManager reports that download as successful, it
 * opens an install activity for the file's local URI. Slots holding -1 are skipped, and a
 * broadcast without the extra gives -1, which matches none of them.
 */
package com.veltanor.qqlock.stats;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

class DownloadReceiver extends BroadcastReceiver {
    final AdvertView owner;

    DownloadReceiver(AdvertView advertView) {
        owner = advertView;
    }

    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        for (long id : owner.downloadIds) {
            if (id != -1 && downloadId == id) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(new long[]{downloadId});
                Cursor c = owner.downloadManager.query(query);
                // The cursor must be moved to its first row before reading. A failed or pending
                // download starts nothing, and the cursor is closed in every case.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    String filepath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Intent install = new Intent();
                    install.setAction(Intent.ACTION_VIEW);
                    // Starting an activity from a context that is not an activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.addCategory(Intent.CATEGORY_DEFAULT);
                    // 在新的任务栈启动activity
                    install
                            .setDataAndType(
                                    Uri.parse(filepath),
                                    "application/vnd.android.package-archive");
                    context.startActivity(install);
                }
                c.close();
            }
        }
    }
}
