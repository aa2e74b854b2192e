// Stand-in for the ads SDK's shrunk full-screen content callback; never called here, as no ad shows.
package com.google.android.gms.ads;

public abstract class k {
    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 error) {
    }
}
