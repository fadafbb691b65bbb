/*
 * Sends the text typed in FragmentConversation's reply box. Text that is not empty after trimming
 * is cleared from the input and passed to the conversation. The listener then reloads the replies
 * and hides the soft keyboard.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ConversationSendClickListener implements View.OnClickListener {

    final FragmentConversation owner;

    ConversationSendClickListener(FragmentConversation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String replyContent = owner.replyInput.getEditableText()
                .toString().trim();
        // Whitespace-only input trims to an empty string, so nothing is sent and the keyboard
        // stays open.
        if (!TextUtils.isEmpty(replyContent)) {
            owner.replyInput.getEditableText().clear();
            owner.conversation.a(replyContent);
            owner.loadReplies();
            InputMethodManager imm = (InputMethodManager) owner.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null, so the keyboard is hidden only when a manager was
            // returned.
            if (imm != null) {
                imm.hideSoftInputFromWindow(owner.replyInput.getWindowToken(),
                        0);
            }
        }
    }

}
