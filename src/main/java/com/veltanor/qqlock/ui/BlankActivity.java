package com.veltanor.qqlock.ui;

import android.app.Activity;

/**
 * 空白页面
 */
public class BlankActivity extends Activity{
}
