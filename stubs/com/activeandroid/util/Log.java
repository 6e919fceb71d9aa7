// Stands in for ActiveAndroid's Log: the switch for logging the SQL that the stand-in runs.
package com.activeandroid.util;

public final class Log {

    private static boolean enabled;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        Log.enabled = enabled;
    }

    public static void v(String message) {
        if (enabled) {
            android.util.Log.v("ActiveAndroid", message);
        }
    }
}
