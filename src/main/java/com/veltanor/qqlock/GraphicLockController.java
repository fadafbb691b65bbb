/*
 * Drives a nine-circle pattern lock: PatternTouchListener feeds touches to onActionDown,
 * onActionMove and onActionUp, which mark circles under the finger, append each circle's digit 1
 * to 9 to passwordBuffer and draw the joined path onto a cached bitmap shown in imageView. Circle
 * state lives in each view's tag, where the tens digit is the circle number and a ones digit of 1
 * marks it selected. A stroke starts only while passwordBuffer is empty. After release, drawing
 * stops and a PatternResetTask is posted; reset empties the buffer, circles and canvas so a new
 * stroke can begin. Subclasses supply checkPassword and may override the onStart, onInputChanged
 * and onEnd hooks.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.veltanor.utils.BitmapCache;
import com.veltanor.utils.Logger;
import com.veltanor.utils.ViewInflater;

import java.util.ArrayList;

public abstract class GraphicLockController {
    /**
     * Key under which setupPaint stores and looks up the drawing bitmap in BitmapCache.
     */
    private final String tag = "GraphicLock";

    private Activity activity;

    /**
     * Subclasses decide whether a finished pattern, given as its digit string such as "1235", is
     * correct.
     */
    public abstract boolean checkPassword(String pwd);

    private Bitmap cacheBitmap;
    Canvas canvas;
    Paint paint;
    Path path;
    private View container;
    Resources resources;
    /**
     * 存储涂色顺序
     */
    ArrayList<ImageView> selectedCircles;

    ImageView imageView;
    private ImageView lastCircle;
    /**
     * Filled by initCircles in order circle_0 to circle_8; index i gets tag (i + 1) * 10, so
     * circle_4 starts as 50 and stands for digit 5.
     */
    private ImageView[] circles = new ImageView[9];
    /**
     * True from setupPaint until onActionUp; while false, moves are treated as possible new
     * presses and onActionUp returns at once.
     */
    private boolean drawing = false;

    /* 已输入的图案密码 */
    String passwordBuffer = "";
    /**
     * Index 0 is the background of an unselected circle and index 1 that of a selected one. This
     * initializer runs before any constructor body, so constructors without an array pass this
     * default to init.
     */
    int[] colorResIds = {R.drawable.graphic_small_white_circle,
            R.drawable.graphic_green_circle_small_white_layerlist,
            R.drawable.graphic_red_circle_small_white_layerlist};
    /* 线条颜色 */
    int defaultColor;
    /**
     * Size of imageView when the cached bitmap was created; 0 means no bitmap has been made yet,
     * which skips the resize checks.
     */
    private int imageWidth, imageHeight;
    private BitmapCache bitmapCache;

    /* 保存按键位置 */
    private int[] location = new int[2];

    /* 线宽 */
    private int strokeWidth = 9;

    /**
     * Every constructor needs a container holding circle_0 to circle_8, and R.id.imgView too
     * unless an ImageView is given.
     */
    public GraphicLockController(Activity activity, View container, int[] resids) {
        init(activity, container, resids);
    }

    /**
     * resources and colorResIds are assigned before initCircles, which sets circle backgrounds
     * from them, and imageView must already be known when initTouchListener runs last.
     */
    private void init(Activity context, View container, int[] resids) {
        activity = context;
        resources = context.getResources();
        colorResIds = resids;
        this.container = container;
        initState();
        initCircles();
        initTouchListener();
    }

    /**
     * Takes effect at the next highlight change; backgrounds already set stay until then.
     */
    public void setColorIds(int[] resids) {
        colorResIds = resids;
    }

    /**
     * Only stored; it reaches the paint when setupPaint next runs, at the start of a stroke.
     */
    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public GraphicLockController(Activity activity, View container) {
        init(activity, container, colorResIds);
    }

    /**
     * imageView is set before init so initTouchListener attaches to this view instead of looking
     * up R.id.imgView.
     */
    public GraphicLockController(Activity activity, View container, ImageView imgView) {
        imageView = imgView;
        init(activity, container, colorResIds);
    }

    public GraphicLockController(Activity activity, View container, int[] resids,
            ImageView imageView) {
        this.imageView = imageView;
        init(activity, container, resids);
    }

    /**
     * Reuses the cached bitmap when present and otherwise makes an ARGB_8888 one sized to
     * imageView, recording that size for later resize checks. Each call makes a new Canvas, Paint
     * and Path, so the path drawn so far is dropped; onActionMove rebuilds it from selectedCircles
     * after a resize.
     */
    private void setupPaint() {
        cacheBitmap = bitmapCache.get(tag);
        if (cacheBitmap == null) {
            Logger.debug("handleActionDown", "create bm");
            cacheBitmap = Bitmap.createBitmap(imageView.getWidth(),
                    imageView.getHeight(), Bitmap.Config.ARGB_8888);

            bitmapCache.put(cacheBitmap, tag);
            imageWidth = imageView.getWidth();
            imageHeight = imageView.getHeight();
            Logger.debug("handleActionDown", "mImgWidth =" +
                    imageWidth);
            Logger.debug("handleActionDown", "mImgHeight =" +
                    imageHeight);
        }

        Logger.debug("handleActionDown", "mImgView.getWidth() =" +
                imageView.getWidth());
        Logger.debug("handleActionDown", "mImgView.getHeight() =" +
                imageView.getHeight());

        canvas = new Canvas(cacheBitmap);
        /* Paint */
        paint = new Paint();
        path = new Path();
        paint.setColor(defaultColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND); // 线冒Round
        paint.setStrokeJoin(Paint.Join.ROUND); // 描边u形Round
        // Setting the bitmap every time keeps imageView showing the bitmap the canvas draws into,
        // even when a new one has replaced it.
        imageView.setImageBitmap(cacheBitmap);
        drawing = true;
    }

    private void initState() {
        // strokeWidth starts at 9 and goes through dpToPx once here; init runs once per instance,
        // so it is not scaled twice.
        strokeWidth = ViewInflater.dpToPx(activity, strokeWidth);

        selectedCircles = new ArrayList<ImageView>();
        defaultColor = resources.getColor(R.color.default_graphy_c);
        bitmapCache = BitmapCache.getInstance();
        bitmapCache.clear();
    }

    private void initCircles() {
        circles[0] = (ImageView) container.findViewById(R.id.circle_0);
        circles[1] = (ImageView) container.findViewById(R.id.circle_1);
        circles[2] = (ImageView) container.findViewById(R.id.circle_2);
        circles[3] = (ImageView) container.findViewById(R.id.circle_3);
        circles[4] = (ImageView) container.findViewById(R.id.circle_4);
        circles[5] = (ImageView) container.findViewById(R.id.circle_5);
        circles[6] = (ImageView) container.findViewById(R.id.circle_6);
        circles[7] = (ImageView) container.findViewById(R.id.circle_7);
        circles[8] = (ImageView) container.findViewById(R.id.circle_8);

        // The tag encodes number and state: (i + 1) * 10 gives 10 to 90, and a ones digit of 0
        // means unselected.
        for (int i = 0; i < 9; i++) {
            circles[i].setTag((i + 1) * 10);
            circles[i].setBackgroundDrawable(resources.getDrawable(colorResIds[0]));
        }

        resetCircles();
    }

    private void initTouchListener() {
        if (imageView == null) {
            imageView = (ImageView) container.findViewById(R.id.imgView);
        }

        imageView.setOnTouchListener(new PatternTouchListener(this));
    }

    /**
     * Redraws only the path through the selected circles, dropping the trailing segment to the
     * finger, then stops drawing.
     */
    final void onActionUp(MotionEvent event) {
        if (!drawing)
            return;
        clearCanvas();
        onEnd();
        canvas.drawPath(path, paint);
        imageView.invalidate();
        drawing = false;
        // The task runs 500 ms later on a Handler of the calling thread, so the finished pattern
        // stays visible that long.
        new Handler().postDelayed(new PatternResetTask(this), 500);
    }

    /**
     * Starts a stroke only when passwordBuffer is empty and the raw screen point lies inside an
     * unselected circle. onStart runs before setupPaint, so a colour a subclass sets there is used
     * by this stroke's paint.
     */
    void onActionDown(MotionEvent event) {
        if ("".equals(passwordBuffer)) {
            PointF downPoint = new PointF(event.getRawX(), event.getRawY());

            ImageView downCircle = findCircleAt(downPoint);
            if (downCircle != null) {
                onStart();
                // If imageView changed size since the bitmap was made, the cache is emptied so
                // setupPaint does not reuse the old bitmap.
                if (imageWidth != 0) {
                    if (imageWidth != imageView.getWidth()
                            || imageHeight != imageView.getHeight()) {
                        cacheBitmap = null;
                        bitmapCache.clear();
                        Logger.debug("handleActionDown", "clearCache bm");
                    }
                }

                setupPaint();
                lastCircle = downCircle;
                selectedCircles.add(lastCircle);
                setCircleHighlight(lastCircle, true);
                PointF curPoint = getCurrentCenter();
                path.moveTo(curPoint.x, curPoint.y);
                // The cast applies to getTag, then dividing by 10 drops the state digit: tag 31
                // for a selected circle_2 appends 3.
                passwordBuffer += (int) lastCircle.getTag() / 10;
            }
        }
    }

    /**
     * While drawing, adds the circle under the finger to the pattern and redraws the path plus a
     * loose segment from the last circle to the finger. When not drawing, the move is handled as a
     * press, so sliding onto a circle can also start a stroke.
     */
    void onActionMove(MotionEvent event) {
        if (drawing) {
            // After a resize, a new bitmap and path are made and the path is rebuilt through every
            // selected circle, converting screen centres to imageView coordinates.
            if (imageWidth != 0) {
                if (imageWidth != imageView.getWidth()
                        || imageHeight != imageView.getHeight()) {
                    cacheBitmap = null;
                    bitmapCache.clear();
                    Logger.debug("handleActionDown", "clearCache bm");
                    setupPaint();
                    /** 画一条涂色路线 */
                    if (selectedCircles.size() > 0) {
                        imageView.getLocationOnScreen(location);
                        ImageView curCircle;
                        PointF center = getCircleCenter(selectedCircles.get(0));
                        path.moveTo(center.x - location[0], center.y
                                - location[1]);
                        for (int i = 1; i < selectedCircles.size(); i++) {
                            curCircle = selectedCircles.get(i);
                            center = getCircleCenter(curCircle);
                            path.lineTo(center.x - location[0], center.y
                                    - location[1]);
                        }
                    }
                    clearCanvas();
                    canvas.drawPath(path, paint);
                }
            }

            clearCanvas();
            PointF centerPoint = new PointF(event.getRawX(), event.getRawY());
            // 手指划过得圈背景
            ImageView lightCircle = findCircleAt(centerPoint);

            // findCircleAt ignores selected circles, so a circle joins the pattern at most once
            // and staying over the last circle adds nothing.
            if (lightCircle != null) {
                // 添加中间跳过的圈
                ImageView midCircle = findMidCircle(lastCircle, lightCircle);
                // A circle lying at the midpoint of a jump, such as the centre one between
                // opposite corners on an evenly spaced grid, is added first so the digit order
                // follows the line.
                if (midCircle != null) {
                    lastCircle = midCircle;
                    selectedCircles.add(lastCircle);
                    setCircleHighlight(lastCircle, true);
                    centerPoint = getCurrentCenter();
                    path.lineTo(centerPoint.x, centerPoint.y);
                    passwordBuffer += (int) lastCircle.getTag() / 10;
                }

                // 添加新的圈到选中列表
                selectedCircles.add(lightCircle);
                lastCircle = lightCircle;
                setCircleHighlight(lastCircle, true);
                centerPoint = getCurrentCenter();
                path.lineTo(centerPoint.x, centerPoint.y);
                passwordBuffer += (int) lastCircle.getTag() / 10;
                // Subclasses hear only of circles added during a move, not of the first circle at
                // the press.
                onInputChanged(passwordBuffer);
            }

            // 画涂色路线
            canvas.drawPath(path, paint);
            centerPoint = getCurrentCenter();
            // getX and getY are relative to imageView, whose touch listener receives the event, so
            // they match the path's view-local coordinates.
            canvas.drawLine(centerPoint.x, centerPoint.y, event.getX(),
                    event.getY(), paint);
            imageView.invalidate();
        } else {
            onActionDown(event);
        }
    }

    /**
     * 获取当前点
     */
    private PointF getCurrentCenter() {
        // Example: a circle at screen (100, 400) sized 60 by 60 has centre (130, 430); with
        // imageView at (0, 300) this returns (130, 130).
        PointF center = getCircleCenter(lastCircle);

        imageView.getLocationOnScreen(location);
        return new PointF(center.x - location[0], center.y - location[1]);
    }

    /**
     * 查找指定点下的圈圈
     */
    private ImageView findCircleAt(PointF point) {
        ImageView searchCircles;
        for (int i = 0; i < circles.length; i++) {
            searchCircles = circles[i];
            // Only tags ending in 0, that is unselected circles, can be hit; the bounds test is
            // strict, so a point exactly on an edge misses.
            if ((Integer) searchCircles.getTag() % 10 == 0) {
                int[] vew_location = new int[2];
                searchCircles.getLocationOnScreen(vew_location);
                int l = vew_location[0];
                int t = vew_location[1];
                if (point.x > l && point.y > t
                        && point.x < l + searchCircles.getWidth()
                        && point.y < t + searchCircles.getHeight()) {
                    return searchCircles;
                }
            }
        }

        return null;
    }

    /**
     * 查找两圈圈间可能出现的圈圈
     */
    private ImageView findMidCircle(ImageView c1, ImageView c2) {
        // Returns null when the midpoint of the two centres is not inside an unselected circle.
        PointF center1 = getCircleCenter(c1);
        PointF center2 = getCircleCenter(c2);
        return findCircleAt(new PointF((center1.x + center2.x) / 2,
                (center1.y + center2.y) / 2));
    }

    /**
     * 获取圆圈的中心
     */
    private PointF getCircleCenter(ImageView c) {
        int[] view_location = new int[2];
        c.getLocationOnScreen(view_location);
        int l = view_location[0];
        int t = view_location[1];
        // Halving uses integer division, so a width of 61 adds 30.
        return new PointF(l + c.getWidth() / 2, t + c.getHeight() / 2);
    }

    /**
     * 清屏幕
     */
    private void clearCanvas() {
        // Does nothing until setupPaint has created canvas and paint. CLEAR makes every pixel
        // transparent, and the mode is then set to SRC for later strokes.
        if (canvas != null && paint != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            imageView.invalidate();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Emptying passwordBuffer at the end is what lets onActionDown accept the next stroke.
        selectedCircles.clear();
        clearCanvas();
        resetCircles();
        passwordBuffer = "";
    }

    /**
     * 设置圆圈高亮状态
     */
    private void setCircleHighlight(ImageView circle, boolean highlight) {
        // Highlighting turns tag 50 into 51 and clearing turns 51 back to 50; the tens digit is
        // kept either way.
        int tag = (Integer) circle.getTag();
        int linetag;

        if (highlight) {
            circle.setBackgroundDrawable(resources.getDrawable(colorResIds[1]));
            linetag = (tag / 10) * 10 + 1;
        } else {
            circle.setBackgroundDrawable(resources.getDrawable(colorResIds[0]));
            linetag = (tag / 10) * 10;
        }
        circle.setTag(linetag);
    }

    /*
     * 恢复所有圆圈状态
     */
    private void resetCircles() {
        for (int i = 0; i < 9; i++) {
            setCircleHighlight(circles[i], false);
        }
    }

    /**
     * Hook called at the start of a stroke, before the paint is built; empty by default.
     */
    public void onStart() {

    }

    /**
     * Hook called with the whole buffer, such as "153", after each circle added during a move.
     */
    public void onInputChanged(String pwdBuffer) {

    }

    /**
     * Hook called on release, after the canvas is cleared and before the final path is drawn.
     */
    public void onEnd() {

    }

}
