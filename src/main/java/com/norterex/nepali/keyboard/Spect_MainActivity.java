/*
 * Main setup screen that guides the user to enable this package's input method, then select it,
 * and opens themes, settings and a developer page. onCreate wires the views, may send the user to
 * a permission screen, starts the interstitial and native ad loads, and sets click handlers. Most
 * handlers hold their action until InterstitialAds calls back that the ad closed.
 * updateButtonStates re-reads the system's enabled-IME list and default IME on every resume and
 * focus change, so labels and pulsing follow the user's progress. The native ad arrives later
 * through a listener and is bound into the layout by populateNativeAd.
 */
package com.norterex.nepali.keyboard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norterex.nepali.Exit_Dialog_Activity;
import com.norterex.nepali.keyboard.ads.AdCloseListener;
import com.norterex.nepali.keyboard.ads.InterstitialAds;
import com.norterex.nepali.keyboard.util.PermissionUtils;
import com.norterex.nepali.keyboard.viewq.activities_u.SettingsActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_PermissonActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_ThemesActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class Spect_MainActivity extends AppCompatActivity {

    Button enableKeyboardButton;
    Button settingsButton;
    Button themesButton;
    Button moreAppsButton;
    Button setKeyboardButton;
    /**
     * Field copy of the ad container; populateNativeAd looks up its own local reference to the
     * same view id.
     */
    NativeAdView nativeAdView;
    TextView adStatusText;
    String logTag = "Ads_";
    ProgressDialog progressDialog;

    /**
     * Pulses the first unfinished step. If not enabled, the enable button pulses; if not selected,
     * the select button pulses; either case stops the themes and settings pulse. Only when both
     * checks pass do themes and settings pulse. Example: enabled but not selected gives a checked
     * enable label with no animation, a pulsing select button, and still themes and settings
     * buttons. One Animation instance is shared by every button that starts it.
     */
    private void updateButtonStates() {
        Animation zoomin_out = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.zoomin_out);

        if (isKeyboardEnabled(getPackageName())) {
            enableKeyboardButton.setText("1- Enable Keyboard (✓ Enabled)");
            enableKeyboardButton.clearAnimation();
        } else {
            enableKeyboardButton.setText("1- Enable Keyboard");
            enableKeyboardButton.startAnimation(zoomin_out);
            themesButton.clearAnimation();
            settingsButton.clearAnimation();
        }

        if (isKeyboardSelected()) {
            setKeyboardButton.setText("2- Select Keyboard (✓ Selected)");
            setKeyboardButton.clearAnimation();
        } else {
            setKeyboardButton.setText("2- Select Keyboard");
            setKeyboardButton.startAnimation(zoomin_out);
            themesButton.clearAnimation();
            settingsButton.clearAnimation();
        }

        if (isKeyboardEnabled(getPackageName()) && isKeyboardSelected()) {
            themesButton.startAnimation(zoomin_out);
            settingsButton.startAnimation(zoomin_out);
        }

    }

    /**
     * Binds a loaded native ad into the layout views found by id. The body view is filled from a()
     * when non-null and hidden otherwise. The icon takes d().a() only when d() is non-null. The
     * call-to-action button is shown and registered with the ad view only when b() is non-null.
     * setNativeAd runs after the asset views are registered; then the placeholder text is hidden
     * and the ad view shown.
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
        // Forces any ImageView the media view adds as a child to center-crop, so image media fills
        // the area and is cropped to fit.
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
     * True when any enabled input method's package equals ime; only the package is compared, so
     * any input method service the package declares counts.
     */
    boolean isKeyboardEnabled(String ime) {

        for (InputMethodInfo imi : ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(ime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * DEFAULT_INPUT_METHOD, when set, holds a component name that starts with the owning package,
     * so a contains check on our package name finds our keyboard.
     */
    public boolean isKeyboardSelected() {
        String current_keyboard =
                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
        if (current_keyboard != null && current_keyboard.contains(getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Builds an AdLoader for the given ad unit, registers the listener for native ads and requests
     * up to maxAdsToLoad ads; results arrive later through the listener.
     */
    public void loadNativeAd(Context context, int maxAdsToLoad, String admobKeys, int loadAdOptions, NativeAd.OnNativeAdLoadedListener OnNativeAdLoad) {
        AdLoader.Builder builder = new AdLoader.Builder(context, admobKeys);

        builder.forNativeAd(OnNativeAdLoad);

        AdLoader adLoader = builder.build();

        adLoader.loadAds(new AdRequest.Builder().build(), maxAdsToLoad);

    }

    /**
     * Opens the exit dialog screen instead of calling super, so Back does not finish this activity
     * by itself.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Dialog_Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_main);

        enableKeyboardButton = findViewById(R.id.btnEnableKeyboard);
        settingsButton = findViewById(R.id.btnSettings);
        themesButton = findViewById(R.id.themes);
        setKeyboardButton = findViewById(R.id.btnSetKeyboard);
        moreAppsButton = findViewById(R.id.more_apps);

        progressDialog = new ProgressDialog(Spect_MainActivity.this);
        progressDialog.setTitle("Please Wait.");
        progressDialog.setMessage("FullScreen Ad is Loading...");
        progressDialog.setCancelable(false);

        // Without microphone permission the permission screen is started on top, tagged with
        // call=service; this screen keeps setting itself up underneath.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(this, Spect_PermissonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("call", "service");
            startActivity(intent);
        }

        // Starts loading the interstitial early so it can be ready when a button is tapped.
        InterstitialAds.loadInterstitial(this, this.getString(R.string.admob_interstitial));

        adStatusText = findViewById(R.id.txtAdvertisement);
        nativeAdView = findViewById(R.id.nativeAdview);

        // INVISIBLE rather than GONE keeps the ad view laid out, so getHeight in the load callback
        // gives a real offset for the slide-in.
        nativeAdView.setVisibility(View.INVISIBLE);

        loadNativeAd(Spect_MainActivity.this, 1, this.getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(logTag, "MainActivity: Admob Native Loaded.");

                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                // Starts the view one full height down, then animates it up into place over 500
                // ms.
                nativeAdView.setTranslationY(nativeAdView.getHeight());
                nativeAdView.animate().translationY(0f).alpha(1.0f).setDuration(500);

                Log.d(logTag, "MainActivity: Admob Native Shown.");
            }
        });

        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input method settings open only inside onAdClosed, so navigation waits until
                // InterstitialAds calls back.
                InterstitialAds.showInterstitial(Spect_MainActivity.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {

                        // After the user returns from these settings, onResume refreshes the
                        // button labels.
                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        startActivityForResult(intent, 100);

                    }
                });
            }
        });
        // Same pattern as above: the destination screen starts from onAdClosed.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.showInterstitial(Spect_MainActivity.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(Spect_MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // Opens the developer page directly, with no interstitial in front.
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
            }
        });
        themesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.showInterstitial(Spect_MainActivity.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(Spect_MainActivity.this, Spect_ThemesActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // The picker is a system dialog over this activity; dismissing it changes window focus,
        // which onWindowFocusChanged uses to refresh the labels.
        setKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.showInterstitial(Spect_MainActivity.this, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        ((InputMethodManager) Spect_MainActivity.this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE))
                                .showInputMethodPicker();
                    }
                });
            }
        });


    }

    /**
     * Refreshes after returning from input method settings or another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateButtonStates();

    }

    /**
     * Covers the input method picker, which can take and return focus without pausing this
     * activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateButtonStates();
    }


}
