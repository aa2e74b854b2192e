/*
 * Callback InterstitialAds invokes when its show flow ends, whether an ad appeared or not.
 */
package com.norterex.nepali.keyboard.ads;

public interface AdCloseListener {
    void onAdClosed();
}
