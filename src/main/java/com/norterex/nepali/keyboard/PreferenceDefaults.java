package com.norterex.nepali.keyboard;

import android.content.Context;

import com.norterex.nepali.keyboard.util.PreferenceStore;

public class PreferenceDefaults {


    /**
     * Writes the first-run values. Autocomplete starts off and the rest on. isPrefSet goes last,
     * marking defaults as applied.
     */
    public static void setDefaults(Context context) {
        PreferenceStore.getInstance(context).putBoolean2("prefVibrate", true);
        PreferenceStore.getInstance(context).putBoolean2("prefKeyPreview", true);
        PreferenceStore.getInstance(context).putBoolean2("prefPrediction", true);
        PreferenceStore.getInstance(context).putBoolean2("prefSound", true);
        PreferenceStore.getInstance(context).putBoolean2("prefAutoComplate", false);

        PreferenceStore.getInstance(context).putBoolean2("isPrefSet", true);

    }

}
