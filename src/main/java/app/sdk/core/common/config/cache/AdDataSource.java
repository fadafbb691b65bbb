package app.sdk.core.common.config.cache;

/**
 * An ad record that can be cached as JSON.
 */
public interface AdDataSource {

    /**
     * Gives the text that loadFromJson reads back.
     */
    String toJson();

    boolean loadFromJson(String json);

    long getExpireMillis();

    String getAppKey();
}
