/*
 * Runs one step of changing the lock password: the first entry, or the repeat entry when the
 * repeat_input extra is true. onCreate loads prefs and singletons, then reads the intent, then
 * builds views, because setupTipViews and setupTitleAndMenu both branch on the lockType and
 * repeatInput that readIntentExtras sets. For the graphic type a pattern view is inflated into the
 * visible secret layout; otherwise a digital keypad is. Each is handed to a helper that holds a
 * reference to this activity. moveToNextStep, goToLockChat and goToUnlock are the package-visible
 * exits open to those helpers.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ViewInflater;

public class ChangePSWActivity extends BaseActivity {
    /**
     * The simple class name is also the intent extra key under which the caller's name is read in
     * readIntentExtras.
     */
    final String				tag						= ChangePSWActivity.class.getSimpleName();

    AppConfig				settings;
    PrefsStore							prefs;
    Resources							resources;

    private TextView					tipTextView;
    private LinearLayout				secretLayout;
    LinearLayout				digitalNumLayout;

    /**
     * Public so that code launching the confirmation step can set this extra; false or absent
     * means the first entry.
     */
    public static final String			repeatInputExtra	= "repeat_input";
    /**
     * Key for the password typed in the previous step, read into lastPassword.
     */
    private final String				lastPassExtraKey	= "lastPassExtra";

    KeypadBase					digitalLock;
    GraphicLockController graphicLock;

    /**
     * Set by moveToNextStep before the slide-out animation starts.
     */
    String	pendingPassword;
    String				lastPassword;
    String                savedPassword;

    int					lockType;
    int                 savedType;

    boolean				repeatInput			= false;
    // 跳转到本Activity的Activity的类名
    String				callerName			= "";
    // 重置密码
    boolean				reset				= false;
    /**
     * The whole incoming bundle, kept so goToUnlock can forward it unchanged.
     */
    Bundle				extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_psw);
        // Must run before readIntentExtras, which dereferences settings and prefs.
        initFields();

        readIntentExtras(getIntent());

        setupViews();

    }

    private void initFields() {
        resources = getResources();
        settings = AppConfig.getInstance();
        prefs = PrefsStore.getInstance(context);
    }

    final void setupViews() {

        setupTipViews();
        setupTitleAndMenu();
    }

    /**
     * 从intent读取参数, 分别判读出是修改手势还是设置新密码
     * @param intent
     */
    void readIntentExtras(Intent intent) {
        // 读取当前设置的锁类型，如果有冲突以扩展传告过来为准
        int defaultLockType = settings.defaultLockType;
        // The stored lock type, falling back to the configured default; a SettingFragment caller
        // may override it below.
        lockType = prefs.getInt(settings.lockTypeKey(), defaultLockType);
        savedType = prefs.getInt(settings.collapseTypeKey(),0);
        // The collapse type and password come from prefs with defaults 0 and "".
        savedPassword = prefs.getString(settings.collapsePasswordKey(),"");
        repeatInput = intent.getBooleanExtra(repeatInputExtra, false);
        lastPassword = intent.getStringExtra(lastPassExtraKey);
        callerName = intent.getStringExtra(tag);
        extras = intent.getExtras();
        // Replaces a missing caller name with the placeholder "null", so later uses of callerName
        // never see a null reference.
        if (callerName == null) {
            callerName = "null";
        }
        // Only a SettingFragment caller may override the lock type. A missing extra yields
        // defaultLockType, which is treated as "no override" and re-read from prefs. A different
        // value is kept, and on a first entry it also marks a reset.
        if (SettingFragment.class.getSimpleName().equals(callerName)) {
            lockType = intent.getIntExtra(settings.lockTypeKey(), settings.defaultLockType);
            if (lockType == settings.defaultLockType) {
                lockType = prefs.getInt(settings.lockTypeKey(), settings.defaultLockType);
            } else {
                if (!repeatInput) {
                    reset = true;
                }
            }
        }
    }

    /**
     * 设置标题栏, 返回和菜单键
     */
    private void setupTitleAndMenu() {
		((ImageView)findViewById(R.id.title_img)).setBackgroundDrawable(resources.getDrawable(R.drawable.back_arrow));
		((TextView) findViewById(R.id.toptext)).setText(lockType == settings.graphicLockType ? R.string.graphic_modify : R.string.digittal_modify);
        // The same listener also serves the hardware back key, through onKeyDown.
        OnClickListener backBtnListener = new ChangePswClickListener(this);
        findViewById(R.id.btn_sliding_menu).setOnClickListener(backBtnListener);
    }

    private void setupTipViews() {
        // The layout has a "first" and a "sure" block. The first entry shows its block and hides
        // the sure block. The repeat entry only makes the sure block visible.
        if (!repeatInput) {
            tipTextView = (TextView) findViewById(R.id.frist_change_tip_text);
            secretLayout = (LinearLayout) findViewById(R.id.frist_secret_layout);
            tipTextView.setVisibility(View.VISIBLE);
            secretLayout.setVisibility(View.VISIBLE);

            TextView sure_change_tip_text = (TextView) findViewById(R.id.sure_change_tip_text);
            LinearLayout sure_secret_layout = (LinearLayout) findViewById(R.id.sure_secret_layout);
            sure_change_tip_text.setVisibility(View.GONE);
            sure_secret_layout.setVisibility(View.GONE);
        } else {
            tipTextView = (TextView) findViewById(R.id.sure_change_tip_text);
            secretLayout = (LinearLayout) findViewById(R.id.sure_secret_layout);
            tipTextView.setVisibility(View.VISIBLE);
            secretLayout.setVisibility(View.VISIBLE);
        }

        // Runs after secretLayout is chosen, because the lock view is added into it.
        if (lockType == settings.graphicLockType) {
            setupGraphicLock();
        } else {
            setupDigitalLock();
        }
        if (repeatInput) {
            if (lockType == settings.graphicLockType) {
                tipTextView.setText(R.string.repeat_to_graphic);
            } else {
                tipTextView.setText(R.string.repeat_to_digital);
            }
        } else {
            if (lockType == settings.graphicLockType) {
                tipTextView.setText(R.string.firt_to_graphic);
            } else {
                tipTextView.setText(R.string.firt_to_digital);
            }
        }
        // The repeat step enters with push_left_in, the counterpart of the push_left_out that
        // moveToNextStep plays.
        if (repeatInput) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            secretLayout.startAnimation(animation);
            tipTextView.startAnimation(animation);
        }
    }

    private void setupGraphicLock() {
        // Three drawable ids, passed in this order to the pattern helper.
        int[] colorArray = new int[] { R.drawable.graphic_small_gray_circle, R.drawable.graphic_green_circle_small_gray_layerlist, R.drawable.graphic_red_circle_small_gray_layerlist };
        ImageView graphicImg = (ImageView) findViewById(R.id.graphic_img);
        View graphicView = ViewInflater.inflate(context, R.layout.layout_passwordl_graphical);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        graphicView.setLayoutParams(layoutParams);
        secretLayout.addView(graphicView);

        // The helper receives this activity, the inflated pattern view, the drawables and the
        // preview image.
        graphicLock = new ChangePswTouchListener(this, activity, graphicView, colorArray, graphicImg);
    }

    /**
     * 完成设置手势密码动作
     */
    protected void goToLockChat() {
        Intent intent = new Intent(context, LockChatActivity.class);
        intent.putExtra(LockChatActivity.class.getSimpleName(), ChangePSWActivity.class.getSimpleName());
        IntentHelper.excludeFromRecents(intent);
        // Sets the shared MyApplication.unlocked flag, which CollapseActivity.handleIntent checks
        // and then clears.
        MyApplication.unlocked = true;
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    protected void goToUnlock() {
        Intent intent = new Intent(context, UnLockPwdActivity.class);
        // Extras are forwarded only when the launching intent carried any.
        if (extras != null) {
            intent.putExtras(extras);
        }
        IntentHelper.excludeFromRecents(intent);
        MyApplication.unlocked = true;
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 设置界面数字密码
     * 
     */
    private void setupDigitalLock() {
        View digitalView = ViewInflater.inflate(context, R.layout.layout_passwordl_digital_gray);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        digitalView.setLayoutParams(layoutParams);
        secretLayout.addView(digitalView);
        this.digitalNumLayout = (LinearLayout) digitalView.findViewById(R.id.digital_num_layout);

        digitalLock = new ChangePswTextHelper(this, context, digitalView);
        // Two circle drawables handed to the keypad helper.
        int[] colorArray = new int[] { R.drawable.digital_circle_n_gray, R.drawable.digital_circle_p_gray };
        digitalLock.setCircleResources(colorArray);
    }

    /**
     * 准备进行下一步
     * 
     * @param pwd
     */
    final void moveToNextStep(String pwd) {
        pendingPassword = pwd;

        Animation secretLayoutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        secretLayout.startAnimation(secretLayoutAnimation);
        // One Animation instance drives both views, so they move together and a single listener
        // observes both.
        tipTextView.startAnimation(secretLayoutAnimation);

        final View btn_NO = findViewById(R.id.btn_no);
        AnimationListener animationListener = new ChangePswAnimationListener(this, btn_NO);
        // Attached to the shared animation, so its callbacks follow the slide-out of both views.
        secretLayoutAnimation.setAnimationListener(animationListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through the on-screen back button's listener. Returning true stops
        // the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            findViewById(R.id.btn_sliding_menu).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
