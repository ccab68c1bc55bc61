/*
 * Sends every message under the single tag "OPTIMUS" with the text "tag.method", so the tag
 * argument becomes part of the message.
 */
package app.ui.helpers;

import android.util.Log;

public class Logger {

    private static final String TAG = "OPTIMUS";

    public static void debug(String tag, String method) {
        Log.d(TAG, tag + "." + method);
    }

    public static void info(String tag, String method) {
        Log.i(TAG, tag + "." + method);
    }

    public static void error(String tag, String method, Throwable throwable) {
        Log.e(TAG, tag + "." + method, throwable);
    }

    /**
     * Discards its arguments and logs nothing.
     */
    public static void quiet(String tag, String method) {
//        -- do nothing
    }

    public static void warn(String tag, String method, Throwable throwable) {
        Log.w(TAG, tag + "." + method, throwable);
    }

}
