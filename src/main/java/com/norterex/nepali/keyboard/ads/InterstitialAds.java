/*
 * Keeps one interstitial ad in static state shared by every caller and by the anonymous callbacks.
 * loadInterstitial records the context and unit id, then sends a request unless one is already
 * loading or loaded. showInterstitial passes the activity to the stored ad's d method when
 * isLoaded is set; otherwise it calls the listener at once and requests a new load. Callers should
 * continue their own flow from onAdClosed.
 */
package com.norterex.nepali.keyboard.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;

public class InterstitialAds {
    static boolean isLoaded = false;
    static boolean isLoading = false;
    static boolean loadFinished = false;
    static String adUnitId;
    /**
     * Set by the b override of the request callback and reset to null by its a override.
     */
    static com.google.android.gms.ads.z.a_2 interstitialAd;
    static String logTag = "Ads_";
    static Context appContext;

    /**
     * Both arguments are stored even when no request is sent, so later automatic re-loads use the
     * context and id from the latest call.
     */
    public static void loadInterstitial(Context context, String Id) {
        try {
            appContext = context;
            adUnitId = Id;
            if (isLoading || isLoaded) {
                Log.d(logTag, "Interstitial Already Loaded. Request not Sent.");
            } else {
                Log.d(logTag, "Interstitial Load Request Sent.");
                f_2 adRequest = new f_2.a_2().c();
                // Set before the asynchronous request, so a second call made before either
                // override runs sends no duplicate request.
                isLoading = true;
                com.google.android.gms.ads.z.a_2.a(appContext, adUnitId, adRequest, new com.google.android.gms.ads.z.b_2() {
                    @Override
                    public void a(l loadAdError) {
                        Log.d(logTag, "Interstitial Failed to Load." + loadAdError.c());
                        InterstitialAds.interstitialAd = null;
                        isLoaded = false;
                        isLoading = false;
                        loadFinished = true;
                    }

                    @Override
                    public void b(com.google.android.gms.ads.z.a_2 ad) {
                        InterstitialAds.interstitialAd = ad;
                        Log.d(logTag, "Insterstitial Loaded.");
                        isLoaded = true;
                        loadFinished = true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLoading = false;
        }
    }

    public static void showInterstitial(Activity activity, AdCloseListener listener) {
        try {
            if (isLoaded) {
                interstitialAd.d(activity);
                Log.d(logTag, "Interstitial Shown.");
                // Both flags are cleared right after d is called on the stored ad, so the next
                // loadInterstitial call sends a new request.
                isLoaded = false;
                isLoading = false;
                interstitialAd.b(new k() {
                    @Override
                    public void b() {
                        super.b();
                        Log.d(logTag, "Interstitial Closed.");
                        listener.onAdClosed();
                        // Starts a new load with the stored context and id, so an ad can be ready
                        // for the next show.
                        loadInterstitial(appContext, adUnitId);
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a_2 adError) {
                        super.c(adError);
                        Log.d(logTag, "Interstitial Failed to Show.");
                        // This override calls the listener but starts no new load; isLoaded is
                        // already false, so a later showInterstitial call requests one.
                        listener.onAdClosed();
                    }

                });
            } else {
                Log.d(logTag, "Interstitial was not Loaded.");
                listener.onAdClosed();
                loadInterstitial(appContext, adUnitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
