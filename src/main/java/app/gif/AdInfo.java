package app.gif;

import android.content.Context;

import org.json.JSONObject;

import app.config.util.JsonUtils;

/**
 * The fields of one ad as the ad server describes it.
 */
public class AdInfo {

    public int id;

    public String packageName;

    public String name;

    public String app;

    public String url;

    public String tips;

    public String itips;

    public String md5;

    public int io;

    public String rsd;

    public String extra;

    public String track;

    // tracking lists keyed by event ("110", "111", "112"), read from track
    public JSONObject tagJson;

    public void loadTags(Context context) {
        this.tagJson = JsonUtils.parse(track);
    }
}
