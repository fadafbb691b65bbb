/*
 * Sets the digital lock password in two passes, each run by its own instance of this activity.
 * EXTRA_MODE picks the pass, and the first password travels in EXTRA_PASSWORD. switchMode
 * relaunches the activity in the other mode and finishes the current one. When the confirmation
 * matches, it stores the lock type, the password and the "password set" flag, opens the activity
 * IntentHelper picks next, and starts the lock service. On a mismatch it shakes the pad and
 * schedules DigitalRepeatTimerTask after 500 ms; cancelResetTimer stops that timer.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ViewInflater;

import java.util.Timer;

public class DigitalActivity extends BaseActivity implements OnClickListener {

    /**
     * Mode values sent under EXTRA_MODE. An intent without the extra is treated as MODE_SET.
     */
    public static int				MODE_SET			= 1;
    public static int				MODE_CONFIRM		= 2;
    public static String			EXTRA_MODE			= "digital";
    public static String			EXTRA_PASSWORD		= "digital_pwd";

    private final String			TAG					= DigitalActivity.class.getSimpleName();
    private PrefsStore				prefs				= null;
    private Context					context;
    Activity						activity;
    Resources						res;
    private AppConfig				settings;

    private LinearLayout			secretLayout;
    private LinearLayout			changeTextLayout;
    TextView						changeLockText;

    TextView						tipText;

    private String					firstPassword;
    private LinearLayout						numLayout;
    private int						mode;
    private Timer					timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeActivity);
        setContentView(R.layout.activity_lock);
        initData();
        initViews();
    }

    private void initData() {
        context = (Context) DigitalActivity.this;
        activity = (Activity) DigitalActivity.this;
        res = getResources();
        settings = AppConfig.getInstance();
        prefs = PrefsStore.getInstance(context);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SET);

        if (mode == MODE_CONFIRM) {
            // Only the confirmation pass receives the first password; in set mode it stays null
            // until a password is entered.
            firstPassword = getIntent().getStringExtra(EXTRA_PASSWORD);
        }
    }

    private void initViews() {
        secretLayout = (LinearLayout) findViewById(R.id.secret_layout);
        changeTextLayout = (LinearLayout) findViewById(R.id.change_lock_text_layout);
        changeLockText = (TextView) findViewById(R.id.change_lock_text);
        tipText = (TextView) findViewById(R.id.first_tip_text);
        if (mode == MODE_SET) {
            changeLockText.setText(R.string.change_lock_graphic);
            tipText.setText(R.string.firt_to_digital);
        } else if (mode == MODE_CONFIRM) {
            changeLockText.setText(R.string.back_lock_digital);
            tipText.setText(R.string.repeat_to_digital);
        }
        // The change-type row gets both a click handler (this activity) and a touch listener.
        changeTextLayout.setOnClickListener(this);
        changeTextLayout.setOnTouchListener(new DigitalTouchListener(this));

        setupNumberPad();
    }

    private void setupNumberPad() {
        View passwordLayout = ViewInflater.inflate(context, R.layout.layout_passwordl_digital);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        passwordLayout.setLayoutParams(layoutParams);

        secretLayout.addView(passwordLayout);
        numLayout = (LinearLayout) passwordLayout.findViewById(R.id.digital_num_layout);

        // The keypad helper receives this activity and the button drawable.
        new DigitalKeypad(this, context, passwordLayout, R.drawable.digital_btn_one);
    }

    protected void handlePassword(String pwd) {
        Logger.info(TAG, "pwd entered");
        if (mode == MODE_SET) {
            firstPassword = pwd;
            // Relaunches in confirmation mode carrying firstPassword, so the same instance does
            // not handle the second entry.
            switchMode(MODE_CONFIRM);

        } else if (mode == MODE_CONFIRM) {
            // Calls equals on pwd, so pwd must be non-null. Example: a first entry of "1234"
            // confirmed as "1234" saves it; "1243" shows the mismatch text.
            if (pwd.equals(firstPassword)) {
                prefs.putInt(settings.lockTypeKey(), settings.digitalLockType);
                prefs.putString(settings.digitalPasswordKey(), firstPassword);
                tipText.setText(R.string.pwd_set_success);

                // Marks that a password now exists, after the type and value are written.
                prefs.putBoolean(settings.passwordSetKey(), true);

                Intent intent = IntentHelper.getNextActivityIntent(context);
                IntentHelper.excludeFromRecents(intent);
                startActivity(intent);
                finish();
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Starts the lock service only after the password and flags are stored.
                IntentHelper.startLockService(context);
            } else {
                tipText.setText(R.string.pwd_need_match);
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                numLayout.startAnimation(shake);
                // Each mismatch creates a new Timer that runs DigitalRepeatTimerTask once after
                // 500 ms. cancelResetTimer cancels it and clears the field.
                timer = new Timer();
                timer.schedule(new DigitalRepeatTimerTask(this), 500);
            }
        }
    }

    final void cancelResetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_lock_text_layout:
                // In set mode the row switches to graphic setup and records analytics events 2 and
                // 9. In confirmation mode it returns to the first pass.
                if (mode == MODE_SET) {
                    Intent intent = new Intent(context, GraphicActivity.class);
                    intent.putExtra(GraphicActivity.EXTRA_MODE, GraphicActivity.MODE_SET);
                    IntentHelper.excludeFromRecents(intent);
                    EventTracker.getInstance(context).onEvent(2);
                    EventTracker.getInstance(context).onEvent(9);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.my_scale_action, R.anim.my_null_wait);
                } else if (mode == MODE_CONFIRM) {
                    switchMode(MODE_SET);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back in set mode closes this screen and every registered activity, and consumes the
            // key. In confirmation mode it relaunches set mode, and the key still reaches the
            // default handler.
            if (mode == MODE_SET) {
                finish();
                overridePendingTransition(0, R.anim.my_scale_exit);
                MyApplication.getInstance().finishAllActivities();
                return true;
            } else if (mode == MODE_CONFIRM) {
                switchMode(MODE_SET);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void switchMode(int mode) {
        // The parameter shadows the field. It picks the mode of the new instance; this instance's
        // mode is unchanged.
        Intent intent = new Intent(context, DigitalActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        if (mode == MODE_CONFIRM) {
            intent.putExtra(EXTRA_PASSWORD, firstPassword);
        }
        IntentHelper.excludeFromRecents(intent);
        startActivity(intent);
        finish();

        // The first pass enters from one side with push_right and the confirmation from the other
        // with push_left.
        if (mode == MODE_SET) {
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (mode == MODE_CONFIRM) {
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
