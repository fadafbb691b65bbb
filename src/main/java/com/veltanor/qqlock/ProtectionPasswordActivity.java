/*
 * Screen for setting a password-protection question and answer. The seven question strings are
 * loaded into a list, tapping the question row opens a dialog that lists them, and a question
 * already in preferences is shown on start. Saving needs a question and a non-blank answer; it
 * then writes both to preferences, sets MyApplication.unlocked and finishes. The back key performs
 * the title-bar button's click.
 */
package com.veltanor.qqlock;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;
import com.veltanor.utils.ui.BaseListView;

import java.util.ArrayList;

public class ProtectionPasswordActivity extends BaseActivity implements View.OnClickListener{
	Resources resources;

	//密码保护问题
	private BaseListView questionListView;
	/**
	 * Filled in questionIds order in initData and handed to the dialog's list view as its data.
	 */
	private ArrayList<Object> questionList;	
	private int[] questionIds = { R.string.psw_protection_question_1,R.string.psw_protection_question_2,		
			R.string.psw_protection_question_3,R.string.psw_protection_question_4,
			R.string.psw_protection_question_5,R.string.psw_protection_question_6,R.string.psw_protection_question_7 };
	
	// SharedPreferences
	private AppConfig settings;
	private PrefsStore prefs;

	// UI 		
	TextView questionText;
	private LinearLayout protectLayout;
	EditText answerEdit;
	TextView saveText;
	/**
	 * True only when a saved question was found and shown on start.
	 */
	boolean hasQuestion;
	/**
	 * Empty when no question is stored; saving is refused while it is empty.
	 */
	String savedQuestion;
	
	private Dialog questionDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_protection);
	
		// initData must run first, because initViews reads savedQuestion and initTitleBar uses
		// resources.
		initData();
		initViews();	
		initTitleBar();
	}
	
	private void initData(){
		resources = this.getResources();
		settings = AppConfig.getInstance();
		prefs = PrefsStore.getInstance(context);				
		questionList = new ArrayList<Object>();
		for (int i = 0; i < questionIds.length; ++i) {
			questionList.add(resources.getString(questionIds[i]));
		}
		hasQuestion = false;
		savedQuestion = prefs.getString(settings.questionKey(), "");
	}
	
	private void initTitleBar(){
		//标题
		((ImageView)findViewById(R.id.title_img)).setBackgroundDrawable(resources.getDrawable(R.drawable.back_arrow));
		((TextView)findViewById(R.id.toptext)).setText(R.string.set_password_protection);		
		findViewById(R.id.btn_sliding_menu).setOnClickListener(new PasswordCloseListener(this));
	}

	private void initViews() {
		saveText = (TextView)findViewById(R.id.save_text);
		// The label starts disabled; clicks go to the surrounding layout, which is the registered
		// listener.
		saveText.setEnabled(false);
		LinearLayout saveTextLayout = (LinearLayout) findViewById(R.id.save_text_layout); 
		saveTextLayout.setOnClickListener(this);
		saveTextLayout.setOnTouchListener(new IntentHelper.TouchHighlightListener(context,
				saveText));
		
		questionText = (TextView) findViewById(R.id.pwd_protect_qus_text);
		if (!TextUtils.isEmpty(savedQuestion)) {
			questionText.setText(savedQuestion);
			hasQuestion = true;
		}
		
		
		protectLayout = (LinearLayout) findViewById(R.id.psw_pro_layout);
		protectLayout.setOnClickListener(this);
        protectLayout.setOnTouchListener(new IntentHelper.TouchHighlightListener(context,questionText));

        answerEdit = (EditText) findViewById(R.id.pwd_edit_text);
        answerEdit.addTextChangedListener(new PasswordTextWatcher(this));      

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_text_layout:
			// With no question chosen, a toast is shown and nothing is saved.
			if(TextUtils.isEmpty(savedQuestion)){
				ToastUtils.show(context, R.string.no_pwd_pro_que);
				return;
			}
			String answerStr = answerEdit.getEditableText().toString();
			// The trim check rejects answers made only of whitespace, but the untrimmed text is
			// what gets stored; for example "  cat " is saved as "  cat ".
			if(!TextUtils.isEmpty(answerStr.trim())){
				prefs.putString(settings.questionKey(), savedQuestion);
				prefs.putString(settings.answerKey(), answerStr);
				ToastUtils.show(context, R.string.pwd_pro_cg);
				MyApplication.unlocked = true;
				activity.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}else{
				// An empty answer and a whitespace-only answer get different messages: "" shows
				// no_pwd_pro_text, and "   " shows no_pwd_pro_text_kong.
				if (answerStr == null || answerStr.length() <= 0) {
					ToastUtils.show(context, R.string.no_pwd_pro_text);
				} else {
					ToastUtils.show(context, R.string.no_pwd_pro_text_kong);
				}
			}
			break;
		case R.id.psw_pro_layout:
			showQuestionDialog();
			break;
		default:
		}
	}	

	//显示密码保护问题
		private void showQuestionDialog() {
			// A new dialog is built only when none is showing, which prevents stacked dialogs. It
			// is skipped while the activity is finishing, since showing a window for a finishing
			// activity can fail.
			if (questionDialog == null || !questionDialog.isShowing()) {
				if (!activity.isFinishing()) {
					questionDialog = IntentHelper.createDialog(context,
							R.layout.dialog_pwd_protect_question);
					setupQuestionList(questionDialog);
				}
			}
		}
	//初始化密码保护问题
		private void setupQuestionList(Dialog dialog) {
			// Each new dialog has its own list view, so the data, item layout and listener are
			// bound again every time.
			questionListView = (BaseListView) dialog
					.findViewById(R.id.baseListView);
			questionListView.setBaseCondition(questionList);
			questionListView
					.setLayoutResId(R.layout.listitem_psw_protection_question);
			questionListView.setBaseListViewListener(new PasswordItemAdapter(
					this));
		}
		
		/**
		 * Clears the reference after dismissing, so the next showQuestionDialog builds a fresh
		 * dialog.
		 */
		final void dismissQuestionDialog() {
			if (questionDialog != null && questionDialog.isShowing()) {
				questionDialog.dismiss();
				questionDialog = null;
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is routed through the title button, so both ways out run the same
			// PasswordCloseListener.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				findViewById(R.id.btn_sliding_menu).performClick();
			} else
				return super.onKeyDown(keyCode, event);
			return true;
		}


}
