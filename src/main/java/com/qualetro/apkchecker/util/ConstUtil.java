/*
 * Turns an Android API level integer into a readable platform release label with one static switch
 * lookup. Levels that no case covers fall back to the shared UNKNOWN field.
 */
package com.qualetro.apkchecker.util;

public class ConstUtil {
    /**
     * Fallback for any level the switch does not list. It is not final, so reassigning it changes
     * what every later unmatched call returns.
     */
    private static String UNKNOWN = "";

    /**
     * For example, 19 gives "Android 4.4", while 24, 0 or a negative level matches no case and
     * returns UNKNOWN.
     */
    public static String getSDKIntStr(int sdkInt) {
        String sdkStr = UNKNOWN;
        // Each case sets the label and then breaks. Dropping a break would fall through and
        // overwrite the label with the next case's text.
        switch (sdkInt) {
            case 1:
                sdkStr = "Android 1.0";
                break;
            case 2:
                sdkStr = "Android 1.1";
                break;
            case 3:
                sdkStr = "Android 1.5";
                break;
            case 4:
                sdkStr = "Android 1.6";
                break;
            case 5:
                sdkStr = "Android 2.0";
                break;
            case 6:
                sdkStr = "Android 2.0.1";
                break;
            case 7:
                sdkStr = "Android 2.1.x";
                break;
            case 8:
                sdkStr = "Android 2.2.x";
                break;
            case 9:
                // One level can span several point releases, so the label lists them separated by
                // slashes.
                sdkStr = "Android 2.3/2.3.1/2.3.2";
                break;
            case 10:
                sdkStr = "Android 2.3.3/2.3.4";
                break;
            case 11:
                sdkStr = "Android 3.0.x";
                break;
            case 12:
                sdkStr = "Android 3.1.x";
                break;
            case 13:
                sdkStr = "Android 3.2";
                break;
            case 14:
                sdkStr = "Android 4.0/4.0.1/4.0.2";
                break;
            case 15:
                sdkStr = "Android 4.0.3/4.0.4";
                break;
            case 16:
                sdkStr = "Android 4.1/4.1.1";
                break;
            case 17:
                sdkStr = "Android 4.2/4.2.2";
                break;
            case 18:
                sdkStr = "Android 4.3";
                break;
            case 19:
                sdkStr = "Android 4.4";
                break;
            case 20:
                sdkStr = "Android 4.4W";
                break;
            case 21:
                sdkStr = "Android 5.0";
                break;
            case 22:
                sdkStr = "Android 5.1.1";
                break;
            case 23:
                sdkStr = "Android 6.0";
                break;
            // Build.VERSION_CODES.CUR_DEVELOPMENT
            case 10000:
                // The development sentinel gets "?" instead of a release name, which keeps it
                // distinct from unmatched levels.
                sdkStr = "?";
                break;
        }
        return sdkStr;
    }
}
