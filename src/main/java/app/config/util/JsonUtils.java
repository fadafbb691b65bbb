/*
 * Wraps org.json lookups so that callers get a default value instead of an exception or a missing
 * object.
 */
package app.config.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON reads that never throw: a missing object or value gives the default.
 */
public class JsonUtils {

    public static JSONObject parse(String text) {
        // Null or empty text gives null, just like unparseable text, instead of throwing.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        // optInt also returns def when the value is missing or cannot be read as a number.
        return json.optInt(key, def);
    }

    public static String getString(JSONObject json, String key, String def) {
        // A JSON null counts as missing; without this check optString would return the text
        // "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static JSONObject getObject(JSONObject json, String key, JSONObject def) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        // A value of another type under the key, such as a string, also yields the default.
        return value == null ? def : value;
    }

    public static JSONArray getArray(JSONObject json, String key, JSONArray def) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value == null ? def : value;
    }

    public static JSONObject getObjectAt(JSONArray array, int index, JSONObject def) {
        JSONObject value = array == null ? null : array.optJSONObject(index);
        return value == null ? def : value;
    }
}
