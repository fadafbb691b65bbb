/*
 * Draws a read-only picture of a pattern password: a 3 by 3 grid of dot views in a square five dot
 * sizes wide, with the password's dots marked and joined by a stroked path. The password string is
 * parsed as a number whose digits drive both the marking and the path. The bitmap goes into the
 * shared bitmap cache under a fixed key, and onLayout places each dot and stretches the drawing
 * over the square.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltanor.utils.BitmapCache;
import com.veltanor.utils.ViewInflater;

public class SuccessView extends RelativeLayout {

    private View[] dotViews;
    private BitmapCache cache;
    private ImageView imageView;
    private int dotSize;
    private int number;
    private final String successKey = "SuccessKey";
    private Context context;

    public SuccessView(Context context, String password) {
        super(context);
        this.context = context;
        // Precondition: every digit is 1 to 9, since digit d selects dotViews[d - 1].
        this.number = Integer.parseInt(password);
        initSize();
        initDots();
    }

    private void initSize() {
        Resources resources = context.getResources();
        dotSize = resources.getDimensionPixelSize(R.dimen.duccess_view);
        dotViews = new View[9];
        setBackgroundColor(Color.TRANSPARENT);
        // Five dot sizes fit three dots with a one-dot gap between neighbours: 3 + 2 = 5.
        setLayoutParams(new LayoutParams(dotSize * 5, dotSize * 5));
        cache = BitmapCache.getInstance();
        cache.clear();
    }

    private void initDots() {
        for (int i = 0; i < 9; i++) {
            dotViews[i] = new View(context);
            dotViews[i].setBackgroundResource(R.drawable.rn);
            addView(dotViews[i]);
        }
        drawPattern();
        addView(imageView);
    }

    private void drawPattern() {
        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        Bitmap bitmap = Bitmap.createBitmap(dotSize * 5, dotSize * 5,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Path path = new Path();
        paint.setColor(0xCCFFFFFF);
        paint.setStrokeWidth(ViewInflater.dpToPx(context, 2.0f));
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeJoin(Join.ROUND);

        // each decimal digit of the password is a 1-based dot index, consumed from the last digit
        int id = number % 10 - 1;
        dotViews[id].setBackgroundResource(R.drawable.rp);
        number = number / 10;
        // Dot centre is column id % 3 and row id / 3, each step 2 * dotSize, plus half a dot.
        // Example with dotSize 20 and digit 6: id 5 gives x = 2 * 40 + 10 = 90 and y = 1 * 40 + 10
        // = 50.
        path.moveTo(id % 3 * dotSize * 2 + dotSize / 2, id / 3
                * dotSize * 2 + dotSize / 2);
        // Digits are read from the last one, so the line runs in reverse, e.g. 123 is drawn 3, 2,
        // 1.
        while (number != 0) {
            id = number % 10 - 1;
            dotViews[id].setBackgroundResource(R.drawable.rp);
            number = number / 10;
            path.lineTo(id % 3 * dotSize * 2 + dotSize / 2, id
                    / 3 * dotSize * 2 + dotSize / 2);
        }
        canvas.drawPath(path, paint);
        imageView.setImageBitmap(bitmap);
        cache.put(bitmap, successKey);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < 9; i++) {
            int x = i % 3 * dotSize * 2;
            int y = i / 3 * dotSize * 2;
            dotViews[i].layout(x, y, x + dotSize, y + dotSize);
        }
        imageView.layout(0, 0, dotSize * 5, dotSize * 5);
    }
}
