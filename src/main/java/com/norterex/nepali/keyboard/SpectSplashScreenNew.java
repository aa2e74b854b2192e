/*
 * Acts as the second splash screen, showing a wait animation and text while an interstitial is
 * requested. After four seconds a posted Runnable hides them and shows the go button. Tapping it
 * calls showInterstitial, and only from the close callback is Spect_EnableKeyboard started and
 * this screen finished.
 */
package com.norterex.nepali.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norterex.nepali.keyboard.ads.AdCloseListener;
import com.norterex.nepali.keyboard.ads.InterstitialAds;

public class SpectSplashScreenNew extends androidx.appcompat.app.AppCompatActivity {

    LottieAnimationView animationView, goButton, logoAnimation;
    TextView appNameView, waitTextView;
    boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jazi_splash_screen_new);
        // Reset on every create, so the four-second swap below shows the go button unless it is
        // set before then.
        adShown = false;

        goButton = findViewById(R.id.lottie_btn_go);
        animationView = findViewById(R.id.animationView);
        appNameView = findViewById(R.id.tvAppname);
        logoAnimation = findViewById(R.id.lottie_logo);
        waitTextView = findViewById(R.id.tv_wait);
        appNameView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.VISIBLE);
        goButton.setVisibility(View.GONE);
        waitTextView.setVisibility(View.VISIBLE);

        // Requested at once, so the load has the four-second wait to run before the go button can
        // be tapped.
        InterstitialAds.loadInterstitial(this, getString(R.string.admob_interstitial));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only in onAdClosed; until that callback runs, the tap leaves
                // the user on this screen.
                InterstitialAds.showInterstitial(SpectSplashScreenNew.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(SpectSplashScreenNew.this, Spect_EnableKeyboard.class);
                        startActivity(i);
                        // Finished so that back from the keyboard-enable screen does not return to
                        // this splash.
                        finish();
                    }
                });

            }
        });

        // After four seconds, replace the waiting views with the go button
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 4000 ms after create and changes views only while
                // adShown is false.
                if (!adShown) {
                    // Show the go button
                    animationView.setVisibility(View.GONE);
                    waitTextView.setVisibility(View.GONE);
                    goButton.setVisibility(View.VISIBLE);
                }
            }
        }, 4000);


    }
}
