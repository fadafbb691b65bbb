/*
 * Sets the collapse password in two passes, the first entry and a confirmation, for whichever lock
 * type is stored in prefs. enteredPassword being empty marks the first pass, and updateTipViews
 * and onKeyDown both branch on it. setupPasswordView adds a digital pad or a graphic pattern into
 * the tip layout that updateTipViews picked, so that order matters. exitWithAnimation disables the
 * pad and plays a slide-out whose listener receives this activity. saveCollapsePassword stores
 * collapse type 2 and the entered value, starts the lock service and leaves for LockChatActivity.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;
import com.veltanor.utils.ViewInflater;

public class CollapsePasswordActivity extends BaseActivity {

    private AppConfig		settings;
    View				noButton;

    TextView			changeLockText;

    private LinearLayout		changeTextLayout;
    private LinearLayout		tipLayout;

    private TextView			tipText;

    /**
     * Assigned only for the digital lock type; it stays null for the graphic type.
     */
    KeypadBase					passwordView;

    /**
     * Empty means the first pass; any other value means the confirmation pass.
     */
    String				enteredPassword;
    private int					lockType;
    boolean				timePasswordEnabled;
    private PrefsStore	prefs	= null;
    String savedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collapse_password);
        MyApplication.getInstance().addActivity(this);

        initSettings();
        setupViews();
        setupChangeButton();
    }

    private void initSettings() {
        settings = AppConfig.getInstance();
        prefs = PrefsStore.getInstance(context);
        // Falls back to the digital type when no lock type is stored. Analytics event 60 is sent
        // for digital and 61 otherwise.
        lockType = prefs.getInt(settings.lockTypeKey(), settings.digitalLockType);
        if(lockType == settings.digitalLockType){
            EventTracker.getInstance(activity).onEvent(60);
        }else{
            EventTracker.getInstance(activity).onEvent(61);
        }
        enteredPassword = "";
    }

    private void setupViews() {
        changeLockText = (TextView) findViewById(R.id.change_lock_text);
        noButton = findViewById(R.id.btn_no);
        // Must run before setupPasswordView, because it sets the tipLayout that the pad is added
        // to.
        updateTipViews();
        if (lockType == settings.digitalLockType) {
            // The time-password setting is read only for the digital type.
            savedPassword = prefs.getString(settings.digitalPasswordKey(), "");
            timePasswordEnabled = prefs.getBoolean(settings.lockTimeKey(), false);
        } else {
            savedPassword = prefs.getString(settings.graphicPasswordKey(), "");
        }
        setupPasswordView();
    }

    final void updateTipViews() {
        // Example: on creation enteredPassword is "", so the first-pass block is shown and the
        // confirmation block hidden. A non-empty value shows the confirmation block with a
        // slide-in.
        if (TextUtils.isEmpty(enteredPassword)) {
            tipLayout = (LinearLayout) findViewById(R.id.frist_secret_layout);
            tipText = (TextView) findViewById(R.id.frist_collapse_tip_text);
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);

            TextView sure_tip_text = (TextView) findViewById(R.id.sure_collapse_tip_text);
            LinearLayout sure_secret_layout = (LinearLayout) findViewById(R.id.sure_secret_layout);
            sure_tip_text.setVisibility(View.GONE);
            sure_secret_layout.setVisibility(View.GONE);
            if (lockType == settings.digitalLockType) {
                tipText.setText(R.string.collapse_to_digital);
            } else {
                tipText.setText(R.string.collapse_to_graphic);
            }
        } else {
            tipText = (TextView) findViewById(R.id.sure_collapse_tip_text);
            tipLayout = (LinearLayout) findViewById(R.id.sure_secret_layout);
            tipText.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            if (lockType == settings.digitalLockType) {
                tipText.setText(R.string.collapse_qr_digital);
            } else {
                tipText.setText(R.string.collapse_qr_graphic);
            }
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            tipLayout.startAnimation(animation);
            tipText.startAnimation(animation);
        }
    }

    private void setupChangeButton() {
        changeTextLayout = (LinearLayout) findViewById(R.id.change_lock_text_layout);
        OnClickListener changeButtonLsn = new CollapsePasswordClickListener(this);
        changeTextLayout.setOnClickListener(changeButtonLsn);
    }

    /**
     * Relaunches this activity, so the new instance starts with enteredPassword "" and shows the
     * first pass again.
     */
    protected void restartFirstStep() {
        Intent intent = new Intent(activity, CollapsePasswordActivity.class);
        IntentHelper.excludeFromRecents(intent);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    final void setupPasswordView() {
        View passwordLayout = null;
        if (lockType == settings.digitalLockType) {
            passwordLayout = ViewInflater.inflate(context, R.layout.layout_passwordl_digital);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            passwordLayout.setLayoutParams(layoutParams);
            LinearLayout digitalNumLayout = (LinearLayout) passwordLayout
                    .findViewById(R.id.digital_num_layout);
            // The digital pad is kept in passwordView so exitWithAnimation can disable it.
            passwordView = new CollapsePasswordPad(this, context, passwordLayout,
                    digitalNumLayout);
        } else {
            ImageView graphicImg = (ImageView) findViewById(R.id.graphic_img);
            // 手势密码
            passwordLayout = ViewInflater.inflate(context, R.layout.layout_passwordl_graphical);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            passwordLayout.setLayoutParams(layoutParams);

            // The graphic pattern helper is not stored in a field; it receives this activity, the
            // view and the preview image.
            new CollapseGraphicPattern(this, activity, passwordLayout, graphicImg);
        }

        // Lands in the first-pass or confirmation layout, depending on what updateTipViews
        // selected.
        tipLayout.addView(passwordLayout);
    }


    protected void saveCollapsePassword() {
        ToastUtils.show(context, R.string.fp_open);
        // Type 2 is written here. CollapseActivity reads this key and adds its swipe listener only
        // for type 1.
        prefs.putInt(settings.collapseTypeKey(), 2);
        // Saves the activity's enteredPassword field.
        prefs.putString(settings.collapsePasswordKey(), enteredPassword);
        IntentHelper.startLockService(context);
        goToLockChat();
    }

    final void exitWithAnimation(String pwd) {
        // Null for the graphic type, so only a digital pad is disabled during the animation.
        if(passwordView != null){
            passwordView.setEnabled(false);
        }
        Animation tipLayoutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        tipLayout.startAnimation(tipLayoutAnimation);
        tipText.startAnimation(tipLayoutAnimation);
        // The listener receives this activity and runs when the slide-out plays.
        AnimationListener tipLayoutAnimationListener = new CollapsePasswordAnimationListener(this);
        tipLayoutAnimation.setAnimationListener(tipLayoutAnimationListener);
    }

    /**
     * 打开 LockChatActivity 并关闭本页面
     */
    private void goToLockChat() {
        Intent intent = new Intent(activity, LockChatActivity.class);
        intent.putExtra(LockChatActivity.class.getSimpleName(), CollapsePasswordActivity.class.getSimpleName());
        IntentHelper.excludeFromRecents(intent);
        // Set before LockChatActivity starts, as the other exits in these screens do.
        MyApplication.unlocked = true;
        activity.startActivity(intent);
        activity.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In the confirmation pass it restarts from the first pass; in
        // the first pass it leaves for LockChatActivity. Other keys go to the default handler.
        boolean consumed = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!TextUtils.isEmpty(enteredPassword)){
                restartFirstStep(); // 返回第一次输入密码
            }else{
                goToLockChat(); // 第一次输入密码时直接退出
            }
        } else{
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

}
