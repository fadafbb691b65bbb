/*
 * Shows the ads as a horizontal carousel that advances on a timer and opens or downloads an ad's
 * target when it is tapped. SlideScroller keeps three screen-wide items, previous, current and
 * next, in a SlideLayout. next and previous add one item at one edge and drop the one at the
 * other, so three children always surround currentIndex. A Timer's AutoSlideTask posts message 200
 * to ViewHandler, which calls next on the handler's thread; a touch pauses the timer until
 * release. Tapping an ad with an apk name queues a DownloadManager request on a DownloadThread,
 * and DownloadReceiver opens the installer when it finishes. Other ads open WebActivity.
 */
package com.veltanor.qqlock.stats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanor.qqlock.R;
import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.WebActivity;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.Logger;
import com.veltanor.utils.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class AdvertView extends RelativeLayout
{
    /**
     * Created in init; ViewHandler calls its next for each timer tick.
     */
    SlideScroller slider;

    /** 下载APK包管理 */
    DownloadManager downloadManager = null;
    /** 广播接收者 */
    private BroadcastReceiver downloadReceiver = null;
    /** 是否滑动 */
    private boolean autoScroll = true;
    /** 是否隐藏关闭广告按钮 */
    private boolean hideClose = true;

    /** 关闭广告 */
    OnCloseListener closeListener = null;

    /** 消息处理 */
    Handler handler = new ViewHandler(this);
    /** 广告数 */
    private int count;
    /** 图片数组 */
    private Bitmap[] bitmaps;
    /** 宣传链接 */
    private String[] urls;
    /** APk的名称 */
    private String[] apkNames;
    /** 下载APK 的id */
    long[] downloadIds;
    /** 广告的显示高度 */
    private int itemHeight;
    /** 下载地址 */
    private String downloadDir;
    /** 当前的广告索引 */
    private int currentIndex;
    /** 上下文 */
    Context context;
    /** 定时器 */
    private TimerTask autoSlideTask = null;
    /** 任务管理 */
    private Timer timer = null;
    /** 间隔，默认0 */
    private int interval = 0;
    /** 图片的布局 */
    private LinearLayout imageLayout;
    /** 关闭广告按钮 */
    private View closeButton;

    /**
     * The three arrays are read by the same index. count comes from bitmaps, and downloadIds is
     * sized from apkNames. Each id starts at -1, meaning nothing is queued for that ad. Event 74
     * is reported for each view created.
     */
    public AdvertView(Context context, Bitmap[] res, String[] urls, String[] apkNames, int itemHeight, boolean hideClose)
    {
        super(context);
        bitmaps = res;
        this.urls = urls;
        this.apkNames = apkNames;
        downloadIds = new long[apkNames.length];
        for (int i = 0; i < downloadIds.length; i++) {
            downloadIds[i] = -1;
        }
        count = bitmaps.length;
        currentIndex = 0;
        this.context = context;
        this.itemHeight = itemHeight;
        this.hideClose = hideClose;
        this.downloadDir = IntentHelper.getStoragePath(context) + "DownLoad/";
        // init must run after bitmaps, count, itemHeight and hideClose are set, because the
        // scroller and the close button read them.
        init();
        EventTracker.getInstance(context).onEvent(74);
    }

    // 关闭回调事件
    public interface OnCloseListener
    {
        void onClose();
    }

    // 初始化
    private void init()
    {
        // Inflates the ad layout and puts the scroller into its "sliding" container. initImages
        // sets autoScroll before any timer can start.
        LayoutInflater inflater = LayoutInflater.from(context);
        View advertisementView = inflater.inflate(R.layout.advertisement_view, null);
        addView(advertisementView);

        slider = new SlideScroller(context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((LinearLayout)findViewById(R.id.sliding)).addView(slider, p);
        initImages();
        initCloseButton();
    }

    /**
     * 初始化关闭广告的按钮
      */
    private void initCloseButton() {
        // When hidden, the button gets no click listener, so the close callback can only come from
        // elsewhere.
        closeButton = findViewById(R.id.closs_gg);
        if(hideClose) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    // 加入图片
    private void initImages()
    {
        // The static image layout is hidden, and the scroller shows the images instead. One ad
        // turns auto-scroll off; with zero ads it keeps its default of true.
        imageLayout = (LinearLayout) findViewById(R.id.img_layout);
        imageLayout.setVisibility(View.GONE);
        if (count == 1)
            // 只有一张不允许翻页
            autoScroll = false;
        else if (count > 1)
            autoScroll = true;
    }

    // 启动定时器
    public void setTimes(int times)
    {
        // Stores the interval in milliseconds and starts the timer. Callers stop the view first
        // when they change it, as restart does.
        interval = times;
        Logger.info("Advertisement", "\ufffd\ufffd\ufffd\ufffd\ufffd\u02be\u02b1\ufffd\ufffd\ufffd\ufffd" + interval);
        startTimer();
    }

    public void setOnCloseListener(OnCloseListener listener)
    {
        closeListener = listener;
    }

    // 启定时器
    private void startTimer()
    {
        // Runs only when auto-scroll is on and the interval is positive. The first slide comes
        // after interval ms, and then one every interval ms.
        if (autoScroll && interval > 0)
        {
            if (timer == null)
                timer = new Timer();
            if (autoSlideTask == null)
                autoSlideTask = new AutoSlideTask(this);
            if (timer != null && autoSlideTask != null)
                timer.schedule(autoSlideTask, interval, interval);
        }
    }

    // 停止定时器
    private void stopTimer()
    {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and the
        // next startTimer builds new ones.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (autoSlideTask != null)
        {
            autoSlideTask.cancel();
            autoSlideTask = null;
        }
    }

    // 滑动控制
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Pauses auto-sliding while a finger is down and resumes it on release or cancel, so the
        // timer does not move the carousel mid-drag. The event still goes on to the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            stopTimer();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    // 停止定时器并注销下载广播
    public void stop()
    {
        // Called on close and by restart; after this, no timer tick or download broadcast reaches
        // the view until it is started or registered again.
        stopTimer();
        unregisterReceiver();
    }

    // 索引循环取模
    private int wrapIndex(int index)
    {
        // Maps any int, including negative ones, into 0..count-1. With count 3, -1 gives
        // (-1%3+3)%3 = 2 and 4 gives 1. count must be above zero.
        int size = count;
        return (index % size + size) % size;
    }

    // 开始下载
    public void startDownload(String apkUri, String apkName, int position)
    {
        // A slot holding -1 means nothing is queued for this ad; otherwise a toast says it is
        // already downloading.
        if(downloadIds[position] == -1){
            // 目标文件
            String fileName = apkUri.substring(apkUri.lastIndexOf("/") + 1);
            String prefix = context.getResources().getString(R.string.apk_down);
            // The file name is the last path segment of the URL, so ".../a/b.apk" gives "b.apk".
            // Any existing file of that name in downloadDir is deleted first.
            File targetFile = new File(downloadDir, fileName);
            if (targetFile.exists() && targetFile.isFile()) {
                targetFile.delete();
            }
            // Kept in a field because DownloadReceiver queries it when a download completes.
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUri));
            request.allowScanningByMediaScanner();
            // 设置任务标题
            request.setTitle(prefix + apkName);
            request.setDescription(fileName);
            // 下载中及完成后都显示通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 指定目录下
            request.setDestinationInExternalPublicDir("veltanor/lockwechat/DownLoad/", fileName);
            // 开启下载线程
            new DownloadThread(this, position, request, prefix, apkName).start();
        } else {
            ToastUtils.show(context, R.string.apk_downing);
        }

    }

    // 开启广播监听下载事件
    public void registerReceiver()
    {
        // Registers at most once; stop unregisters it, and a later tap registers it again.
        if (downloadReceiver == null)
        {
            downloadReceiver = new DownloadReceiver(this);
            context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    // 结束下载广播
    public void unregisterReceiver()
    {
        if (downloadReceiver != null)
        {
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * position is an index already wrapped by createItem. An empty URL makes the tap do nothing. A
     * non-empty apk name starts a download; otherwise the URL opens in WebActivity.
     */
    private class ItemClickListener implements android.view.View.OnClickListener
    {
        private int position = 0;

        public void onClick(View view)
        {
            boolean isUnlock = false;
            UnLockPwdActivity activity = null;
            if (!TextUtils.isEmpty(urls[position]))
            {
                if (!TextUtils.isEmpty(apkNames[position])){
                    registerReceiver();
                    startDownload(urls[position], apkNames[position], position);
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = null;
                    // On the unlock screen its web extras bundle carries the URL, and that
                    // activity is finished after WebActivity starts.
                    if(context instanceof UnLockPwdActivity){
                        activity = (UnLockPwdActivity)context;
                        // 判断是否是解锁界面
                        isUnlock = true;
                        bundle = activity.getWebExtras();
                    }
                    if(null != bundle){
                        bundle.putString("url", urls[position]);
                        intent.putExtras(bundle);
                    }else{
                        intent.putExtra("url", urls[position]);
                    }
                    // The transition call that follows casts context to Activity, so this view
                    // must be built with an Activity context.
                    context.startActivity(intent);
                    if(isUnlock){
                        activity.finish();
                    }
                    ((Activity)context).overridePendingTransition(R.anim.my_scale_action, 0);
                }
            }
        }

        public ItemClickListener(int iCurPosition)
        {
            position = iCurPosition;
        }
    }

    /**
     * Calls layoutListener after every layout pass. SlideScroller sets it to SlideLayoutListener,
     * which scrolls back to the middle item.
     */
    private class SlideLayout extends LinearLayout
    {
        OnLayoutListener layoutListener = null;

        private void setLayoutListener(OnLayoutListener onlayoutlistener)
        {
            layoutListener = onlayoutlistener;
        }

        public void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
            super.onLayout(bChanged, left, top, right, bottom);
            if (layoutListener != null)
                layoutListener.onLayoutDone();
        }

        private SlideLayout(Context context)
        {
            super(context);
        }
    }

    public interface OnLayoutListener {
        void onLayoutDone();
    }

    /**
     * A horizontal scroll view holding exactly three ad items. Index 1 is always the current ad,
     * and swipes or timer ticks rotate items in at the edges.
     */
    class SlideScroller extends HorizontalScrollView {
        // 滑动布局
        private SlideLayout slideLayout;
        // 布局事件监控
        private OnLayoutListener scrollListener = new SlideLayoutListener(this);
        // 每个项目的宽度
        private int itemWidth;
        // 滑动事件
        private int edgeThreshold;
        // 第一次滑动事件
        private boolean measured;
        // 上次滑动图标号
        private int lastPosition;

        /**
         * itemWidth is the screen width, so each ad fills one screen, and edgeThreshold is two
         * thirds of it: 1080 gives 720.
         */
        public SlideScroller(Context context) {
            super(context);
            itemWidth = IntentHelper.getScreenWidth(context);
            edgeThreshold = itemWidth * 2 / 3;
            lastPosition = -1;
            setupChildren(context);
        }

        private void setupChildren(Context context) {
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            slideLayout = new SlideLayout(AdvertView.this.context);
            addView(slideLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));
            slideLayout.setLayoutListener(scrollListener);
            setHorizontalFadingEdgeEnabled(false);
            setHorizontalScrollBarEnabled(false);
        }

        /**
         * On the first measure, items -1, 0 and 1 are appended, which wrap to count-1, 0 and 1.
         * With two ads that is 1, 0, 1.
         */
        protected void onMeasure(int iWidth, int iHeight) {
            if (!measured) {
                appendView(createItem(-1));
                appendView(createItem(0));
                appendView(createItem(1));
                measured = true;
            }
            super.onMeasure(iWidth, iHeight);
        }

        /**
         * When the size changes, scrolling one item width puts the middle item, the current ad, in
         * view.
         */
        protected void onLayout(boolean bChanged, int l, int t, int r, int b) {
            super.onLayout(bChanged, l, t, r, b);
            if (bChanged) {
                scrollTo(itemWidth, 0);
                measured = true;
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent event) {
            boolean flag = true;
            // On release, the scroll offset picks the move. With width 1080, x below 720 goes
            // back, x above 2160-720=1440 goes forward, and anything between snaps to the middle.
            // The up event is not passed to super, so the scroll view's own fling does not run.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = getScrollX();
                if (x < edgeThreshold)
                    previous();
                else if (x > itemWidth * 2 - edgeThreshold)
                    next();
                else
                    scrollToItem(1);
            } else {
                flag = super.onTouchEvent(event);
            }
            return flag;
        }

        /**
         * Only copies currentIndex into lastPosition while auto-scroll is on.
         */
        private void updatePosition() {
            if (autoScroll && lastPosition != currentIndex) {
                lastPosition = currentIndex;
            }
        }

        /**
         * currentIndex itself is never wrapped; createItem wraps it. removeFirst scrolls back by
         * the removed width so the shown image does not jump.
         */
        public void next() {
            currentIndex++;
            appendView(createItem(currentIndex + 1));
            removeFirst();
            Logger.debug("\ufffd\u04b7\ufffd\u04b3", "\ufffd\u04b7\ufffd\u04b3");
        }

        /**
         * prependView scrolls forward by the new item's width, which keeps the shown image in
         * place while the last item is dropped.
         */
        private void previous() {
            currentIndex--;
            prependView(createItem(currentIndex - 1));
            removeLast();
            Logger.debug("\ufffd\ufffd\u04b3", "\ufffd\ufffd\u04b3");
        }

        /**
         * Returns 0 for an out-of-range index.
         */
        private int childLeft(int i) {
            int iResult = 0;
            if (i >= 0 && slideLayout != null
                    && i < slideLayout.getChildCount())
                iResult = slideLayout.getChildAt(i).getLeft();
            return iResult;
        }

        private boolean appendView(View view) {
            boolean flag = false;
            if (view != null && slideLayout != null) {
                slideLayout.addView(view);
                flag = true;
            }
            return flag;
        }

        private boolean removeLast() {
            boolean flag = false;
            if (slideLayout != null && slideLayout.getChildCount() > 0) {
                slideLayout
                        .removeViewAt(slideLayout.getChildCount() - 1);
                flag = true;
            }
            return flag;
        }

        /**
         * Inserting at index 0 pushes every child right by the new width, and scrolling by the
         * same amount cancels that. A width of 0 falls back to itemWidth.
         */
        private boolean prependView(View v) {
            boolean flag = false;
            if (v != null && slideLayout != null) {
                slideLayout.addView(v, 0);
                int iWidth = v.getLayoutParams().width;
                if (iWidth == 0)
                    iWidth = itemWidth;
                scrollTo(iWidth + getScrollX(), 0);
                flag = true;
            }
            return flag;
        }

        /**
         * Reads the width before removing the child, because the width is needed to shift the
         * scroll back by the same amount.
         */
        private boolean removeFirst() {
            boolean flag = false;
            if (slideLayout != null && slideLayout.getChildCount() > 0) {
                int iWidth = slideLayout.getChildAt(0).getWidth();
                slideLayout.removeViewAt(0);
                scrollTo(getScrollX() - iWidth, 0);
                flag = true;
            }
            return flag;
        }

        /**
         * Each item is a TextView of itemWidth by itemHeight. Its background is the bitmap at the
         * wrapped index, and its click listener is bound to that same index.
         */
        private View createItem(int iCurPosition) {
            TextView text = new TextView(context);
            text.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            iCurPosition = wrapIndex(iCurPosition);
            text.setOnClickListener(new ItemClickListener(iCurPosition));
            text.setBackgroundDrawable(new BitmapDrawable(bitmaps[iCurPosition]));
            return text;
        }

        /**
         * Smoothly scrolls to child j's left edge. Returns false when j is out of range or the
         * layout is not yet built.
         */
        final boolean scrollToItem(int j) {
            boolean bResult = false;
            if (slideLayout != null && j >= 0
                    && j < slideLayout.getChildCount()) {
                smoothScrollTo(childLeft(j), 0);
                updatePosition();
                bResult = true;
            }
            return bResult;
        }
    }

}
