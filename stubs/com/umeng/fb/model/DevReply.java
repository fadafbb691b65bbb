// Stand-in for the Umeng feedback SDK's DevReply: a reply from the developer. It sends nothing,
// and with no feedback server no developer reply ever arrives.
package com.umeng.fb.model;

import java.util.Date;

public class DevReply extends Reply {

	DevReply(String content, Date date) {
		super(content, date);
	}
}
