package app.config.crypto;

import java.security.MessageDigest;

public class HashUtil {

    /**
     * MD5 of the text as 32 lower-case hex digits (used as a cache file name).
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Each byte becomes two hex digits: 0xff & -1 gives 255, which prints as "ff". 16
            // bytes give 32 characters.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the result is the decimal hashCode. It is still
            // stable for the same text, but shorter.
            return String.valueOf(text.hashCode());
        }
    }
}
