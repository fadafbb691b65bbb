/*
 * Loads a rotating banner ad from a downloaded config and puts it on screen. When the handler gets
 * message 100 it sets cacheDir and starts ConfigLoader on a background thread. That thread calls
 * parseConfig and then loadBitmaps, and message 101 brings showAd back onto the handler's thread.
 * parseConfig fills the per-ad arrays that loadBitmaps and showAd read, and writes the play-hour
 * settings to preferences. stop and restart act on the AdvertView that showAd creates.
 */
package com.veltanor.qqlock.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltanor.qqlock.R;
import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.BitmapCache;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertManager
{
    /** 上广告下载图片格式--头部 */
    private  static final String STYLE_TOP = "1";
    /** 上广告下载图片格式--大 */
    private  static final String STYLE_BIG = "2";
    /** Log tag */
    final String TAG = AdvertManager.class.getSimpleName();
    /** 布局 */
    RelativeLayout container;
    /**
     * Used for resources, preferences and building the view; showAd and AdvertView cast it to
     * UnLockPwdActivity when it is one.
     */
    Context context;
    /**
     * parseConfig writes the play-count and play-hour values here, and AdvertCloseListener writes
     * the close hour.
     */
    PrefsStore preferences;
    /**
     * Stays null until showAd runs, so stop and restart do nothing before then.
     */
    private AdvertView adView = null;
    /** 图片链接地址 */
    String[] imageUrls = null;
    /** 跳转链接地址 */
    String[] targetUrls = null;
    /** 软件包名称 */
    private String[] apkNames = null;
    /** Cache目录 */
    String cacheDir;
    /** 广告条数 */
    private int adCount;
    /** 消息处理 */
    Handler handler = new AdvertHandler(this);
    /** 配置文件加载线程 */
    Runnable configLoader = new ConfigLoader(this);
    /** 图片控制类 */
    private BitmapCache imageCache;
    /** 图片 */
    private Bitmap[] bitmaps = null;
    /** 广告显示间隔(毫秒) */
    private int showInterval;
    /** 广告显示样式 */
    private String style;
    /** 是否隐藏关闭广告按钮 */
    private boolean closeHidden;
    /** 头部广告条栏 */
    private RelativeLayout topContainer;

    /**
     * Registers this manager's handler with the shared AdvertLoader, which keeps a download
     * already in progress instead of replacing it. container is the bottom layout; topContainer is
     * used for the top and big styles.
     */
    public AdvertManager(Context context, RelativeLayout container, RelativeLayout topContainer) {
        this.context = context;
        this.container = container;
        this.topContainer = topContainer;
        AdvertLoader.getInstance().initialize(context, handler);
        imageCache = BitmapCache.getInstance();
        imageCache.init();
        preferences = PrefsStore.getInstance(context);
    }

    // 解析json
    final void parseConfig(String json) {
        // Reads the "Total" settings, stores the play hours, allocates the four per-ad arrays and
        // then fills them from "Entry". Any field set before a failure keeps its value.
        try {
            JSONObject object = new JSONObject(json);
            // After the loop this holds the first pair of "play", because the loop ends at index
            // 0. With no pairs it stays 0, and then the hour check always passes.
            int playHour = 0;
            if(object.has("Total")){
                JSONObject total = object.getJSONObject("Total");
                adCount = Integer.parseInt(optString(total,"count"));//广告总条数
                showInterval = Integer.parseInt(optString(total, "times"));//间隔毫秒
                style = optString(total, "style");
                String hideClose = optString(total, "close");
                if ("0".equals(hideClose)) {
                    closeHidden = true;
                }else {
                    closeHidden = false;
                }
                String userTime = optString(total,"play"); //每两位一个小时数
                Logger.debug(TAG ,"play = "+userTime);
                int len = userTime.length();
                // The count of two-digit pairs, rounded up. "081822" gives 3, and a five-character
                // string also gives 3, with a one-digit leading pair.
                int timeLen = (len % 2==0) ? len/2 : (len/2+1);
                preferences.putInt(AppConfig.getPlayCountKey(), timeLen);//存时间段的对数
                if(timeLen > 0){ //转为两位数的小时，格式：小时起始时间和结束时间节点
                    // All the digits are parsed as one int. A value past the int range throws
                    // NumberFormatException, which ends parsing before the arrays are allocated.
                    int time = Integer.parseInt(userTime);
                    // Takes the pairs off from the right and stores pair i under play-time key i.
                    // "081822" parses to 81822, then stores 22 at key 2, 18 at key 1 and 8 at key
                    // 0.
                    for (int i = timeLen - 1; i >= 0; i--) {
                        playHour = time % 100;
                        preferences.putInt(AppConfig.getPlayTimeKey(i),playHour);
                        time /= 100;
                    }
                }

                SimpleDateFormat formatter = new SimpleDateFormat("HH"); // 格式化时间
				String now = formatter.format(new Date());// 当前时间24小时制
				int currentHour = Integer.parseInt(now);
				// The arrays are allocated only when the current hour is at or past playHour.
				// Otherwise they keep their earlier values (null on the first parse), and
				// ConfigLoader then loads and shows nothing.
				if(currentHour >= playHour){ //时间控制： 使用时间大于传入的时间
					Logger.debug(TAG, "\ufffd\ufffd\ufffd\u0179\ufffd\ufffd");
					// The arrays are sized by "count". A missing count gives "", and parseInt of
					// that fails into the catch below.
					imageUrls = new String[adCount];
					targetUrls = new String[adCount];
					apkNames = new String[adCount];
					bitmaps = new Bitmap[adCount];
				}
            }

            // Exactly adCount entries are read, and index i lines up across the image, apk-name
            // and URL arrays.
            if (imageUrls != null && targetUrls != null && apkNames != null) {
                if(object.has("Entry")){
                    JSONArray entryArr = object.getJSONArray("Entry");
                    // If "Entry" has fewer than adCount items, getJSONObject throws. The slots
                    // filled before that keep their values.
                    for (int i = 0; i < imageUrls.length; i++) {
                        JSONObject item = entryArr.getJSONObject(i);
                        imageUrls[i] = optString(item, "image");
                        apkNames[i] = optString(item, "apkname");
                        targetUrls[i] = optString(item, "URL");
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换json
     * @param json 数据
     * @param name 表头
     * @return 返回解析后的数据
     */
    private String optString(JSONObject json,String name){
        // Returns "" when the key is absent or getString throws, so callers never get null.
        String res = "";
        try {
            if(json.has(name)){
                res = json.getString(name);
            }
        } catch (JSONException e) {}
        return res;
    }

    // 读所有图片
    final void loadBitmaps() {
        // Expects parseConfig to have allocated the arrays. Each bitmap comes from the shared
        // cache keyed by its image URL. If it is not there, the file of that name in cacheDir is
        // decoded and then cached.
        for (int i = 0; i < imageUrls.length; i++) {
            try {
                bitmaps[i] = imageCache.get(imageUrls[i]);
                if (bitmaps[i] == null) {
                    FileInputStream s = new FileInputStream(cacheFile(imageUrls[i]));
                    bitmaps[i] = BitmapFactory.decodeStream(s);
                    s.close();
                    imageCache.put(bitmaps[i], imageUrls[i]);
                }
            } catch (IOException e) {
                // A missing, rejected or unreadable file leaves only that slot empty, and the loop
                // moves on to the next image.
                e.printStackTrace();
            }
        }
    }

    // 取缓存目录下的图片文件
    private File cacheFile(String name) throws FileNotFoundException {
        // Resolves name under cacheDir and throws FileNotFoundException when the canonical path
        // falls outside that directory, for example "../x"; loadBitmaps catches it.
        File file = new File(cacheDir, name);
        try {
            String basePath = new File(cacheDir == null ? "" : cacheDir).getCanonicalPath();
            // The trailing separator makes the prefix test exact. Without it a sibling such as
            // "/data/cache2/x" would pass as inside "/data/cache".
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new FileNotFoundException(name);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(name);
        }
        return file;
    }

    // 显示广告
    final void showAd() {
        // Style "1" and style "2" place the ad in topContainer and set container to it, so later
        // calls and the close listener use the top layout. Style "2" also hides the unlock
        // screen's title and uses the larger height. Any other style shows the ad in the bottom
        // container.
        int height;
        Resources resource = context.getResources();
        if(STYLE_TOP.equals(style)){
        	System.out.println("style > STYLE_TOP");
        	topContainer.setVisibility(View.VISIBLE);
            height = resource.getDimensionPixelSize(R.dimen.advertisement_height);
            container = topContainer;
        }else if(STYLE_BIG.equals(style)){
        	System.out.println("style > STYLE_BIG");
        	if(context instanceof UnLockPwdActivity){
        		UnLockPwdActivity tempActivity = (UnLockPwdActivity) context;
        		tempActivity.hideTitle(); 
        	}
        	topContainer.setVisibility(View.VISIBLE);
            height = resource.getDimensionPixelSize(R.dimen.advertisement_hei_big);
            container = topContainer;
        }else{
        	System.out.println("style > STYLE_BOT");
        	container.setVisibility(View.VISIBLE);
            height = resource.getDimensionPixelSize(R.dimen.advertisement_height);
        }
        // The view gets the parallel arrays and the pixel height. setTimes then starts
        // auto-sliding every showInterval ms, and the close listener is attached last.
        adView = new AdvertView(context, bitmaps, targetUrls, apkNames, height, closeHidden);
        container.addView(adView, new ViewGroup.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height)));
        adView.setTimes(showInterval);
        adView.setOnCloseListener(new AdvertCloseListener(this));
    }

    // 停止
    public void stop() {
        if (adView != null){
            adView.stop();
        }
    }

    // 继续
    public void restart() {
        // stop cancels the timer and unregisters the download receiver. setTimes then schedules a
        // fresh task with the stored interval.
        if (adView != null) {
            adView.stop();
            adView.setTimes(showInterval);
        }
    }
}
