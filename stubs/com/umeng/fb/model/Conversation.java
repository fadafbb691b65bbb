// Stand-in for the Umeng feedback SDK's Conversation. It sends nothing: the user's replies are
// stored on the device (the app's SharedPreferences) and a sync hands them back from there.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Conversation {

	private static final String PREFS_NAME = "umeng_feedback_conversation";
	private static final String KEY_REPLIES = "replies";

	private final SharedPreferences prefs;
	private List<Reply> replies;

	public Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		replies = load();
	}

	/** The replies, oldest first. */
	public List<Reply> a() {
		return replies;
	}

	/** Adds a reply from the user and stores it. */
	public void a(String content) {
		replies.add(new Reply(content, new Date()));
		save();
	}

	/**
	 * Syncs: reads the stored conversation back and reports the user's replies to a(), and the
	 * developer replies (there are none without a feedback server) to b().
	 */
	public void a(SyncListener listener) {
		replies = load();
		listener.a(new ArrayList<Reply>(replies));
		listener.b(new ArrayList<DevReply>());
	}

	private List<Reply> load() {
		List<Reply> list = new ArrayList<Reply>();
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new Reply(item.getString("content"), new Date(item.getLong("date"))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : replies) {
				JSONObject item = new JSONObject();
				item.put("content", reply.b());
				item.put("date", reply.c().getTime());
				array.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs.edit().putString(KEY_REPLIES, array.toString()).commit();
	}

	public interface SyncListener {
		/** The user's replies. */
		void a(List<Reply> replies);

		/** Replies from the developer. */
		void b(List<DevReply> devReplies);
	}
}
