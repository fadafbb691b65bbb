/*
 * Builds, in code, a vertical layout: a title bar with back and forward arrows on the left, close
 * and reload icons on the right and a one-line title between them, above a WebView filling the
 * rest. Every size is a dp amount times the density from DeviceUtil. Back, forward and reload each
 * come as an active and an inactive ImageView sharing one set of layout params, so each pair
 * overlaps and the owner toggles which one is visible. Getters expose the views; no listeners are
 * set here.
 */
package com.jalrarel.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarel.sdk.util.CommonUtils;
import com.jalrarel.sdk.util.DeviceUtil;

public class BrowserView extends LinearLayout {
	
	private static final int TITLE_BG_COLOR = 0xFFEBEBEB;
	private static final int TITLE_TEXT_COLOR = 0xFF777777;
	
	private Context mContext;
	
	private RelativeLayout mTitleLayout;
	
	//关闭按钮
	private ImageView mCloseBt;
	private ImageView _previousBtn;
	private ImageView _previousBtnInactive;
	private ImageView _nextBtn;
	private ImageView _nextBtnInactive;
	private ImageView _updateBtn;
	private ImageView _updateBtnInactive;
	private TextView _titleView;
	private WebView mWebView;
	
	public BrowserView(Context context){
		this(context, null);
	}
	
	public BrowserView(Context context, AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		
		setOrientation(VERTICAL);
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView(){
		setBackgroundColor(Color.WHITE);	//窗口背景色为白色
		float density = DeviceUtil.getCurrentDensity(mContext);
		
		//标题总布局
		mTitleLayout = new RelativeLayout(mContext);
		mTitleLayout.setBackgroundColor(TITLE_BG_COLOR);	//背景色
		// Bar height is 40 times density; at density 2 it is 80 pixels tall.
		LayoutParams rlParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * density));
		mTitleLayout.setLayoutParams(rlParams);
		
		addView(mTitleLayout);
		
		// Every icon is 23 dp square.
		int lrIcon_wh = (int) (23 * density);
		//上一页 箭头
		_previousBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams(lrIcon_wh, (int) (23 * density));
		previousParams.addRule(RelativeLayout.CENTER_VERTICAL);//对齐方式
		previousParams.leftMargin = (int) (10 * density);
		_previousBtn.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_back_active.png"));
		_previousBtn.setLayoutParams(previousParams);
		// The active back arrow starts hidden so the inactive one shows first.
		_previousBtn.setVisibility(INVISIBLE);
		mTitleLayout.addView(_previousBtn);
		
		_previousBtnInactive = new ImageView(mContext);
		// Reusing previousParams puts the inactive arrow exactly under the active one.
		_previousBtnInactive.setLayoutParams(previousParams);
		_previousBtnInactive.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_back_inactive.png"));
		mTitleLayout.addView(_previousBtnInactive);
		//下一页 箭头
		_nextBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(lrIcon_wh, lrIcon_wh);
		nextParams.addRule(RelativeLayout.CENTER_VERTICAL);//对齐方式
		// A left margin of 43 sits 10 dp past the back arrow's right edge (10 + 23 = 33), matching
		// the 10 dp outer margin.
		nextParams.leftMargin = (int) (43 * density);
		_nextBtn.setLayoutParams(nextParams);
		_nextBtn.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_forward_active.png"));
		mTitleLayout.addView(_nextBtn);
		
		_nextBtnInactive = new ImageView(mContext);
		_nextBtnInactive.setLayoutParams(nextParams);
		_nextBtnInactive.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_forward_inactive.png"));
		mTitleLayout.addView(_nextBtnInactive);
		//关闭按钮
		mCloseBt = new ImageView(mContext);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(lrIcon_wh, lrIcon_wh);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);//对齐方式
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.rightMargin = (int) (10 * density);
		mCloseBt.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_close.png"));
		mCloseBt.setLayoutParams(closeParams);
		mTitleLayout.addView(mCloseBt);
		
		//刷新按钮
		_updateBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams updateParams = new RelativeLayout.LayoutParams(lrIcon_wh, lrIcon_wh);
		updateParams.addRule(RelativeLayout.CENTER_VERTICAL);//对齐方式
		updateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A right margin of 43 leaves the same 10 dp gap beside the close icon, which sits 10 dp
		// from the right edge.
		updateParams.rightMargin = (int) (43 * density);
		_updateBtn.setLayoutParams(updateParams);
		_updateBtn.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_update_active.png"));
		mTitleLayout.addView(_updateBtn);
		
		_updateBtnInactive = new ImageView(mContext);
		_updateBtnInactive.setLayoutParams(updateParams);
		_updateBtnInactive.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext, "jd_browser_update_inactive.png"));
		mTitleLayout.addView(_updateBtnInactive);
		
		//标题
		_titleView = new TextView(mContext);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);//对齐方式
		// Margins of 76 dp equal 43 + 23 + 10, keeping the title clear of both icon columns.
		titleParams.leftMargin = (int) (76 * density);
		titleParams.rightMargin = (int) (76 * density);
		_titleView.setTextColor(TITLE_TEXT_COLOR);
		_titleView.setLayoutParams(titleParams);
		// One line keeps long page titles from growing past the fixed bar height.
		_titleView.setSingleLine();
		mTitleLayout.addView(_titleView);
		//网页主体
		mWebView = new WebView(mContext);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mWebView.setLayoutParams(params);
		addView(mWebView);
	}
	
	public ImageView get_previousBtn() {
		return _previousBtn;
	}


	public ImageView get_previousBtnInactive() {
		return _previousBtnInactive;
	}


	public ImageView get_nextBtn() {
		return _nextBtn;
	}


	public ImageView get_nextBtnInactive() {
		return _nextBtnInactive;
	}


	public ImageView getmCloseBt() {
		return mCloseBt;
	}


	public ImageView get_updateBtn() {
		return _updateBtn;
	}


	public ImageView get_updateBtnInactive() {
		return _updateBtnInactive;
	}


	public TextView get_titleView() {
		return _titleView;
	}


	public WebView getmWebView() {
		return mWebView;
	}


	
}
