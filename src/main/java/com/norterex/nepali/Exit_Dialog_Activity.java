/*
 * Shows an exit screen that asks for one native ad and, when the ad arrives, fills the ad layout
 * and slides it up into view. While the ad loads, a progress animation and wait text are shown.
 * One second after create, a posted Runnable swaps them for the exit and go-back buttons. Go back
 * finishes only this screen, exit closes the whole task affinity, and the back key is turned off.
 */
package com.norterex.nepali;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norterex.nepali.keyboard.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Exit_Dialog_Activity extends androidx.appcompat.app.AppCompatActivity {

    Button exitButton , goBackButton;
    TextView adTextView, waitTextView;
    LinearLayout buttonContainer;
    LottieAnimationView progressAnimation;
    String logTag = "Ads_";
    /**
     * Read by the one-second Runnable in onCreate; the buttons are revealed only while this is
     * false.
     */
    boolean adShown = false;
    NativeAdView nativeAdView;

    /**
     * Fills the ad layout from the loaded ad, looking its views up by id on each call, so it must
     * only run after setContentView. Each optional value is checked for null, and its view is
     * hidden with GONE so that it takes no space.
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
                                                         public void onChildViewRemoved(View parent, View child) {
                                                         }
                                                     });

        // With no value the body is hidden; with one, its text is set but its visibility is left
        // as the layout declares it.
        if (nativeAd.a() == null) {
            tvAdBody.setVisibility(View.GONE);
        } else {
            tvAdBody.setText(nativeAd.a());
        }

        // The drawable is fetched only in the non-null branch, so a missing value cannot cause a
        // null dereference on the chained call.
        if (nativeAd.d() == null) {
            iconImage.setVisibility(View.GONE);
        } else {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setImageDrawable(nativeAd.d().a());
        }

        if (nativeAd.b() == null) {
            cta.setVisibility(View.GONE);
        } else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.b());
            // Registering the button as the call-to-action view lets the SDK handle its clicks as
            // ad clicks; a hidden button is never registered.
            adView.setCallToActionView(cta);
        }

        // Runs after every asset view is registered, so the SDK binds the ad to the views set
        // above.
        adView.setNativeAd(nativeAd);

        adTextView.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    // for admob native ad
    public void loadNativeAd(Context context, int numberOfAds, String id, int
            TypeOfNativeAd, NativeAd.OnNativeAdLoadedListener loadListener) {

        // Builds a loader for the given ad unit id that hands each loaded native ad to
        // loadListener, then asks for numberOfAds ads with a default request.
        AdLoader.Builder builder = new AdLoader.Builder(context, id);
        AdLoader adLoader = builder.forNativeAd(loadListener).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAds(request, numberOfAds);
    }

    /**
     * Left empty and does not call super, so the back key does nothing and the user must pick one
     * of the two buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_dialog);
        exitButton = findViewById(R.id.btnExit_App);
        goBackButton = findViewById(R.id.btnGoBack);
        adTextView = findViewById(R.id.txtAdvertisement);
        buttonContainer = findViewById(R.id.ll_exit_back_btns);
        progressAnimation = findViewById(R.id.progressBar);
        waitTextView = findViewById(R.id.tv_wait);
        nativeAdView = findViewById(R.id.nativeAdview);
        // INVISIBLE rather than GONE keeps the view in the layout, so getHeight() in the load
        // callback returns its real height for the slide-in offset.
        nativeAdView.setVisibility(View.INVISIBLE);

        loadNativeAd(this, 1, getString(R.string.admob_native), 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d(logTag, "MainActivity: Admob Native Loaded.");
                populateNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
                // Shifts the view down by its own height, then animates it back to 0 over 500 ms;
                // for example, a 300 px tall view starts 300 px low and slides up into place.
                nativeAdView.setTranslationY(nativeAdView.getHeight());
                nativeAdView.animate().translationY(0).alpha(1)
                        .setDuration(500);
                Log.d(logTag, "MainActivity: Admob Native Shown.");
            }
        });



        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and every activity below it in the task that shares its
                // affinity, unlike finish above, which returns to the screen underneath.
                finishAffinity();
            }
        });

        // After one second, replace the waiting views with the buttons
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was built on the main thread in onCreate, so this runs there 1000 ms
                // later and may change views directly.
                if (!adShown) {
                    // Show other UI elements (e.g., "Exit App" and "Go Back" buttons)
                    progressAnimation.setVisibility(View.GONE);
                    waitTextView.setVisibility(View.GONE);
                    buttonContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);

    }
}
