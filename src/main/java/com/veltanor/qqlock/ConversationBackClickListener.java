/*
 * Forwards a tap on the conversation screen's back button to FragmentConversation.openMenu, which
 * opens LockChatActivity's menu.
 */
package com.veltanor.qqlock;

import android.view.View;

class ConversationBackClickListener implements View.OnClickListener {

    final FragmentConversation owner;

    ConversationBackClickListener(FragmentConversation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openMenu();
    }

}
