// Stand-in for the ads SDK's native-ad options; they change nothing here.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public Builder d(boolean value) {
            return this;
        }

        public Builder b(int value) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
