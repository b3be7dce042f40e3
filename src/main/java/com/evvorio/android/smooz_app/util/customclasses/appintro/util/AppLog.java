package com.evvorio.android.smooz_app.util.customclasses.appintro.util;

import android.util.Log;

/**
 * A utility class for logging different pieces of information to logcat.
 * <p>
 * Error messages can be printed by calling error(); debug() prints nothing.
 * <p>
 * A tag for a class can be built with tagOf().
 */
public class AppLog {

    private static final int TRIM_OFFSET = 5;

    /**
     * Keeps the five-character prefix plus the tag within 23 characters. A 19-character name like
     * QuickAccessActivity becomes "Log: QuickAccessActivi".
     */
    private static String formatTag(String tag) {
        if(tag.length() > 23 - TRIM_OFFSET) {
            return "Log: " + tag.substring(0, 23 - TRIM_OFFSET - 1);
        }
        return "Log: " + tag;
    }

    /**
     * Arguments are accepted and ignored, so callers may leave debug calls in place.
     */
    public static void debug(String tag, Object... messages) {
        // Debug logging is disabled.
    }

    public static void error(String tag, Object... messages) {
        printLog(tag, Log.ERROR, null, messages);
    }

    public static String tagOf(Class clazz) {
        return formatTag(clazz.getSimpleName());
    }

    private static void printLog(String tag, int priority, Throwable throwable, Object... messages) {
        // A lone message with no throwable goes straight through toString(), so it must not be
        // null.
        if (throwable == null
                && messages != null
                && messages.length == 1) {

            Log.println(priority, tag, messages[0].toString());
        } else {
            // Several messages are joined with no separator, and a null entry appears as "null".
            StringBuilder builder = new StringBuilder();
            if (messages != null) {
                for (Object message : messages) {
                    builder.append(message);
                }
            }
            if (throwable != null) {
                builder.append("\n");
                builder.append(Log.getStackTraceString(throwable));
            }
            Log.println(priority, tag, builder.toString());
        }
    }

}
