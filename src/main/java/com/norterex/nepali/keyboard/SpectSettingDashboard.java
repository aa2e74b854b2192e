/*
 * Acts as a hub screen with themes, settings and more-apps buttons. On create it requests an
 * interstitial, starts the setup task without waiting, and asks for one native ad that is bound
 * and slid into view when it arrives. The themes and settings buttons open their screens only from
 * the interstitial's close callback. Back clears the activities of this affinity and starts
 * Spect_MainActivity afresh.
 */
package com.norterex.nepali.keyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norterex.nepali.keyboard.ads.AdCloseListener;
import com.norterex.nepali.keyboard.ads.InterstitialAds;
import com.norterex.nepali.keyboard.util.AppSetupTask;
import com.norterex.nepali.keyboard.viewq.activities_u.SettingsActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_ThemesActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpectSettingDashboard extends androidx.appcompat.app.AppCompatActivity {

    Button themesButton, settingsButton, moreAppsButton;
    TextView adTextView;
    ProgressDialog progressDialog;
    String logTag = "Ads_";
    NativeAdView nativeAdView;

    /**
     * Binds the ad to the views of activity_modern_setting_dashboard by the same ids the other
     * screens use, so the layout must define every one of them. Each optional value is
     * null-checked and its view hidden when absent, and the ad is attached only after its asset
     * views are registered.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        // Same view object as the nativeAdView field, since both come from the same id in the same
        // layout.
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
                                                             // MediaView adds its content as a child view, so the
                                                             // child is caught here as it is added and only image
                                                             // children get CENTER_CROP.
                                                             if (child instanceof ImageView) {
                                                                 ImageView imageView = (ImageView) child;
                                                                 imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                             }
                                                         }

                                                         @Override
                                                         public void onChildViewRemoved(View parent, View child) {
                                                         }
                                                     });

        // A missing value hides the body; a present one sets the text but leaves visibility as the
        // layout has it.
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

        // When this value is null the button stays hidden and is never registered as the
        // call-to-action view.
        if (nativeAd.b() == null) {
            cta.setVisibility(View.GONE);
        } else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.b());
            adView.setCallToActionView(cta);
        }

        adView.setNativeAd(nativeAd);

        // The placeholder text is hidden once a real ad fills the layout.
        adTextView.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts AppSetupTask in the background. Called from onCreate, which goes on without waiting
     * for it.
     */
    public void runSetupTask() {
        // Creates a new task object on each call and starts it; the activity and the app name
        // string are handed to it.
        AppSetupTask task = new AppSetupTask(SpectSettingDashboard.this, getString(R.string.app_name));
        task.execute();

    }

    // for admob native ad
    public void loadNativeAd(Context context, int numberOfAds, String id, int
            TypeOfNativeAd, NativeAd.OnNativeAdLoadedListener loadListener) {

        // Requests numberOfAds native ads for the ad unit id with a default request; each one that
        // loads goes to loadListener.
        AdLoader.Builder builder = new AdLoader.Builder(context, id);
        AdLoader adLoader = builder.forNativeAd(loadListener).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAds(request, numberOfAds);
    }


    /**
     * finishAffinity closes this activity and those below it that share its affinity, and only
     * then is Spect_MainActivity started, so back leads to a fresh main screen rather than to
     * whatever was underneath.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        Intent i = new Intent(SpectSettingDashboard.this, Spect_MainActivity.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_setting_dashboard);
        themesButton = findViewById(R.id.themes);
        settingsButton = findViewById(R.id.btnSettings);
        moreAppsButton = findViewById(R.id.more_apps);
        adTextView = findViewById(R.id.txtAdvertisement);
        progressDialog = new ProgressDialog(SpectSettingDashboard.this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);
        // Requested when the screen is created, before any button tap can call showInterstitial.
        InterstitialAds.loadInterstitial(SpectSettingDashboard.this,getString(R.string.admob_interstitial));
        // Runs in the background while onCreate goes on to set up the ad views and buttons.
        runSetupTask();

        nativeAdView = findViewById(R.id.nativeAdview);
        // INVISIBLE keeps the layout size, so getHeight() below returns the real height for the
        // slide-in.
        nativeAdView.setVisibility(View.INVISIBLE);

        loadNativeAd(this, 1, getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(logTag, "Settings: Admob Native Loaded.");
                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                // Starts one view height below its place and animates up to 0 over 500 ms.
                nativeAdView.setTranslationY(nativeAdView.getHeight());
                nativeAdView.animate().translationY(0).alpha(1)
                        .setDuration(500);
                Log.d(logTag, "Settings: Admob Native Shown.");
            }
        });


        themesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The themes screen is started only inside onAdClosed, so this tap opens nothing
                // until that callback runs.
                InterstitialAds.showInterstitial(SpectSettingDashboard.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(SpectSettingDashboard.this, Spect_ThemesActivity.class);
                        startActivity(i);
                    }
                });
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAds.showInterstitial(SpectSettingDashboard.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(SpectSettingDashboard.this, SettingsActivity.class);
                        startActivity(i);
                    }
                });


            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system pick an app to open the page;
                // startActivity throws ActivityNotFoundException if none can handle it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(i);
            }
        });

    }
}
