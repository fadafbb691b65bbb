/*
 * Feedback conversation screen. On first creation it builds a FeedbackAgent, takes a Conversation
 * from it, and shows the replies in a ListView through the inner ReplyAdapter.
 * ConversationSendClickListener and ConversationBackClickListener handle the send and back buttons
 * by calling back into loadReplies and openMenu. loadReplies passes a fresh
 * ConversationSyncListener to the conversation, and that listener refreshes the adapter. The
 * adapter calls conversation.a() on every call instead of storing the list itself.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanor.utils.Logger;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.List;

public class FragmentConversation extends Fragment {

    private final String TAG = "FragmentConversation";
    private View rootView = null;
    private FeedbackAgent feedbackAgent;
    /**
     * Package-visible so ConversationSyncListener can call notifyDataSetChanged on it.
     */
    ReplyAdapter adapter;
    Conversation conversation;
    private ListView replyList;
    Context activity;
    int lastSyncCount;
    int lastReplyCount;
    /**
     * Read and cleared by ConversationSendClickListener. Stays null if findViews throws before
     * reaching it.
     */
    EditText replyInput;
    RelativeLayout root;

    public FragmentConversation() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        inflateView(inflater);
        return rootView;
    }

    private void inflateView(LayoutInflater inflater) {

        // Inflated and set up once. Later onCreateView calls reuse the cached tree after detaching
        // it from any earlier parent, because Android rejects adding a view that already has a
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.umeng_fb_activity_conversation,
                    null);
            setUp();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private void setUp() {
        Logger.info(TAG, "onCreateFragment");
        // initFeedback must run first, since findViews uses activity, feedbackAgent and
        // conversation.
        initFeedback();
        findViews();
    }

    private void initFeedback() {
        activity = getActivity();
        feedbackAgent = new FeedbackAgent(activity);
        conversation = feedbackAgent.d();
    }

    private void findViews() {
        // Any exception while wiring views is printed and swallowed. The fragment still returns
        // its view, possibly with the send and back buttons left without listeners.
        try {
            replyList = (ListView) rootView
                    .findViewById(R.id.umeng_fb_reply_list);
            adapter = new ReplyAdapter(activity);
            replyList.setAdapter(adapter);
            // Needs the conversation set by initFeedback. The adapter is attached first so the
            // sync listener's refresh has an adapter to notify.
            loadReplies();
            View entry = rootView
                    .findViewById(R.id.umeng_fb_conversation_contact_entry);
            // The contact entry is hidden whenever feedbackAgent.g() is positive, and otherwise
            // left as the layout defines it.
            if (feedbackAgent.g() > 0) {
                entry.setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.back_arraow).setBackgroundDrawable(
                    activity.getResources().getDrawable(
                            R.drawable.menu_sliding));
            rootView.findViewById(R.id.umeng_fb_back).setOnClickListener(
                    new ConversationBackClickListener(this));

            replyInput = (EditText) rootView
                    .findViewById(R.id.umeng_fb_reply_content);
            rootView.findViewById(R.id.umeng_fb_send).setOnClickListener(
                    new ConversationSendClickListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new listener on each call. It runs once during setup and again after each message
     * is sent.
     */
    final void loadReplies() {
        ConversationSyncListener syncListener = new ConversationSyncListener(
                this);
        conversation.a(syncListener);
    }

    /**
     * Acts only while attached to a LockChatActivity; otherwise the tap is ignored.
     */
    final void openMenu() {
        if (getActivity() != null && getActivity() instanceof LockChatActivity) {
            ((LockChatActivity) getActivity()).openMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(TAG);
    }

    /**
     * Give the data(conversation/replies) to the ListView
     */
    class ReplyAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        public ReplyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * A null list from the conversation counts as zero rows.
         */
        @Override
        public int getCount() {
            List<Reply> repList = conversation.a();
            if (repList == null) {
                return 0;
            }

            return repList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.a().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ReplyHolder when the ListView recycles a row. It inflates and
         * tags a new row only when none is given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReplyHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.umeng_fb_list_item, null);
                holder = new ReplyHolder();
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.umeng_fb_reply_date);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.umeng_fb_reply_content);
                convertView.setTag(holder);
            } else {
                holder = (ReplyHolder) convertView.getTag();
            }

            Reply reply = conversation.a().get(position);
            // Fresh layout params are built for every row because a recycled row may still carry
            // the opposite alignment rule.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // DevReply items are placed on the left with the left bubble background. Every other
            // Reply goes on the right with the right background.
            if (reply instanceof DevReply) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.contentView.setLayoutParams(params);
                holder.contentView
                        .setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.contentView.setLayoutParams(params);
                holder.contentView
                        .setBackgroundResource(R.drawable.umeng_fb_reply_right_bg);
            }
            // The value of reply.c() is formatted with SimpleDateFormat's default date-time
            // instance.
            holder.dateView.setText(SimpleDateFormat.getDateTimeInstance()
                    .format(reply.c()));
            holder.contentView.setText(reply.b());
            return convertView;
        }

        /**
         * Caches the two TextViews of a row so recycled rows skip findViewById.
         */
        class ReplyHolder {
            TextView dateView;
            TextView contentView;
        }
    }

}
