/*
 * Writes debug log lines under a tag prefixed with "pakplagetypelog_", optionally followed by the
 * exception's full stack trace.
 */
package com.norterex.nepali.keyboard.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    public static void logDebugWithException(String tag, String message, Exception e){
        Log.d("pakplagetypelog_" + tag, message + ": " + stackTraceToString(e));
    }
    public static void logDebug(String tag, String message){
        Log.d("pakplagetypelog_" + tag, message);
    }

    /**
     * The trace is printed into an in-memory StringWriter and returned as one multi-line string.
     */
    private static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw,true);
        e.printStackTrace(pw);
        return sw.getBuffer().toString();
    }
}
