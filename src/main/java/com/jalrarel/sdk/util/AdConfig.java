/*
 * Fetches a per-key configuration over HTTP on a background thread, no more than once per refresh
 * window, and stores it through LoginService. getConfig returns early unless isRefresh finds the
 * window has passed. It then saves the launchProperty list and configTime of the entry for adKey,
 * or of the "default" entry, and CommonUtils.openApp later reads that list back.
 */
package com.jalrarel.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
	
	
	/**
	 * 6 hours in milliseconds: 6*60*60*1000 = 21,600,000.
	 */
	public static final long CONFIG_TIME = 6L*60L*60L*1000L;
	private static final String configUrl = "http://adsdk.example/app/config?os=android&key=";
	private AdConfig(){
	}
	
	public static final void getConfig(final Context context,final String adKey){
		if(context == null){
			return;
		}
		if(!isRefresh(context)){
			return;
		}
		if(TextUtils.isEmpty(adKey)){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(configUrl+adKey);
					HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
					InputStream in = httpConn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String line = null;
					StringBuffer buf = new StringBuffer();
					while((line = br.readLine()) != null ){
						buf.append(line);
					}
					br.close();
					httpConn.disconnect();
					JSONObject json = new JSONObject(buf.toString());
					Log.d("myTag", "myTag config json : "+json.toString());
					JSONObject adConfig = null;
					// If neither entry is a JSON object, nothing is stored and the timestamp is
					// not updated, so the next call fetches again.
					if(json.has(adKey)){
						adConfig = json.optJSONObject(adKey);
					}else{
						adConfig = json.optJSONObject("default");
					}
					if(adConfig == null){
						return;
					}
					long configTime = adConfig.optLong("configTime");
					JSONArray array = adConfig.optJSONArray("launchProperty");
					// Joined with ";" and no trailing separator, e.g. [3,1,4] becomes "3;1;4"; an
					// empty array keeps the previously stored value.
					if(array != null && array.length() > 0){	
						StringBuffer properties = new StringBuffer();
						for(int i=0; i<array.length();i++){
							if(i != (array.length()-1)){
								properties.append(array.getString(i)+";");								
							}else{								
								properties.append(array.getString(i));								
							}
						}
						LoginService.getInstance().putString(context, LoginService.LaunchProperty, properties.toString());
					}
					// The timestamp is written only after a successful parse, so any exception
					// caught below leaves isRefresh true for the next call.
					LoginService.getInstance().setConfigCurrentTime(context);
					LoginService.getInstance().putLong(context, LoginService.ConfigTime, configTime);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public static boolean isRefresh(Context context){
		long currentTimer = LoginService.getInstance().getLong(context, LoginService.CURRENT_CONFIG_TIME);
		
		// With no stored time, getLong yields CONFIG_TIME, so the test is now minus 43,200,000 ms,
		// which is positive for any current clock; the first call therefore always refreshes.
		if((System.currentTimeMillis()-(currentTimer+AdConfig.CONFIG_TIME))>0){
			return true;
		}	
		return false;
	}
}
