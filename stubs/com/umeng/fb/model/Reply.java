// Stand-in for the Umeng feedback SDK's Reply: one message of the conversation, written by the
// user. It sends nothing.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {

	private final String content;
	private final Date date;

	Reply(String content, Date date) {
		this.content = content;
		this.date = date;
	}

	/** The text. */
	public String b() {
		return content;
	}

	/** When it was written. */
	public Date c() {
		return date;
	}
}
