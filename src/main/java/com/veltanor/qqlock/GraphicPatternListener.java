/*
 * Adapts GraphicLockController to GraphicActivity: password checks go to activity.verifyPwd, and
 * the stroke hooks update the activity's tip text and line colour according to its mode.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

class GraphicPatternListener extends GraphicLockController {

    final GraphicActivity activity;

    GraphicPatternListener(GraphicActivity activity, Activity context, View container,
            ImageView imgView) {
        super(context, container, imgView);
        this.activity = activity;

    }

    @Override
    public boolean checkPassword(String pwd) {
        return activity.verifyPwd(pwd);
    }

    @Override
    public void onStart() {
        // Resets the default colour on the activity's graphicController before setupPaint runs, so
        // each stroke starts in the normal colour.
        int defaultColor = activity.resources.getColor(R.color.default_graphy_c);
        activity.graphicController.setDefaultColor(defaultColor);
        if (activity.mode == GraphicActivity.MODE_SET) {
            activity.firstTipText
                    .setText(R.string.firt_to_graphic);
        } else if (activity.mode == GraphicActivity.MODE_CONFIRM) {
            activity.firstTipText
                    .setText(R.string.repeat_to_graphic);
        }
    }

    @Override
    public void onEnd() {
        int defaultColor = activity.resources
                .getColor(R.color.default_psw_graphy_up);
        activity.graphicController.setDefaultColor(defaultColor);
    }

    @Override
    public void onInputChanged(String input) {
        // Each circle adds one character, so the success tip appears once four circles are joined.
        if (!TextUtils.isEmpty(input)) {
            if (input.length() >= 4) {
                activity.firstTipText
                        .setText(R.string.graphic_success_move_hand);
            }
        }
    }
}
