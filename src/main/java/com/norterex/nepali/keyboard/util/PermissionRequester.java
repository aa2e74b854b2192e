package com.norterex.nepali.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norterex.nepali.keyboard.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PermissionRequester {
    /**
     * Used start settings activity of the application to enable permission
     *
     * @param activity activity of the current window
     */
    public static final void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI for this app, with no fragment, so the details screen shows this
        // package.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The settings screen is started for a result with request code 101. Any result handling
        // must match that code.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * This is used do multiple permission request in really simple and easy way
     *
     * @param activity activity instance of the window
     * @param context contex of that window activity
     * @param onSuccess a listener labda function that gets called when permission request succeeds
     * @param onDenied a listener labda function that gets called when permission request is denied
     * @param allPerms all permissions that are to be request all at once
     */
    public static final void requestPermissions(final Activity activity, Context context, final Function1<? super String, Unit> onSuccess,  final Function0<Unit> onDenied, String... allPerms) {
        final class GrantedCallback extends Lambda<Unit> implements Function1<List<? extends String>, Unit> {
            GrantedCallback() {
                super(1);
            }

            @Override
            public Unit invoke(List<? extends String> permissions) {
                this.handle(permissions);
                return Unit.INSTANCE;
            }

            public final void handle(List<? extends String> permissions) {
                Iterator<? extends String> iterator = permissions.iterator();

                while (iterator.hasNext()) {
                    // The success callback runs once per permission in the list, in list order.
                    onSuccess.invoke(iterator.next());
                }

            }
        }
        final GrantedCallback grantedCallback = new GrantedCallback();


        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        c.b.a_2.a_3 builder = c.b.a_2.b((FragmentActivity) context);
        // Passes a copy of the array, so later changes to the caller's array do not reach the
        // builder.
        builder.h(Arrays.copyOf(allPerms, allPerms.length));
        final class DeniedCallback extends Lambda<Unit> implements Function1<List<? extends String>, Unit> {
            DeniedCallback() {
                super(1);
            }

            @Override
            public Unit invoke(List<? extends String> permissions) {
                this.handle(permissions);
                return Unit.INSTANCE;
            }

            public final void handle(List<? extends String> permissions) {
                // The denied callback takes no argument, so it runs once per denied permission
                // without knowing which one. A single toast follows, however many were denied.
                for (String str:permissions){
                    onDenied.invoke();
                }

                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.permisson_denied), Toast.LENGTH_LONG).show();

            }
        }
        final DeniedCallback deniedCallback = new DeniedCallback();
        builder.b(grantedCallback);

        // Opens the app settings so the user can grant the permissions there
        final class OpenSettingsCallback extends Lambda<Unit> implements Function1<List<? extends String>, Unit> {
            OpenSettingsCallback() {
                super(1);
            }

            @Override
            public Unit invoke(List<? extends String> permissions) {
                this.handle(permissions);
                return Unit.INSTANCE;
            }

            public final void handle(List<? extends String> permissions) {
                // Settings open whatever the list holds, even when it is empty.
                openAppSettings(activity);

            }
        }
        final OpenSettingsCallback openSettingsCallback = new OpenSettingsCallback();
        builder.d(deniedCallback);

        builder.e(openSettingsCallback);
        // All three callbacks are registered on the builder before this final call.
        builder.a();
    }
}
