// Stand-in for the Umeng feedback SDK's FeedbackAgent. It sends nothing: the conversation is kept
// on the device only (see com.umeng.fb.model.Conversation).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private final Context context;
	private Conversation conversation;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Opens the feedback screen (startFeedbackActivity). This stand-in has no screen of its own: the
	 * app supplies it by overriding this method.
	 */
	public void a() {
	}

	/** The default conversation (getDefaultConversation). */
	public Conversation d() {
		if (conversation == null) {
			conversation = new Conversation(context);
		}
		return conversation;
	}

	/**
	 * When the user's contact details were last updated (getUserInfoLastUpdateAt). This stand-in
	 * never collects contact details, so there is no update time.
	 */
	public long g() {
		return 0;
	}
}
