// Stand-in for the ads SDK's shrunk interstitial: the network never fills, so every load fails.
package com.google.android.gms.ads.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;

public abstract class a_2 {
    /** Reports "no fill" to the callback on the main thread. */
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new l("no fill")));
    }

    /** Shows the ad. */
    public abstract void d(Activity activity);

    /** Sets the callback for the shown ad. */
    public abstract void b(k callback);
}
