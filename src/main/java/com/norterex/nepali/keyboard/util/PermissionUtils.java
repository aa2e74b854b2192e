package com.norterex.nepali.keyboard.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    /**
     * Used to check multiple permissions at once
     *
     * @param context context of the activity
     * @param permissions all permissions
     * @return true if all permissions are granted else false when any one of the permission is not granted
     */
    public static final boolean hasPermissions(Context context, String... permissions) {
        // A null context or an empty permission list skips the check and reports true.
        if (context != null && permissions.length != 0) {
            for(String permission : permissions) {
                // Any nonzero result for a single permission fails the whole check.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }
}
