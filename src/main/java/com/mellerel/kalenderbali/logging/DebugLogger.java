package com.mellerel.kalenderbali.logging;

import android.util.Log;

/**
 * Debug logging utility for KalenderBali app.
 * A message passes only when logging is enabled and the current level is at or below the method's threshold.
 */
public class DebugLogger {

    /** Enable debug logging */
    public static boolean enabled;

    /** Current log level threshold */
    public static int level = 161;

    /** Logs when level <= 162 */
    public static void verbose(String cn, String s) {
        // With the default level of 161 every method passes its check, since the lowest threshold
        // is 162. At level 164 only debug, exception and info pass.
        if (enabled && level <= 162) {
            print(cn + " " + s);
        }
    }

    /** Logs when level <= 165 */
    public static void debug(String cn, String s) {
        if (enabled && level <= 165) {
            print(cn + " " + s);
        }
    }

    /** Logs when level <= 163 */
    public static void warning(String cn, String s) {
        if (enabled && level <= 163) {
            print(cn + " " + s);
        }
    }

    /** Logs with stack trace when level <= 165 */
    public static void exception(String cn, String s, Throwable e) {
        if (enabled && level <= 165) {
            print(cn + " " + s + "\n" + Log.getStackTraceString(e));
        }
    }

    /** Logs when level <= 164 */
    public static void info(String cn, String s) {
        if (enabled && level <= 164) {
            print(cn + " " + s);
        }
    }

    /** Output sink; intentionally does nothing. */
    public static void print(String msg) {
    }
}
