/*
 * Handles every key of a KeypadBase. Digits are appended to the shared input and fill the matching
 * dot, and tv_ht deletes the last digit. Reaching maxLength hands the code to onInputComplete and
 * schedules KeypadResetRunnable 500 ms later.
 */
package com.veltanor.qqlock;

import android.os.Handler;
import android.view.View;

class KeypadClickListener implements View.OnClickListener {
    final KeypadBase pad;

    KeypadClickListener(final KeypadBase pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(final View v) {
        if (!pad.enabled) {
            return;
        }
        if (v.getId() == R.id.tv_fh) {
            System.out.println("\ufffd\ufffd\ufffd\ufffd");
        } else if (pad.input.length() > 0 && v.getId() == R.id.tv_ht) {
            final int index = pad.input.length();
            pad.input = pad.input.substring(0, index - 1);
            System.out.println(pad.input.length());
            if (pad.dots[index - 1] != null) {
                pad.dots[index - 1].setBackgroundDrawable(pad.resources.getDrawable(pad.circleRes[0]));
            }
        } else {
            // Once input is full, digit presses are ignored until the delayed reset empties it.
            if (pad.input.length() < pad.maxLength) {
                switch (v.getId()) {
                case R.id.tv_1:
                    pad.input = pad.input + "1";
                    pad.markLastDot();
                    break;
                case R.id.tv_2:
                    pad.input = pad.input + "2";
                    pad.markLastDot();
                    break;
                case R.id.tv_3:
                    pad.input = pad.input + "3";
                    pad.markLastDot();
                    break;
                case R.id.tv_4:
                    pad.input = pad.input + "4";
                    pad.markLastDot();
                    break;
                case R.id.tv_5:
                    pad.input = pad.input + "5";
                    pad.markLastDot();
                    break;
                case R.id.tv_6:
                    pad.input = pad.input + "6";
                    pad.markLastDot();
                    break;
                case R.id.tv_7:
                    pad.input = pad.input + "7";
                    pad.markLastDot();
                    break;
                case R.id.tv_8:
                    pad.input = pad.input + "8";
                    pad.markLastDot();
                    break;
                case R.id.tv_9:
                    pad.input = pad.input + "9";
                    pad.markLastDot();
                    break;
                case R.id.tv_0:
                    pad.input = pad.input + "0";
                    pad.markLastDot();
                    break;
                default:
                    break;
                }
                // Only a key pressed below full length can complete the code, so a full code is
                // submitted once before the reset.
                if (pad.input.length() == pad.maxLength) {
                    pad.onInputComplete(pad.input);
                    // clear the entered digits shortly after a full code was submitted
                    new Handler().postDelayed(new KeypadResetRunnable(this), 500L);
                }
            }
        }
    }
}
