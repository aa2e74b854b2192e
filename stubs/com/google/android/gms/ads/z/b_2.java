// Stand-in for the ads SDK's shrunk interstitial load callback.
package com.google.android.gms.ads.z;

import com.google.android.gms.ads.l;

public abstract class b_2 {
    /** The load failed. */
    public void a(l error) {
    }

    /** The ad loaded. */
    public void b(a_2 ad) {
    }
}
