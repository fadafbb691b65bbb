/*
 * Shows a cover screen for a locked app when MyApplication.unlocked is set, and otherwise forwards
 * the intent to UnLockPwdActivity. It binds LockWechatService on creation and unbinds in
 * onDestroy. handleIntent runs for both onCreate and onNewIntent, and it clears the unlocked flag,
 * so each cover display uses up one unlock. releaseAndClose reports the package name from the
 * extras through lockService.markAppOpened and then closes the screen.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.service.ILockService;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

public class CollapseActivity extends BaseActivity {

    private final String		TAG			= CollapseActivity.class.getSimpleName();

    /**
     * Not assigned in this class. releaseAndClose catches any exception from a call made while it
     * is still null.
     */
    ILockService lockService;
    private Button				okButton;
    private int					collapseType;
    boolean				secretEnabled;

    private String				packageName;
    private String				className;
    private Bundle				extras;

    /**
     * Created with the instance and never reassigned, so onDestroy always unbinds it.
     */
    private ServiceConnection	serviceConnection	= new CollapseServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initData();
    }

    private void initData() {
        Intent serviceIntent = new Intent(context, LockWechatService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        handleIntent(getIntent());
    }

    private void initViews() {
        okButton = (Button) activity.findViewById(R.id.btn_ok);
        OnClickListener listener = new CollapseCloseListener(this);
        okButton.setOnClickListener(listener);

        // Only collapse type 1 adds the swipe listener; any other value leaves the button
        // click-only.
        if (collapseType == 1) {
            okButton.setOnTouchListener(new CollapseSwipeListener(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Uses up the flag. Example: when unlocked is true, the layout is shown and the flag set
        // to false, so the next intent, with the flag false, is sent to UnLockPwdActivity.
        if (MyApplication.unlocked) {
            setContentView(R.layout.activity_collapse);
            MyApplication.unlocked = false;
            collapseType = PrefsStore.getInstance(this).getInt(AppConfig.getInstance().collapseTypeKey(), 0);

            // The no-password key defaults to false, so secretEnabled defaults to true.
            secretEnabled = !PrefsStore.getInstance(this).getBoolean(AppConfig.getNoPwdLockKey(), false);

            extras = intent.getExtras();
            if (extras != null) {
                // packageName is what releaseAndClose later reports to lockService.
                packageName = extras.getString("PackageName");
                className = extras.getString("ClassName");
                Logger.info(TAG, "packageName = " + packageName);
                Logger.info(TAG, "className = " + className);
            }
            // Must follow setContentView, because initViews looks up btn_ok in that layout.
            initViews();
        } else {
            Intent gotoIntent = new Intent();
            gotoIntent.setClass(activity, UnLockPwdActivity.class);
            // Copies every extra of the incoming intent into the forwarded one.
            gotoIntent.putExtras(intent);
            IntentHelper.excludeFromRecents(gotoIntent);
            startActivity(gotoIntent);
            CollapseActivity.this.finish();
            overridePendingTransition(R.anim.my_scale_action, 0);
        }
    }

    /** 跳转到验证页面 **/
    final void openUnlockPassword() {
        Intent intent = new Intent();
        intent.setClass(activity, UnLockPwdActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Set before starting the verification screen, marking the hand-off as coming from this
        // cover.
        MyApplication.unlocked = true;
        IntentHelper.excludeFromRecents(intent);
        startActivity(intent);
        CollapseActivity.this.finish();
        overridePendingTransition(R.anim.my_scale_action, 0);
    }

    /** 通知 lockService 后关闭本页面 **/
    final void releaseAndClose() {
        try {
            lockService.markAppOpened(packageName);
        } catch (Exception e) {
            Logger.info(TAG, e.getMessage());
        }
        finish();
        overridePendingTransition(0, R.anim.my_scale_exit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press that lands beyond the window by more than the touch slop is swallowed.
            // For example, with a decor width of 1080 and a slop of s, x = 1080 + s + 1 counts as
            // outside.
            if (isTouchOutside(CollapseActivity.this, event)) {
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
        // Goes to the home screen and finishes, then still passes the key to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            IntentHelper.goHome(activity);
            CollapseActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

}
