package app.ads.model;

import android.content.Context;

import app.sdk.core.common.config.util.JsonUtils;
import app.gif.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAssetInfo extends AdInfo {

    public String downloadPath;

    public String localPath;

    public String videoUrl;

    public String videoMd5;

    public int downloadType;

    public boolean hasTag110 = false;

    public boolean hasTag111 = false;

    public boolean hasTag112 = false;

    public AdAssetInfo() {
        super();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("pn", packageName);
            jsonObject.put("name", name);
            jsonObject.put("video", videoUrl);
            jsonObject.put("app", app);
            jsonObject.put("url", url);
            jsonObject.put("dvt", downloadType);
            jsonObject.put("tips", tips);
            jsonObject.put("itips", itips);
            jsonObject.put("path", localPath);
            jsonObject.put("dpath", downloadPath);
            jsonObject.put("md5", md5);
            jsonObject.put("vmd5", videoMd5);
            jsonObject.put("io", io);
            jsonObject.put("rsd", rsd);
            jsonObject.put("e", extra);
            jsonObject.put("track", track);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject;
    }

    public void checkTags(Context context) {
        if (tagJson == null) {
            this.loadTags(context);
        }

        if (JsonUtils.optJSONArray(tagJson, "110", (JSONArray) null) != null) {
            this.hasTag110 = true;
        }
        if (JsonUtils.optJSONArray(tagJson, "111", (JSONArray) null) != null) {
            this.hasTag111 = true;
        }
        if (JsonUtils.optJSONArray(tagJson, "112", (JSONArray) null) != null) {
            this.hasTag112 = true;
        }
    }

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            this.id = JsonUtils.optInt(jsonObject, "id", 0);
            this.packageName = JsonUtils.optString(jsonObject, "pn", "");
            this.name = JsonUtils.optString(jsonObject, "name", "");
            this.videoUrl = JsonUtils.optString(jsonObject, "video", "");
            this.app = JsonUtils.optString(jsonObject, "app", "");
            this.url = JsonUtils.optString(jsonObject, "url", "");
            this.downloadType = JsonUtils.optInt(jsonObject, "dvt", 3);
            this.tips = JsonUtils.optString(jsonObject, "tips", "");
            this.itips = JsonUtils.optString(jsonObject, "itips", "");

            this.localPath = JsonUtils.optString(jsonObject, "path", "");
            this.downloadPath = JsonUtils.optString(jsonObject, "dpath", "");

            this.md5 = JsonUtils.optString(jsonObject, "md5", "");
            this.videoMd5 = JsonUtils.optString(jsonObject, "vmd5", "");


            this.io = JsonUtils.optInt(jsonObject, "io", 0);
            this.rsd = JsonUtils.optString(jsonObject, "rsd", "");

            this.extra = JsonUtils.optString(jsonObject, "e", "");

            this.track = JsonUtils.optString(jsonObject, "track", "");

        } catch (Throwable e) {

        }

    }
}
