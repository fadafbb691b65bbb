/*
 * Base for four-digit keypads. It binds twelve key views and four progress dots inside a
 * container, and shares its input string and dot state with KeypadClickListener. That listener
 * appends digits and calls the subclass's onInputComplete once the code is full. Subclasses supply
 * onInputComplete, and the optional selector sets every key's background.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

public abstract class KeypadBase {
    /**
     * Key background used unless the three-argument constructor replaces it.
     */
    private int selectorRes = R.drawable.digital_btn_selector;
    /**
     * When false, KeypadClickListener ignores every key press.
     */
    boolean enabled = true;
    ImageView[] dots;
    String input;
    /**
     * Must not exceed dots.length, since markLastDot indexes dots by input length minus one.
     */
    int maxLength = 4;
    /**
     * Index 0 is the empty dot drawable and index 1 the filled one.
     */
    int[] circleRes = { R.drawable.digital_circle_n, R.drawable.digital_circle_s };
    Resources resources;
    private View container;
    private Context context;
    /**
     * Created during field initialization, before the constructor body runs, so it exists when
     * initViews attaches it.
     */
    private View.OnClickListener keyClickListener = new KeypadClickListener(this);

    public KeypadBase(final Context context, final View container) {
        this.context = context;
        this.container = container;
        initResources();
        initViews();
    }

    public KeypadBase(final Context context, final View container, final int selectorRes) {
        this.context = context;
        this.container = container;
        // selectorRes is stored before initViews so the chosen background reaches the keys.
        this.selectorRes = selectorRes;
        initResources();
        initViews();
    }

    private void initResources() {
        resources = context.getResources();
        dots = new ImageView[4];
        input = "";
    }

    private void initViews() {
        dots[0] = (ImageView) container.findViewById(R.id.iv_0);
        dots[1] = (ImageView) container.findViewById(R.id.iv_1);
        dots[2] = (ImageView) container.findViewById(R.id.iv_2);
        dots[3] = (ImageView) container.findViewById(R.id.iv_3);
        // tv_fh and tv_ht get the same listener as the digits; KeypadClickListener tells them
        // apart by id.
        final View[] keys = { container.findViewById(R.id.tv_1), container.findViewById(R.id.tv_2), container.findViewById(R.id.tv_3), container.findViewById(R.id.tv_4), container.findViewById(R.id.tv_5), container.findViewById(R.id.tv_6),
                container.findViewById(R.id.tv_7), container.findViewById(R.id.tv_8), container.findViewById(R.id.tv_9), container.findViewById(R.id.tv_fh), container.findViewById(R.id.tv_0), container.findViewById(R.id.tv_ht) };
        for (int index = 0; index < keys.length; ++index) {
            keys[index].setBackgroundResource(selectorRes);
            keys[index].setOnClickListener(keyClickListener);
        }
    }

    public void setCircleResources(final int[] selectors) {
        circleRes = selectors;
        for (int index = 0; index < dots.length; ++index) {
            // Replacing the drawables also resets every dot to empty, while input is left as it
            // was.
            dots[index].setBackgroundDrawable(resources.getDrawable(circleRes[0]));
        }
    }

    final void markLastDot() {
        // This is called right after a digit is appended, so input has at least one character;
        // with "12" it fills dots[1].
        if (dots[input.length() - 1] != null) {
            dots[input.length() - 1].setBackgroundDrawable(resources.getDrawable(circleRes[1]));
        }
    }

    public void resetInput() {
        input = "";
        clearDots();
    }

    private void clearDots() {
        for (int index = 0; index < dots.length; ++index) {
            if (dots[index] != null) {
                dots[index].setBackgroundDrawable(resources.getDrawable(circleRes[0]));
            }
        }
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void onInputComplete(String string);
}
