package app.gif;

public class ErrorCodes {

    /**
     * Describes the result code of an ad server answer (0 is success).
     */
    public static String describe(int code) {
        switch (code) {
            // Any code other than 0 and -1 is reported as a server error carrying its number.
            case 0:
                return "ok";
            case -1:
                return "no valid answer";
            default:
                return "server error " + code;
        }
    }
}
