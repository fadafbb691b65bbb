// Stand-in for the WeChat SDK's IWXAPI. It sends nothing over the network: requests are handed to
// the WeChat app (package com.tencent.mm) by intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbiz.OpenWebview;

public interface IWXAPI {

	/** Registers the app id; true when the WeChat app is installed to take its requests. */
	boolean registerApp(String appId);

	/** Hands the request to the WeChat app; true when it was taken. */
	boolean sendReq(OpenWebview.Req req);
}
