/*
 * Opens a URL through the first launch route that works, in the order AdConfig stored under
 * LaunchProperty. openApp parses that ";"-separated string into codes and tries them in turn: 1
 * sends an IWXAPI web view request when the weixin package is installed, and 2 calls JDAdBrowser
 * with mode 2 when the jd package is installed. Code 3 fires a view intent, and 4 or any other
 * code calls JDAdBrowser with mode 4.
 */
package com.jalrarel.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrarel.sdk.JDAdBrowser;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtils {
	
	public static final String default_params = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",\"url\":\"";
	public static final String default_url = "openapp.jdmobile://virtual?params=" ;
	public final static String weixin = "com.tencent.mm";
	public final static String jd = "com.jingdong.app.mall";

	public static void openApp(Context context, IWXAPI iwxapi,String url) {
		if (context == null || iwxapi == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		int[] arraySettings = null;
		String launch = LoginService.getInstance().getString(context,LoginService.LaunchProperty);
		if(TextUtils.isEmpty(launch)){
			arraySettings = new int[]{1,2,3,4};
		}else{
			// String.split drops trailing empty strings, so a stored value of only ";" yields an
			// empty array and falls back to the default order 1,2,3,4.
			String[] ls = launch.split(";");
			if(ls.length > 0){
				arraySettings = new int[ls.length];
				try {
					for(int i=0;i<ls.length;i++){
						arraySettings[i] = Integer.parseInt(ls[i].trim());
					}
				} catch (NumberFormatException e) {
					// Any entry that is not an integer, e.g. the empty middle of "1;;3", discards
					// the whole list in favour of the default order.
					arraySettings = new int[]{1,2,3,4};
				}
			}else{
				arraySettings = new int[]{1,2,3,4};
			}
		}
		boolean isLaunch = false;
		// Only codes 1 and 2 can be skipped, when their package is missing; so "2;3" without the
		// jd package opens a view intent, and a list of only 1 and 2 may open nothing.
		for(int i=0;i<arraySettings.length;i++){
			
			switch (arraySettings[i]) {
			case 1:
				boolean weixinInstalled = isInstalled(context,weixin);
				if(weixinInstalled){
					openWeixin(iwxapi,url);
					isLaunch = true;
				}
				break;
			case 2:
				boolean jdInstalled = isInstalled(context,jd);
				if (jdInstalled) {
					url = url+"&se=1";
					JDAdBrowser.startDefault(context, url, 2);
					isLaunch = true;
				}
				break;
			case 3:
				openChromeApp(context,url);
				isLaunch = true;
				break;
			case 4:
				JDAdBrowser.startDefault(context, url,4);
				isLaunch = true;
				break;
			default:
				JDAdBrowser.startDefault(context, url,4);
				isLaunch = true;
				break;
			}
		
			if(isLaunch){
				break;
			}
		}
	}
	
	
	private static void openWeixin(IWXAPI iwxapi,String url) {
		if (iwxapi == null) {
			return;
		}
		if(TextUtils.isEmpty(url)){
			return;
		}
		OpenWebview.Req req = new OpenWebview.Req();
		req.url = url;
		iwxapi.sendReq(req);
	}

	public static void openJdApp(Context context, String params) {
		Uri uri = Uri.parse(params);
		Intent intent = new Intent();
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setData(uri);
		context.startActivity(intent);
	}

	public static void openChromeApp(Context context, String url) {
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	public static boolean isInstalled(Context context, String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			try {
				// getPackageInfo throws NameNotFoundException for an absent package, which falls
				// through to false.
				PackageInfo info = context.getPackageManager()
						.getPackageInfo(packageName,
								PackageManager.GET_ACTIVITIES);
				if (info != null) {
					return true;
				}
				return false;
			} catch (PackageManager.NameNotFoundException e) {

			}
		}
		return false;
	}

	public static BitmapDrawable getBitmapDrawable(Context context, String path) {
		if (context == null) {
			return null;
		}
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Class<?> cls = context.getClass();
		// Loads from the class path of the context's class, e.g. path "logo.png" reads
		// "/assets/logo.png".
		InputStream is = cls.getResourceAsStream(Constants.CONTENT_BASE_IMGURL
				+ path);
		BitmapDrawable drawable = new BitmapDrawable(is);
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static String encodeUrl(String url) {

		if (TextUtils.isEmpty(url)) {
			return url;
		}
		try {
			// Form-encodes with UTF-8, e.g. "a b/c" becomes "a+b%2Fc"; empty or null input is
			// returned unchanged.
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

}
