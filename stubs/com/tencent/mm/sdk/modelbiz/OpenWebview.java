// Stand-in for the WeChat SDK's OpenWebview: the "open this page in WeChat" request. It sends
// nothing itself; IWXAPI.sendReq hands it to the WeChat app by intent.
package com.tencent.mm.sdk.modelbiz;

public class OpenWebview {

	public static class Req {
		/** The page to open. */
		public String url;

		public Req() {
		}
	}
}
