package app.ads.model;

import android.content.Context;

import app.config.util.JsonUtils;
import app.gif.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad asset record persisted via toJson and restored via parseJson. Both use the same short keys,
 * so a key renamed in one must be renamed in the other.
 */
public class AdAssetInfo extends AdInfo {

    public String downloadPath;

    public String localPath;

    public String videoUrl;

    public String videoMd5;

    public int downloadType;

    /**
     * Tag flags start false. checkTags only ever sets them to true and never resets them.
     */
    public boolean hasTag110 = false;

    public boolean hasTag111 = false;

    public boolean hasTag112 = false;

    public AdAssetInfo() {
        super();
    }

    /**
     * Keys must match parseJson, for example "pn" for packageName and "dvt" for downloadType.
     * Entries already put are kept if a later put throws.
     */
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

    /**
     * Loads tags only when tagJson is still null. A tag counts as present when its key holds an
     * array.
     */
    public void checkTags(Context context) {
        if (tagJson == null) {
            this.loadTags(context);
        }

        if (JsonUtils.getArray(tagJson, "110", null) != null) {
            this.hasTag110 = true;
        }
        if (JsonUtils.getArray(tagJson, "111", null) != null) {
            this.hasTag111 = true;
        }
        if (JsonUtils.getArray(tagJson, "112", null) != null) {
            this.hasTag112 = true;
        }
    }

    /**
     * A null input leaves every field unchanged. A failure part-way through leaves the fields
     * before it assigned.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            this.id = JsonUtils.getInt(jsonObject, "id", 0);
            this.packageName = JsonUtils.getString(jsonObject, "pn", "");
            this.name = JsonUtils.getString(jsonObject, "name", "");
            this.videoUrl = JsonUtils.getString(jsonObject, "video", "");
            this.app = JsonUtils.getString(jsonObject, "app", "");
            this.url = JsonUtils.getString(jsonObject, "url", "");
            // A missing "dvt" defaults to 3, unlike the other int fields, which default to 0.
            this.downloadType = JsonUtils.getInt(jsonObject, "dvt", 3);
            this.tips = JsonUtils.getString(jsonObject, "tips", "");
            this.itips = JsonUtils.getString(jsonObject, "itips", "");

            this.localPath = JsonUtils.getString(jsonObject, "path", "");
            this.downloadPath = JsonUtils.getString(jsonObject, "dpath", "");

            this.md5 = JsonUtils.getString(jsonObject, "md5", "");
            this.videoMd5 = JsonUtils.getString(jsonObject, "vmd5", "");


            this.io = JsonUtils.getInt(jsonObject, "io", 0);
            this.rsd = JsonUtils.getString(jsonObject, "rsd", "");

            this.extra = JsonUtils.getString(jsonObject, "e", "");

            this.track = JsonUtils.getString(jsonObject, "track", "");

        } catch (Throwable e) {

        }

    }
}
