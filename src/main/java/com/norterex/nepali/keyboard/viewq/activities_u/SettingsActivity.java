/*
 * Settings screen that mirrors five boolean preferences through switches and also loads and shows
 * one native ad. onCreate inflates the layout and hides the ad view. It then starts the ad
 * request, binds the listeners and syncs the switches from PreferenceStore. A click on a row
 * toggles its switch, and onCheckedChanged writes the matching preference. Autocompletion depends
 * on prediction: it cannot be switched on while prediction is off, and a prediction change while
 * autocompletion is checked unchecks it. When an ad arrives, onNativeAdLoaded fills the ad view
 * and swaps the status text for it.
 */
package com.norterex.nepali.keyboard.viewq.activities_u;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norterex.nepali.keyboard.Data.AppConstantsKt;
import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.util.PreferenceStore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public final class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    // Never set, so the default error messages are shown.
    private boolean showAltErrors;
    /**
     * Placeholder text shown until an ad is bound; populateNativeAdView hides it.
     */
    private TextView adStatusText;
    /**
     * Public; stored once in onCreate from the layout and read through getNativeAdView.
     */
    public NativeAdView nativeAdview;

    /**
     * Each lookup goes through requireNonNull, so a layout missing any of these ids fails here at
     * once instead of on a later click.
     */
    private final void bindListeners() {
        LinearLayout keyPreviewLayout = this.findViewById(R.id.key_preview_layout);
        Objects.requireNonNull(keyPreviewLayout);
        keyPreviewLayout.setOnClickListener(this);
        LinearLayout vibrateLayout = this.findViewById(R.id.vibrate_layout);
        Objects.requireNonNull(vibrateLayout);
        vibrateLayout.setOnClickListener(this);
        LinearLayout predictionLayout = this.findViewById(R.id.prediction_layout);
        Objects.requireNonNull(predictionLayout);
        predictionLayout.setOnClickListener(this);
        LinearLayout soundLayout = this.findViewById(R.id.sound_layout);
        Objects.requireNonNull(soundLayout);
        soundLayout.setOnClickListener(this);
        LinearLayout autoCompleteLayout = this.findViewById(R.id.autocompletion_layout);
        Objects.requireNonNull(autoCompleteLayout);
        autoCompleteLayout.setOnClickListener(this);
        SwitchCompat keyPreviewSwitch = this.findViewById(R.id.key_preview_checkbox);
        Objects.requireNonNull(keyPreviewSwitch);
        keyPreviewSwitch.setOnCheckedChangeListener(this);
        SwitchCompat vibrateSwitch = this.findViewById(R.id.vibrate_checkbox);
        Objects.requireNonNull(vibrateSwitch);
        vibrateSwitch.setOnCheckedChangeListener(this);
        SwitchCompat predictionSwitch = this.findViewById(R.id.prediction_checkbox);
        Objects.requireNonNull(predictionSwitch);
        predictionSwitch.setOnCheckedChangeListener(this);
        SwitchCompat soundSwitch = this.findViewById(R.id.sound_checkbox);
        Objects.requireNonNull(soundSwitch);
        soundSwitch.setOnCheckedChangeListener(this);
        SwitchCompat autoCompleteSwitch = this.findViewById(R.id.autocompletion_checkbox);
        Objects.requireNonNull(autoCompleteSwitch);
        autoCompleteSwitch.setOnCheckedChangeListener(this);
    }

    private final void syncSwitches() {
        // Registers this activity for preference changes, which arrive in
        // onSharedPreferenceChanged.
        PreferenceStore.getInstance(this).registerListener(this);
        // The listeners are already bound, so any setChecked below that changes a switch fires
        // onCheckedChanged and writes the value back. Autocompletion is set after prediction, so
        // if that call turns it on while prediction is off, the request is refused and shown as
        // off.
        SwitchCompat vibrateSwitch = this.findViewById(R.id.vibrate_checkbox);
        Objects.requireNonNull(vibrateSwitch);
        vibrateSwitch.setChecked(PreferenceStore.getInstance(this).getBoolean("prefVibrate"));
        SwitchCompat keyPreviewSwitch = this.findViewById(R.id.key_preview_checkbox);
        Objects.requireNonNull(keyPreviewSwitch);
        keyPreviewSwitch.setChecked(PreferenceStore.getInstance(this).getBoolean("prefKeyPreview"));
        SwitchCompat predictionSwitch = this.findViewById(R.id.prediction_checkbox);
        Objects.requireNonNull(predictionSwitch);
        predictionSwitch.setChecked(PreferenceStore.getInstance(this).getBoolean("prefPrediction"));
        SwitchCompat soundSwitch = this.findViewById(R.id.sound_checkbox);
        Objects.requireNonNull(soundSwitch);
        soundSwitch.setChecked(PreferenceStore.getInstance(this).getBoolean("prefSound"));
        SwitchCompat autoCompleteSwitch = this.findViewById(R.id.autocompletion_checkbox);
        Objects.requireNonNull(autoCompleteSwitch);
        autoCompleteSwitch.setChecked(PreferenceStore.getInstance(this).getBoolean("prefAutoComplate"));
    }

    private final void syncVibrateState(SharedPreferences sharedPreferences) {
        sharedPreferences.getBoolean("prefVibrate", true);
    }

    /**
     * Optional assets (body, icon, call to action) are hidden with GONE when the ad lacks them and
     * shown with VISIBLE otherwise. setNativeAd comes after the media and call-to-action
     * views are assigned.
     */
    private final void populateNativeAdView(NativeAd nativeAd) {
        // Views are looked up by id on each call, so setContentView must have run first.
        NativeAdView adView = this.findViewById(R.id.nativeAdview);
        TextView titleView = this.findViewById(R.id.tvAdTitle);
        CircleImageView iconView = this.findViewById(R.id.ivAdIcon);
        TextView bodyView = this.findViewById(R.id.tvAdBody);
        Button callToActionButton = this.findViewById(R.id.ad_call_to_action);
        MediaView mediaView = this.findViewById(R.id.ad_media);
        titleView.setText(nativeAd.getHeadline());
        adView.setMediaView(mediaView);
        // Through ChildViewListener, any ImageView the MediaView adds for the ad's media is
        // center-cropped.
        mediaView.setOnHierarchyChangeListener(new ChildViewListener());
        if(nativeAd.getBody() == null) {
            bodyView.setVisibility(View.GONE);
        }
        else {
            bodyView.setText(nativeAd.getBody());
        }
        if(nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        }
        else {
            iconView.setVisibility(View.VISIBLE);
            // The icon is an ad-supplied image whose drawable is shown directly in the circular
            // image view.
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if(nativeAd.getCallToAction() == null) {
            callToActionButton.setVisibility(View.GONE);
        }
        else {
            callToActionButton.setVisibility(View.VISIBLE);
            callToActionButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToActionButton);
        }
        adView.setNativeAd(nativeAd);
        // adStatusText comes from onCreate; requireNonNull throws if the layout lacked
        // txtAdvertisement. The placeholder is then hidden and the ad view shown in its place.
        Objects.requireNonNull(this.adStatusText);
        this.adStatusText.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Target of the ad loader callback set in onCreate; it fills the views and then makes sure the
     * stored ad view is visible.
     */
    private static final void onNativeAdLoaded(SettingsActivity activity, NativeAd nativeAd) {
        activity.populateNativeAdView(nativeAd);
        activity.getNativeAdView().setVisibility(View.VISIBLE);
    }

    /**
     * Throws a NullPointerException until setNativeAdView has stored a view; onCreate stores it
     * before its first call.
     */
    public final NativeAdView getNativeAdView() {
        NativeAdView adView = this.nativeAdview;
        if(adView != null) {
            return adView;
        }
        throw null;
    }

    /**
     * Builds an AdLoader for adUnitId that hands each loaded native ad to listener, then requests
     * numberOfAds ads with a default AdRequest.
     */
    public final void loadNativeAd(Context context, int numberOfAds, String adUnitId, int unused, NativeAd.OnNativeAdLoadedListener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forNativeAd(listener);
        builder.build().loadAds(new AdRequest.Builder().build(), numberOfAds);
    }

    public final void setNativeAdView(NativeAdView adView) {
        this.nativeAdview = adView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(compoundButton.getId()) {
            case R.id.autocompletion_checkbox: {
                SwitchCompat predictionSwitch = this.findViewById(R.id.prediction_checkbox);
                Objects.requireNonNull(predictionSwitch);
                // Turning it on while prediction is off is refused: the switch is reset to off,
                // which re-enters this method as a turn-off, and an error toast is shown.
                if(predictionSwitch.isChecked() || !isChecked) {
                    PreferenceStore.getInstance(this).putBoolean("prefAutoComplate", isChecked);
                    return;
                }
                SwitchCompat autoCompleteSwitch = this.findViewById(R.id.autocompletion_checkbox);
                Objects.requireNonNull(autoCompleteSwitch);
                autoCompleteSwitch.setChecked(false);
                if(this.showAltErrors) {
                    Toast.makeText(this, R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, R.string.prediction_err, Toast.LENGTH_SHORT).show();
                return;
            }
            case R.id.key_preview_checkbox: {
                // Key preview changes also store the new state under the shared key from
                // AppConstantsKt.getUserChangeSettingKey(), as prediction changes do.
                PreferenceStore.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSettingKey(), isChecked);
                PreferenceStore.getInstance(this).putBoolean("prefKeyPreview", isChecked);
                return;
            }
            case R.id.prediction_checkbox: {
                PreferenceStore.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSettingKey(), isChecked);
                SwitchCompat autoCompleteSwitch = this.findViewById(R.id.autocompletion_checkbox);
                Objects.requireNonNull(autoCompleteSwitch);
                // With autocompletion unchecked, only the prediction preference is stored.
                if(!autoCompleteSwitch.isChecked()) {
                    PreferenceStore.getInstance(this).putBoolean("prefPrediction", isChecked);
                    return;
                }
                // Otherwise, prediction is stored and autocompletion is unchecked, and that
                // listener stores false. prefAutoComplate is then written again with isChecked, so
                // switching prediction off leaves both stored as false.
                PreferenceStore.getInstance(this).putBoolean("prefPrediction", isChecked);
                autoCompleteSwitch.setChecked(false);
                PreferenceStore.getInstance(this).putBoolean("prefAutoComplate", isChecked);
                return;
            }
            case R.id.sound_checkbox: {
                PreferenceStore.getInstance(this).putBoolean("prefSound", isChecked);
                return;
            }
            case R.id.vibrate_checkbox: {
                PreferenceStore.getInstance(this).putBoolean("prefVibrate", isChecked);
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each row click only toggles its switch; the preference write happens in
        // onCheckedChanged, which the toggle triggers.
        switch(view.getId()) {
            case R.id.autocompletion_layout: {
                SwitchCompat predictionSwitch = this.findViewById(R.id.prediction_checkbox);
                Objects.requireNonNull(predictionSwitch);
                // The autocompletion row toggles only while prediction is checked; otherwise a
                // toast explains why, with the message picked by showAltErrors.
                if(predictionSwitch.isChecked()) {
                    SwitchCompat autoCompleteSwitch = this.findViewById(R.id.autocompletion_checkbox);
                    Objects.requireNonNull(autoCompleteSwitch);
                    autoCompleteSwitch.setChecked(!autoCompleteSwitch.isChecked());
                    return;
                }
                if(this.showAltErrors) {
                    Toast.makeText(this, R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                return;
            }
            case R.id.key_preview_layout: {
                // Writes true under the shared user-change key, but the toggle below fires
                // onCheckedChanged, which overwrites that key with the switch's new state.
                PreferenceStore.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSettingKey(), true);
                SwitchCompat keyPreviewSwitch = this.findViewById(R.id.key_preview_checkbox);
                Objects.requireNonNull(keyPreviewSwitch);
                keyPreviewSwitch.setChecked(!keyPreviewSwitch.isChecked());
                return;
            }
            case R.id.prediction_layout: {
                PreferenceStore.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSettingKey(), true);
                SwitchCompat autoCompleteSwitch = this.findViewById(R.id.autocompletion_checkbox);
                Objects.requireNonNull(autoCompleteSwitch);
                if(!autoCompleteSwitch.isChecked()) {
                    SwitchCompat predictionSwitch = this.findViewById(R.id.prediction_checkbox);
                    Objects.requireNonNull(predictionSwitch);
                    predictionSwitch.setChecked(!predictionSwitch.isChecked());
                    return;
                }
                // With autocompletion on, both switches go off, prediction first; its listener
                // already turns autocompletion off.
                SwitchCompat predictionSwitch = this.findViewById(R.id.prediction_checkbox);
                Objects.requireNonNull(predictionSwitch);
                predictionSwitch.setChecked(!predictionSwitch.isChecked());
                autoCompleteSwitch.setChecked(false);
                return;
            }
            // Sound and vibrate rows have no dependency and simply flip their switch.
            case R.id.sound_layout: {
                SwitchCompat soundSwitch = this.findViewById(R.id.sound_checkbox);
                Objects.requireNonNull(soundSwitch);
                soundSwitch.setChecked(!soundSwitch.isChecked());
                return;
            }
            case R.id.vibrate_layout: {
                SwitchCompat vibrateSwitch = this.findViewById(R.id.vibrate_checkbox);
                Objects.requireNonNull(vibrateSwitch);
                vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_settings_);
        this.adStatusText = this.findViewById(R.id.txtAdvertisement);
        // Must run before getNativeAdView below, which throws while the field is unset.
        this.setNativeAdView(this.findViewById(R.id.nativeAdview));
        // INVISIBLE keeps the ad's space in the layout until an ad is loaded.
        this.getNativeAdView().setVisibility(View.INVISIBLE);
        // Requests one ad for the unit id from resources; the lambda routes the result to
        // onNativeAdLoaded with this activity.
        this.loadNativeAd(this, 1, this.getString(R.string.admob_native), 1, nativeAd -> SettingsActivity.onNativeAdLoaded(this, nativeAd));
        ActionBar supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if(supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        // Listeners are bound before syncSwitches, so the sync passes through the same dependency
        // rules as user changes.
        this.bindListeners();
        this.syncSwitches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes; every item, matched or not, is reported as handled by returning true.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any preference change, whatever its key, goes to syncVibrateState with the changed
        // preferences.
        this.syncVibrateState(sharedPreferences);
    }
}
