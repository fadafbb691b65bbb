package app.ads.model;

import app.ads.callback.TransferListener;
import app.sdk.core.common.config.cache.AdDataSource;
import app.sdk.core.common.config.net.task.download.AdDownloader;
import app.config.util.ArrayUtil;
import app.config.util.JsonUtils;
import app.gif.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Cached ad entry. toJson and loadFromJson round-trip the fields that are persisted; the listener
 * and downloader are not stored.
 */
public class AdItem implements AdDataSource {

    public boolean loaded;

    public String adId;

    public String adName;

    public String adText;

    public String adIcon;

    public String adBanner;

    public String savePath;

    public String adUrl;

    private TransferListener listener;

    /**
     * One day: 24 * 3600 * 1000 = 86,400,000 ms.
     */
    private long expireMillis = 86400000L;

    private AdDownloader downloader;

    private final String keyId = "id";
    private final String keyName = "name";
    private final String keyAdText = "adtext";
    private final String keySiu = "siu";
    private final String keyBanner = "banner";
    private final String keySpath = "spath";
    private final String keyUrl = "url";
    private final String keyData = "data";

    public AdAssetInfo asset;

    public int adIndex;

    public AdItem() {
        this.loaded = false;
    }


    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(keyId, adId);
            jsonObject.put(keyName, adName);
            jsonObject.put(keyAdText, adText);
            jsonObject.put(keySiu, adIcon);
            jsonObject.put(keyBanner, adBanner);

            // An attached downloader's file path takes precedence over savePath when persisting.
            if (downloader != null) {
                jsonObject.put(keySpath, downloader.getFile().getPath());
            } else {
                jsonObject.put(keySpath, savePath);
            }
            if (asset != null) {
                jsonObject.put(keyData, asset.toJson());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Returns null, not partial JSON, if any put fails.
            return null;
        }

        return jsonObject.toString();
    }

    public void setDownloader(AdDownloader downloader) {
        this.downloader = downloader;
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * Icon and banner are stored as rootPath plus the relative name, for example "/d/source/" +
     * "i.png" gives "/d/source/i.png". Fields before a failure keep their new values.
     */
    public void applyJson(JSONObject adInfo, String rootPath) {
        try {
            this.adId = JsonUtils.getString(adInfo, keyId, "");
            this.adName = JsonUtils.getString(adInfo, keyName, "");
            this.adText = JsonUtils.getString(adInfo, keyAdText, "");
            this.adIcon = rootPath + JsonUtils.getString(adInfo, keySiu, "");
            this.adBanner = rootPath + JsonUtils.getString(adInfo, keyBanner, "");
        } catch (Exception ex) {

        }
    }


    /**
     * Reads downloadPath/source/data.js. Returns true only when the file content is longer than 16
     * characters and gets parsed. It does not set loaded.
     */
    public boolean loadFromDir(AdAssetInfo adAssetInfo) {
        if (adAssetInfo == null) return false;
        boolean result = false;
        try {
            String dir = adAssetInfo.downloadPath + File.separator + "source/";
            File dataFile = new File(dir + "data.js");
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(dataFile);

            } catch (FileNotFoundException e) {
            }

            String adData = null;
            try {
                adData = StreamUtils.readString(fileInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The asset is attached even when data.js is missing or too short.
            this.asset = adAssetInfo;

            if (!ArrayUtil.isEmpty(new String[]{adData}) && adData.length() > 16) {
                // data.js wraps its JSON in a YM.EXPORTS.start(...) call
                adData = adData.replace("YM.EXPORTS.start(", "");
                // Strips the closing ");" and any trailing whitespace, so
                // "YM.EXPORTS.start({...});\n" becomes "{...}".
                adData = adData.replaceAll("\\);\\s*$", "");
                JSONObject jsonObject = JsonUtils.parse(adData);
                applyJson(jsonObject, dir);

                // adUrl is copied from the asset, not read from data.js.
                this.adUrl = adAssetInfo.url;
                result = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean loadFromJson(String jsonStr) {
        try {
            JSONObject jsonObject = JsonUtils.parse(jsonStr);
            adId = JsonUtils.getString(jsonObject, keyId, "");
            adName = JsonUtils.getString(jsonObject, keyName, "");
            adText = JsonUtils.getString(jsonObject, keyAdText, "");
            adIcon = JsonUtils.getString(jsonObject, keySiu, "");
            adBanner = JsonUtils.getString(jsonObject, keyBanner, "");

            savePath = JsonUtils.getString(jsonObject, keySpath, "");

            String data = JsonUtils.getString(jsonObject, keyData, "");
            JSONObject assetJson = JsonUtils.parse(data);
            asset = new AdAssetInfo();
            asset.parseJson(assetJson);
            // Only this path marks the item as loaded.
            loaded = true;

            this.adUrl = asset.url;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public long getExpireMillis() {
        return expireMillis;
    }

    @Override
    public String getAppKey() {
        return "XIWJ09SK";
    }

    public TransferListener getListener() {
        return listener;
    }

    public AdDownloader getDownloader() {
        return downloader;
    }

    /**
     * Uses different key names from toJson ("info", "icon", "img"), so the two formats are not
     * interchangeable.
     */
    public JSONObject toInfoJson() {
        JSONObject obj = new JSONObject();
        try {

            obj.put("id", this.adId);
            obj.put("name", this.adName);
            obj.put("info", this.adText);
            obj.put("icon", this.adIcon);
            obj.put("img", this.adBanner);

        } catch (Throwable e) {

            e.printStackTrace();
            return null;

        }
        return obj;
    }

}
