/*
 * Writes the keyboard's starting boolean preferences through PreferenceStore, turning vibrate, key
 * preview, prediction and sound on and auto-complete off, then sets isPrefSet after those five
 * values.
 */
package com.norterex.nepali.keyboard;

import android.content.Context;

import com.norterex.nepali.keyboard.util.PreferenceStore;

public class PreferenceDefaults {


    public static void setDefaults(Context context) {
        PreferenceStore.getInstance(context).putBoolean("prefVibrate", true);
        PreferenceStore.getInstance(context).putBoolean("prefKeyPreview", true);
        PreferenceStore.getInstance(context).putBoolean("prefPrediction", true);
        PreferenceStore.getInstance(context).putBoolean("prefSound", true);
        PreferenceStore.getInstance(context).putBoolean("prefAutoComplate", false);

        PreferenceStore.getInstance(context).putBoolean("isPrefSet", true);

    }

}
