// Stand-in for the ads SDK's native ad (shrunk and plain getter names); never delivered here.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** Body text. */
    public abstract String a();

    /** Call to action. */
    public abstract String b();

    /** Headline. */
    public abstract String c();

    /** Icon. */
    public abstract Image d();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract static class Image {
        public abstract Drawable a();

        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
