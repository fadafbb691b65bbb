/*
 * Shows a guide screen whose OK button hands its touches to CollapseGuideSwipeListener, which
 * receives this activity. The activity registers itself in MyApplication's activity list on
 * creation. goToLockChat is the exit to LockChatActivity: it passes this class's name as the
 * caller, sets MyApplication.unlocked and finishes this screen. The back key uses that same exit,
 * and presses landing well outside the window are swallowed.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;

import com.veltanor.qqlock.helper.IntentHelper;

public class CollapseGuideActivity extends BaseActivity {

    private Button	okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collapse_guide);
        // Registers in the application-wide list, so it can be closed along with the other
        // registered activities.
        MyApplication.getInstance().addActivity(this);
        setupOkButton();
    }

    private void setupOkButton() {
        okButton = (Button) activity.findViewById(R.id.btn_ok);
        OnTouchListener onTouchListener = new CollapseGuideSwipeListener(this);
        okButton.setOnTouchListener(onTouchListener);
    }

    protected void goToLockChat() {
        Intent intent = new Intent(activity, LockChatActivity.class);
        intent.putExtra(LockChatActivity.class.getSimpleName(), CollapseGuideActivity.class.getSimpleName());
        IntentHelper.excludeFromRecents(intent);
        // Sets the shared flag before LockChatActivity starts.
        MyApplication.unlocked = true;
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press beyond the window by more than the touch slop is consumed; any other
            // touch reaches the default handler.
            if (isTouchOutside(CollapseGuideActivity.this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        boolean isOutside = (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
        return isOutside;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same exit as the guide flow, then the key still reaches the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            goToLockChat();
        }
        return super.onKeyDown(keyCode, event);
    }

}
