/*
 * Process-wide singleton, created lazily through the Holder idiom, that stores the application
 * context, app id and an IWXAPI instance set by registerApp. openUrl hands that IWXAPI to
 * CommonUtils.openApp, and builds one first if none exists yet.
 */
package com.jalrarel.sdk;

import android.content.Context;

import com.jalrarel.sdk.util.AdConfig;
import com.jalrarel.sdk.util.CommonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ApiManager {
	
	private Context mContext;
	private IWXAPI api;
	private String appId;
	
	private ApiManager(){
	}
	
	public static final ApiManager getInstance(){
		return Holder.apiManager;
	}
	
	public void registerApp(Context context, String appId, boolean isDebugMode){
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold on to an Activity.
		mContext = context.getApplicationContext();
		this.appId = appId;
		AdConfig.getConfig(context, appId);
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public void openUrl(Context context, String url){
		if(context != null){
			// Builds the IWXAPI here only when registerApp has not already done so.
			if(api == null){
				api = WXAPIFactory.createWXAPI(context, appId, true);
			}
			CommonUtils.openApp(context, api, url);
		}
	}
	
	
	private static class Holder{
		private static final ApiManager apiManager = new ApiManager();
	}
}
