// Stand-in for the Umeng analytics SDK, under the obfuscated name the app calls (com.umeng.a.f).
// It sends nothing: it only records in memory what the app tells it.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class f {

	private static final List<String> pageStarts = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> pageEnds = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> eventLabels = Collections.synchronizedList(new ArrayList<String>());
	private static boolean activityDurationTrack = true;

	/** A fragment of the app is shown, under its page name: recorded. */
	public static void a(String page) {
		pageStarts.add(page);
	}

	/** That fragment is left again: recorded. */
	public static void b(String page) {
		pageEnds.add(page);
	}

	/** An event the app counts (the splash ad, a treasure download, a startup): recorded. */
	public static void b(Context context, String eventId) {
		b(context, eventId, null);
	}

	/** An event with a label (why a treasure download was not made): both recorded. */
	public static void b(Context context, String eventId, String label) {
		synchronized (events) {
			events.add(eventId);
			eventLabels.add(label);
		}
	}

	/** MainActivity turns this off, as its fragments report their own pages: the setting is kept. */
	public static void d(boolean enabled) {
		activityDurationTrack = enabled;
	}

	/** Page names passed to a(String), in order. */
	public static List<String> getPageStarts() {
		return pageStarts;
	}

	/** Page names passed to b(String), in order. */
	public static List<String> getPageEnds() {
		return pageEnds;
	}

	/** Event ids, in order. */
	public static List<String> getEvents() {
		return events;
	}

	/** The label of each event in getEvents() (same index; null when it had none). */
	public static List<String> getEventLabels() {
		return eventLabels;
	}

	public static boolean isActivityDurationTrack() {
		return activityDurationTrack;
	}
}
