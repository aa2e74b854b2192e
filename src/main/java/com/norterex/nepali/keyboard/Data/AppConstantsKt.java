/*
 * Holds preference key strings and exposes the user-change and selected-theme keys through static
 * getters, so every reader and writer uses one spelling.
 */
package com.norterex.nepali.keyboard.Data;

import androidx.annotation.Keep;

public final class AppConstantsKt {

    static private String userChangeSettingKey ="userChangeSetting";
    static private final String selectedThemeKey = "selected_theme";
    public static String getUserChangeSettingKey() {
        return userChangeSettingKey;
    }

    @Keep
    private static final String AGREED_WITH_TERMS_CONDITIONS = "agreed_with_terms";

    public static String getSelectedThemeKey() {
        return selectedThemeKey;
    }
}
