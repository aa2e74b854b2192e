package com.norterex.nepali.keyboard.util;

import android.content.Context;
import android.os.AsyncTask;

import com.norterex.nepali.keyboard.AppContextHolder;
import com.norterex.nepali.keyboard.PreferenceDefaults;

/**
 * First-run setup, so that a screen opened straight from the keyboard finds it done: stores the
 * application context when none is held and writes the default preferences once. Callers start it
 * and go on without waiting for it.
 */
public class AppSetupTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String appName;

    public AppSetupTask(Context context, String appName) {
        this.context = context.getApplicationContext();
        this.appName = appName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (AppContextHolder.appContext == null) {
            AppContextHolder.setAppContext(context);
        }
        if (!PreferenceStore.getInstance(context).getBoolean("isPrefSet")) {
            PreferenceDefaults.setDefaults(context);
            LogUtils.logDebug(appName, "Default preferences written.");
        }
        LogUtils.logDebug(appName, "App setup done.");
        return null;
    }
}
