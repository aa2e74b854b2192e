/*
 * Onboarding screen that asks the user to pick this package's keyboard as the default input
 * method, then replaces itself with Spect_MainActivity. onCreate shows a pulsing select button,
 * hides the wait text and progress animation, and starts interstitial and native ad loads. Tapping
 * the button shows the interstitial and opens the system input method picker from its close
 * callback. redirectIfSelected runs on every resume and focus change and checks the default input
 * method setting; launchedMain keeps the hand-off to a single launch.
 */
package com.norterex.nepali.keyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norterex.nepali.Exit_Dialog_Activity;
import com.norterex.nepali.keyboard.ads.AdCloseListener;
import com.norterex.nepali.keyboard.ads.InterstitialAds;

import de.hdodenhof.circleimageview.CircleImageView;

public class Spect_SetKeyboard extends AppCompatActivity {

    Button setKeyboardButton;
    TextView adStatusText;
    TextView waitText;
    LottieAnimationView progressBar;
    NativeAdView nativeAdView;
    String logTag = "Ads_";
    /**
     * Starts true and is cleared after the first redirect, so the resume and focus callbacks
     * cannot both start the main screen.
     */
    boolean launchedMain = true;
    ProgressDialog progressDialog;

    /**
     * Same binding as the main screen: optional views are hidden when their ad value is null, and
     * the call-to-action is registered only when shown.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        NativeAdView nativeAdView = findViewById(R.id.nativeAdview);

        TextView tvAdTitle = findViewById(R.id.tvAdTitle);
        CircleImageView ivAdIcon = findViewById(R.id.ivAdIcon);
        TextView tvAdBody = findViewById(R.id.tvAdBody);
        Button btnAdCall = findViewById(R.id.ad_call_to_action);
        MediaView mediaView = findViewById(R.id.ad_media);


        tvAdTitle.setText(nativeAd.c());
        nativeAdView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        if (nativeAd.a() != null) tvAdBody.setText(nativeAd.a());
        else tvAdBody.setVisibility(View.GONE);

        if (nativeAd.d() == null) ivAdIcon.setVisibility(View.GONE);
        else {
            ivAdIcon.setVisibility(View.VISIBLE);
            ivAdIcon.setImageDrawable(nativeAd.d().a());
        }

        if (nativeAd.b() == null) btnAdCall.setVisibility(View.GONE);
        else {
            btnAdCall.setVisibility(View.VISIBLE);
            btnAdCall.setText(nativeAd.b());
            nativeAdView.setCallToActionView(btnAdCall);
        }

        nativeAdView.setNativeAd(nativeAd);
        adStatusText.setVisibility(View.GONE);
        nativeAdView.setVisibility(View.VISIBLE);
    }

    /**
     * DEFAULT_INPUT_METHOD holds the current keyboard's component name; containing our package
     * name means this keyboard is selected. Example: the picker closes with this keyboard chosen,
     * the focus change calls this, the main screen starts, this activity finishes and launchedMain
     * turns false, so a following call does nothing.
     */
    public void redirectIfSelected() {
        String current_keyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (current_keyboard != null && current_keyboard.contains(getPackageName()) && launchedMain == true) {
            startActivity(new Intent(Spect_SetKeyboard.this, Spect_MainActivity.class));
            finish();
            launchedMain = false;
        }
    }

    public void loadNativeAd(Context context, int maxAdsToLoad, String admobKeys, int loadAdOptions, NativeAd.OnNativeAdLoadedListener OnNativeAdLoad) {

        AdLoader.Builder builder = new AdLoader.Builder(context, admobKeys);
        builder.forNativeAd(OnNativeAdLoad);

        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), maxAdsToLoad);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Dialog_Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_keyboard);
        setKeyboardButton = findViewById(R.id.btnSetKeyboard);

        // Load the Animation
        Animation zoomin_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin_out);
        // The pulse draws the user to the only action on this screen.
        setKeyboardButton.startAnimation(zoomin_out);

        progressDialog = new ProgressDialog(Spect_SetKeyboard.this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);

        waitText = findViewById(R.id.tv_wait);

        // The wait text and progress animation start hidden, with the select button visible.
        waitText.setVisibility(View.GONE);
        adStatusText = findViewById(R.id.txtAdvertisement);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        setKeyboardButton.setVisibility(View.VISIBLE);

        InterstitialAds.loadInterstitial(this, this.getString(R.string.admob_interstitial));

        nativeAdView = findViewById(R.id.nativeAdview);
        // Kept laid out but unseen until the ad loads, so its height is known for the slide-in.
        nativeAdView.setVisibility(View.INVISIBLE);

        loadNativeAd(Spect_SetKeyboard.this, 1, this.getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(logTag, "Set Keyboard: Admob Native Loaded.");
                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                nativeAdView.setTranslationY(nativeAdView.getHeight());
                nativeAdView.animate().translationY(0f).alpha(1.0f).setDuration(500);
                Log.d(logTag, "Set Keyboard: Admob Native Shown.");
            }
        });

        setKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only from onAdClosed, after InterstitialAds reports the ad
                // closed.
                InterstitialAds.showInterstitial(Spect_SetKeyboard.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        ((InputMethodManager) Spect_SetKeyboard.this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE))
                                .showInputMethodPicker();
                    }
                });
            }
        });

    }

    /**
     * Catches a return from elsewhere with this keyboard already selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        redirectIfSelected();
    }

    /**
     * The picker is a dialog over this screen, so its dismissal shows up as a focus change rather
     * than a resume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        redirectIfSelected();
    }


}
