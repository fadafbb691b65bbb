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
	 * Called to open the feedback screen. FeedbackHelper overrides it to make FragmentConversation;
	 * here it does nothing.
	 */
	public void a() {
	}

	/** The conversation that FragmentConversation lists and adds to, made on first use. */
	public Conversation d() {
		if (conversation == null) {
			conversation = new Conversation(context);
		}
		return conversation;
	}

	/**
	 * When the user's contact details were last given; FragmentConversation hides its contact entry
	 * when this is above 0. This stand-in collects no contact details, so it is always 0.
	 */
	public long g() {
		return 0;
	}
}
