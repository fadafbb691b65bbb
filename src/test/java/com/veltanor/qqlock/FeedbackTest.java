/*
 * Opens the feedback page of the LockChatActivity hub twice to check that a reply outlives the
 * activity. The first hub sends a blank reply and a real one, then is torn down through pause,
 * stop and destroy; a second hub must still list the saved reply. Rows are counted through the
 * ListView adapter, and each click is followed by idling the main looper.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The feedback page of the settings hub: a sent reply is listed and kept; a blank one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void sentReplyIsListedAndKeptBlankReplyIsNotSent() {
		PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
		// A set password is seeded, as the other hub tests do before building LockChatActivity.
		prefs.putBoolean(AppConfig.passwordSetKey(), true);
		prefs.putString(AppConfig.digitalPasswordKey(), "1234");

		ActivityController<LockChatActivity> first = openFeedback();
		LockChatActivity hub = first.get();
		ListView list = (ListView) hub.findViewById(R.id.umeng_fb_reply_list);
		assertEquals(0, list.getAdapter().getCount());
		// A reply of only spaces adds no row.
		send(hub, "  ");
		assertEquals(0, list.getAdapter().getCount());
		send(hub, "Please add a lock for WeChat");
		assertEquals(1, list.getAdapter().getCount());
		// Sending clears the input field.
		assertEquals("", input(hub).getText().toString());
		// Full teardown, so the second hub cannot reuse the first one's views or adapter.
		first.pause().stop().destroy();

		LockChatActivity again = openFeedback().get();
		list = (ListView) again.findViewById(R.id.umeng_fb_reply_list);
		assertEquals(1, list.getAdapter().getCount());
		// Builds row 0 with no recycled view and reads its content text.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.umeng_fb_reply_content);
		assertEquals("Please add a lock for WeChat", row.getText().toString());
	}

	private ActivityController<LockChatActivity> openFeedback() {
		// Set again for each open, as after an unlock.
		MyApplication.unlocked = true;
		ActivityController<LockChatActivity> hub = Robolectric.buildActivity(LockChatActivity.class).setup();
		hub.get().findViewById(R.id.layout_menu_feedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return hub;
	}

	private void send(LockChatActivity hub, String text) {
		input(hub).setText(text);
		hub.findViewById(R.id.umeng_fb_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The reply field (the list rows reuse its id, so it is looked up beside the send button). */
	private EditText input(LockChatActivity hub) {
		// Searching from the send button's parent finds the input, not a list row with the same
		// id.
		return (EditText) ((View) hub.findViewById(R.id.umeng_fb_send).getParent()).findViewById(R.id.umeng_fb_reply_content);
	}
}
