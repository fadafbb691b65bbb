// Stand-in for the ad network behind app.ads (the server AdManager asks for its ad config). It
// never goes on the network. When the system property "app.ads.adfile" names a readable local
// file, that file's text is the answer; otherwise the answer is "" ("no ad"), which AdManager
// takes as a failed request. The file holds the config as AdManager reads it, under the keys of
// the SettingStrings stand-in (each getter's own name), e.g.
//   {"": 0,
//    "loadConfigStringAR": [ {"loadConfigStringLowerC": {"loadConfigStringLowerN": "file:///path/ad.png"}} ]}
// "": 0 is the success code; loadConfigStringAR is the ad list; each ad holds its image url
// (loadConfigStringLowerN) in its size object (loadConfigStringLowerC, or loadConfigStringAJ).
// Image urls are read with java.net.URL, so a local image is given as a file: url.
package app.gif;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class AdRequester {

	private static final String AD_FILE_PROPERTY = "app.ads.adfile";

	public static String request(Context context, JSONObject params) {
		String path = System.getProperty(AD_FILE_PROPERTY);
		if (path == null || path.length() == 0 || !new File(path).isFile()) {
			return "";
		}
		try {
			return StreamUtils.readString(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
