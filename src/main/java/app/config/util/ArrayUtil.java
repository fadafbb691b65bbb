package app.config.util;

public class ArrayUtil {

    /**
     * True when there are no strings or one of them is null or "".
     */
    public static boolean isEmpty(String[] values) {
        // A null or empty array counts as empty, as does a single null or "" entry anywhere in it.
        if (values == null || values.length == 0) {
            return true;
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
