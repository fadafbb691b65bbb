/*
 * Callback that FragmentConversation.loadReplies hands to the conversation. Its a method refreshes
 * the reply list through the owner's adapter, and b ignores the DevReply list it receives.
 */
package com.veltanor.qqlock;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class ConversationSyncListener implements
        Conversation.SyncListener {

    final FragmentConversation owner;

    ConversationSyncListener(FragmentConversation owner) {
        this.owner = owner;
    }

    @Override
    public void a(List<Reply> list) {
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void b(List<DevReply> list) {
    }

}
