/*
 * Runs as the first launch screen. It stores this activity in AppContextHolder, writes default
 * preferences when the isPrefSet flag is false, starts Mobile Ads initialization and the setup
 * task, and then shows a loading animation. After six seconds the animation is swapped for a go
 * button that opens SpectSplashScreenNew and finishes this screen. A self-reposting Runnable runs
 * on the field handler until onDestroy removes it.
 */
package com.norterex.nepali.keyboard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norterex.nepali.keyboard.util.AppSetupTask;
import com.norterex.nepali.keyboard.util.PreferenceStore;

public class SpectSplashScreen extends androidx.appcompat.app.AppCompatActivity {

    LottieAnimationView animationView, goButtonAnimation;
    String logTag = "Ads_";
    /**
     * Created as a field while the activity is built on the main thread, so its Runnables run
     * there.
     */
    Handler handler = new Handler();
    Runnable pulseRunnable;
    int pulseDelay = 500; // Delay in milliseconds between each pulse
    TextView appNameView;
    ProgressDialog progressDialog;

    public void runSetupTask() {
        AppSetupTask task = new AppSetupTask(SpectSplashScreen.this, getString(R.string.app_name));
        task.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Must come first, because the preference check below reads AppContextHolder.appContext.
        AppContextHolder.setAppContext(SpectSplashScreen.this);
        // Defaults are written only when getBoolean returns false for isPrefSet.
        if (!PreferenceStore.getInstance(AppContextHolder.appContext).getBoolean("isPrefSet")) {
            PreferenceDefaults.setDefaults(AppContextHolder.appContext);
        }
        progressDialog = new ProgressDialog(SpectSplashScreen.this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);
        // Initialization is asynchronous; the callback only logs, and nothing here waits for it.
        MobileAds.initialize(SpectSplashScreen.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(logTag, "Admob Initialized.");

            }
        });

        // The setup task runs in the background; onCreate goes on without waiting for it.
        runSetupTask();
        appNameView = findViewById(R.id.tvAppname);
        animationView = findViewById(R.id.animationView);
        goButtonAnimation = findViewById(R.id.lottie_btn_go);
        animationView.setVisibility(View.VISIBLE);
        goButtonAnimation.setVisibility(View.GONE);

        // Runnable that reposts itself every pulseDelay milliseconds
        pulseRunnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself with the same delay, so it runs every pulseDelay ms (500) until
                // removeCallbacks stops the chain.
                handler.postDelayed(pulseRunnable, pulseDelay);
            }
        };

        // Start the repeating runnable
        handler.postDelayed(pulseRunnable, pulseDelay);

        // After six seconds, swap the loading animation for the go button
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationView.setVisibility(View.GONE);
                goButtonAnimation.setVisibility(View.VISIBLE);
            }
        }, 6000);

        goButtonAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(SpectSplashScreen.this, SpectSplashScreenNew.class));
                // Finishing here means back on the next screen does not return to this splash.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that the repost chain stops and the Runnable does not
        // keep firing after the activity is gone.
        handler.removeCallbacks(pulseRunnable);
        super.onDestroy();
    }
}
