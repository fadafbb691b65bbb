/*
 * Runs on the thread that created the ResourceDownloader and turns message 110 from DownloadTask
 * into a verifyOrDownload call using resourceInfo.
 */
package com.veltanor.qqlock.stats;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
  final ResourceDownloader owner;

  DownloadHandler(ResourceDownloader owner)
  {
    this.owner = owner;
  }

  public void handleMessage(Message message)
  {
    // 110: 已取得資源資訊,檢查本地檔案或開始下載
    if (message.what == 110)
      this.owner.verifyOrDownload(this.owner.resourceInfo.url, 
    		  this.owner.resourceInfo.fileName, this.owner.resourceInfo.md5);
  }
}
