/*
 * Keeps a single Context in a public static field, set through setAppContext and read directly by
 * any caller.
 */
package com.norterex.nepali.keyboard;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
