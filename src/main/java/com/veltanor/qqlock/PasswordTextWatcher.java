/*
 * Watches the security answer field and enables the save button only when the text is non-empty
 * and a question has been chosen; otherwise the button is disabled and given the plain text color.
 */
package com.veltanor.qqlock;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final ProtectionPasswordActivity activity;

    PasswordTextWatcher(ProtectionPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isEmpty = TextUtils.isEmpty(s.toString());
        // Example: typing an answer before picking a question keeps saving off; the question click
        // handler re-checks once a question is picked.
        if (isEmpty || !activity.hasQuestion) {
            activity.saveText.setEnabled(false);
            int color = activity.resources.getColor(R.color.pwd_pro_activity_text);
            activity.saveText.setTextColor(color);
        } else {
            activity.saveText.setEnabled(true);
            int color = activity.resources.getColor(R.drawable.dia_text_selector);
            activity.saveText.setTextColor(color);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
