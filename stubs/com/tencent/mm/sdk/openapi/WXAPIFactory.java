// Stand-in for the WeChat SDK's WXAPIFactory. It sends nothing over the network: the IWXAPI it
// makes hands requests to the WeChat app (package com.tencent.mm) by intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbiz.OpenWebview;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IntentApi(context.getApplicationContext());
	}

	private static class IntentApi implements IWXAPI {

		private final Context context;

		IntentApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/** Opens the request's url in the WeChat app. */
		@Override
		public boolean sendReq(OpenWebview.Req req) {
			if (req == null || TextUtils.isEmpty(req.url)) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(req.url));
			intent.setPackage(WECHAT_PACKAGE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}
}
