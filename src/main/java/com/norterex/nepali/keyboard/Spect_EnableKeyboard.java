/*
 * Asks the user to enable this keyboard in the system input method settings. On create it animates
 * the enable button, requests an interstitial, and asks for one native ad that is bound and slid
 * in when it arrives. Tapping enable shows the interstitial and then opens input method settings.
 * Every onResume checks whether an enabled input method belongs to this package and, if so, moves
 * on to Spect_SetKeyboard. Back opens Exit_Dialog_Activity.
 */
package com.norterex.nepali.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norterex.nepali.Exit_Dialog_Activity;
import com.norterex.nepali.keyboard.ads.AdCloseListener;
import com.norterex.nepali.keyboard.ads.InterstitialAds;

import de.hdodenhof.circleimageview.CircleImageView;

public class Spect_EnableKeyboard extends androidx.appcompat.app.AppCompatActivity {

    Button enableButton;
    TextView adTextView,waitTextView;
    LottieAnimationView progressAnimation;
    String logTag="Ads_";
    NativeAdView nativeAdView;

    /**
     * Binds the ad to this layout's views by id, hides each optional view whose value is null, and
     * attaches the ad after its asset views are registered.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        NativeAdView adView = findViewById(R.id.nativeAdview);
        TextView tvAdTitle = findViewById(R.id.tvAdTitle);
        CircleImageView iconImage = findViewById(R.id.ivAdIcon);
        TextView tvAdBody = findViewById(R.id.tvAdBody);
        Button cta = findViewById(R.id.ad_call_to_action);
        MediaView adMedia = findViewById(R.id.ad_media);
        tvAdTitle.setText(nativeAd.c());
        adView.setMediaView(adMedia);

        // Listen for the Media Child View changes. This only scales images, not videos
        adMedia.setOnHierarchyChangeListener(new
                                                     ViewGroup.OnHierarchyChangeListener() {
                                                         @Override
                                                         public void onChildViewAdded(View parent, View child) {
                                                             if (child instanceof ImageView) {
                                                                 ImageView imageView = (ImageView) child;
                                                                 imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                             }
                                                         }
                                                         @Override
                                                         public void onChildViewRemoved(View parent, View child) {}
                                                     });

        if (nativeAd.a() == null) {
            tvAdBody.setVisibility(View.GONE);
        } else {
            tvAdBody.setText(nativeAd.a());
        }

        if (nativeAd.d() == null) {
            iconImage.setVisibility(View.GONE);
        } else {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setImageDrawable(nativeAd.d().a());
        }

        if(nativeAd.b()==null){
            cta.setVisibility(View.GONE);
        }
        else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.b());
            adView.setCallToActionView(cta);
        }

        adView.setNativeAd(nativeAd);

        adTextView.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Walks every enabled input method without stopping early and returns true if any of them has
     * a package name equal to ourIme; an empty list gives false. The match is by package only, so
     * any input method from this package counts.
     */
    boolean isKeyboardEnabled(String ourIme) {
        boolean enabled = false;
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo imi : m.getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(ourIme)) {
                enabled = true;
            }
        }
        return enabled;
    }

    // for admob native ad
    public void loadNativeAd(Context context, int numberOfAds, String id, int
            TypeOfNativeAd, NativeAd.OnNativeAdLoadedListener loadListener) {

        AdLoader.Builder builder = new AdLoader.Builder(context, id);
        // Unlike the other screens' loaders, this one also attaches NativeAdOptions built with
        // TypeOfNativeAd.
        AdLoader adLoader = builder.forNativeAd(loadListener).withNativeAdOptions(
                new NativeAdOptions.Builder().d(true).b(TypeOfNativeAd).build()).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAds(request, numberOfAds);
        // Logged once the request is sent, not when an ad has loaded.
        Log.d(logTag,"Native Ad Request Sent");
    }

    /**
     * This screen is not finished, so it stays below the exit dialog; go back there calls finish
     * and returns here.
     */
    @Override
    public void onBackPressed() {
            Intent i = new Intent(Spect_EnableKeyboard.this, Exit_Dialog_Activity.class);
            startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_keyboard);
        enableButton = findViewById(R.id.btnEnableKeyboard);
        Animation animZoomIn_Out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin_out);
        enableButton.startAnimation(animZoomIn_Out);
        adTextView = findViewById(R.id.txtAdvertisement);
        progressAnimation = findViewById(R.id.progressBar);
        // Only the enable button is shown here; the progress animation and wait text start hidden.
        progressAnimation.setVisibility(View.GONE);
        enableButton.setVisibility(View.VISIBLE);
        waitTextView = findViewById(R.id.tv_wait);
        waitTextView.setVisibility(View.GONE);

        InterstitialAds.loadInterstitial(Spect_EnableKeyboard.this, getString(R.string.admob_interstitial));
        nativeAdView = findViewById(R.id.nativeAdview);
        //Hide the native ad view
        nativeAdView.setVisibility(View.INVISIBLE);
        loadNativeAd(this,1,getString(R.string.admob_native),1,new NativeAd.OnNativeAdLoadedListener(){
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(logTag,"Enable: Admob Native Loaded.");
                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                nativeAdView.setTranslationY(nativeAdView.getHeight());
                nativeAdView.animate().translationY(0).alpha(1)
                        .setDuration(500);
                Log.d( logTag,"Enable: Admob Native Shown.");
            }
        });

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAds.showInterstitial(Spect_EnableKeyboard.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        // Opens the system input method list; when the user comes back, onResume
                        // runs the enabled check again.
                        Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        startActivity(i);
                    }
                });

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, so a keyboard that is already enabled
        // skips this screen at once. finish keeps back on the next screen from returning here.
        if (isKeyboardEnabled(getPackageName())) {
            Intent i = new Intent(Spect_EnableKeyboard.this, Spect_SetKeyboard.class);
            startActivity(i);
            finish();
        }

    }
}
