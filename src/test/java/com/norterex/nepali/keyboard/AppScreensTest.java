/*
 * Drives the app's screens end to end under Robolectric through the AppHost helper. Each test sets
 * the phone's state with h.phone, starts an activity with h.start, then feeds text steps to
 * h.appStep. After that it checks which activity is in front, view state, stored preferences,
 * toasts and intents sent outside the app. setUp resets the app and builds a new host before every
 * test, so preferences and activities from one test do not carry over. The helpers front, v, text
 * and outside all read from whatever activity the host reports in front, and v and text need one
 * to be there.
 */
package com.norterex.nepali.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norterex.nepali.Exit_Dialog_Activity;
import com.norterex.nepali.keyboard.Modelsq.Spect_DictionaryModels;
import com.norterex.nepali.keyboard.util.PreferenceStore;
import com.norterex.nepali.keyboard.viewq.activities_u.SettingsActivity;
import com.norterex.nepali.keyboard.viewq.activities_u.Spect_DashboardActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_PermissonActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_ThemesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AppHost.Task is installed as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Task.class)
public class AppScreensTest {
    final Application app = RuntimeEnvironment.getApplication();
    AppHost h;

    @Before
    public void setUp() throws Exception {
        // freshApp runs before the new host is built, so each test starts from the reset state
        // rather than the previous test's.
        AppHost.freshApp();
        h = new AppHost();
        h.providers();
    }

    PreferenceStore p() {
        return PreferenceStore.getInstance(app);
    }

    void front(Class<?> c) {
        // The front activity's class is compared, and an empty task maps to null, so a test can
        // assert that nothing is left open, as after the exit button.
        assertEquals(c, h.front() == null ? null : h.front().getClass());
    }

    View v(int id) {
        return h.front().findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Clicks a view whose screen starts another app's activity; returns that intent. */
    Intent outside(int id) {
        v(id).performClick();
        // getNextStartedActivity removes and returns the oldest recorded start, so an earlier
        // start the test never read would be returned instead.
        return shadowOf(app).getNextStartedActivity();
    }

    // Jobs 1-6, 11: launcher → splashes → enable → set → main (mic asked, granted) → exit dialog.
    @Test
    public void setupFlowFromLauncher() throws Exception {
        // Every phone flag starts off, so the flow has to pass through enabling, selecting and the
        // microphone request.
        h.phone(false, false, false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(AppHost.PKG);
        h.start(launch);
        assertNotNull(AppContextHolder.appContext);
        // The first start writes the defaults: the set flag, vibrate, key preview, prediction and
        // sound are on, and auto-completion is off.
        assertTrue(p().getBoolean("isPrefSet") && p().getBoolean("prefVibrate") && p().getBoolean("prefKeyPreview")
                && p().getBoolean("prefPrediction") && p().getBoolean("prefSound") && !p().getBoolean("prefAutoComplate"));
        assertTrue(ShadowLog.getLogsForTag("Ads_").stream().anyMatch(l -> l.msg.equals("Admob Initialized.")));
        h.appStep("tap:lottie_btn_go");
        // After 5900 ms the first splash still hides its go button; 200 ms more shows it, so the
        // button appears between 5900 and 6100 ms.
        h.appStep("wait:5900");
        front(SpectSplashScreen.class);
        assertFalse(v(R.id.lottie_btn_go).isShown());
        h.appStep("wait:200");
        h.appStep("tap:lottie_btn_go");
        front(SpectSplashScreenNew.class);
        // The second splash uses a shorter delay: hidden at 3900 ms, shown by 4100 ms.
        h.appStep("wait:3900");
        assertFalse(v(R.id.lottie_btn_go).isShown());
        h.appStep("wait:200");
        h.appStep("tap:lottie_btn_go");
        front(Spect_EnableKeyboard.class);
        assertEquals(View.INVISIBLE, v(R.id.nativeAdview).getVisibility());
        // The enable button leaves the app for the system's input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, outside(R.id.btnEnableKeyboard).getAction());
        h.appStep("back");
        // Back on the enable screen opens the exit dialog, whose buttons stay hidden for its first
        // second.
        front(Exit_Dialog_Activity.class);
        assertFalse(v(R.id.ll_exit_back_btns).isShown());
        h.appStep("wait:1000");
        assertTrue(v(R.id.ll_exit_back_btns).isShown());
        h.appStep("tap:btnGoBack");
        front(Spect_EnableKeyboard.class);
        h.appStep("enable");
        front(Spect_SetKeyboard.class);
        h.appStep("select");
        front(Spect_PermissonActivity.class);
        // Only the microphone permission is asked for, as a single-entry array.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(h.front()).getLastRequestedPermission().requestedPermissions);
        h.appStep("grant");
        front(Spect_MainActivity.class);
        // Once enabled and selected, both button labels carry the tick suffix.
        assertEquals("1- Enable Keyboard (✓ Enabled)", text(R.id.btnEnableKeyboard));
        assertEquals("2- Select Keyboard (✓ Selected)", text(R.id.btnSetKeyboard));
        h.appStep("back");
        front(Exit_Dialog_Activity.class);
        h.appStep("wait:1000");
        h.appStep("tap:btnExit_App");
        // Exiting from the dialog leaves no activity in front.
        assertNull(h.front());
        // Defaults are written once: a later start keeps the person's choice.
        p().putBoolean("prefVibrate", false);
        h.start(launch);
        assertFalse(p().getBoolean("prefVibrate"));
    }

    // Jobs 5, 8: main screen with mic granted and keyboard off; themes list and its tick; settings.
    @Test
    public void mainScreenThemesAndSettings() throws Exception {
        // The microphone is granted, but the keyboard is neither enabled nor selected.
        h.phone(false, false, true);
        // No default input method set at all.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
        h.start(new Intent(app, Spect_SetKeyboard.class));
        // With the keyboard off, the select screen stays in front rather than moving on.
        front(Spect_SetKeyboard.class);
        h.start(new Intent(app, Spect_MainActivity.class));
        front(Spect_MainActivity.class);
        assertEquals("1- Enable Keyboard", text(R.id.btnEnableKeyboard));
        assertEquals("2- Select Keyboard", text(R.id.btnSetKeyboard));
        h.appStep("tap:themes");
        front(Spect_ThemesActivity.class);
        // The theme list is found under the content view.
        RecyclerView l = AppHost.list(v(android.R.id.content));
        assertEquals(14, l.getAdapter().getItemCount());
        // With nothing stored yet, row 0 carries the tick.
        assertTrue(tick(l, 0));
        h.appStep("item:3");
        assertEquals(3, p().getInt("selected_theme"));
        // Only rows bound to a view holder can be inspected; off-screen rows return null and are
        // skipped. Of the rest, only row 3 may show the tick.
        for (int i = 0; i < 14; i++) {
            if (l.findViewHolderForAdapterPosition(i) != null) {
                assertEquals("row " + i, i == 3, tick(l, i));
            }
        }
        h.appStep("back");
        h.appStep("tap:btnSettings");
        front(SettingsActivity.class);
    }

    /**
     * Two drawables loaded from the same resource are different objects but share a constant
     * state, so comparing constant states tells whether the row shows ic_tick.
     */
    boolean tick(RecyclerView l, int pos) {
        ImageView iv = l.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.chekboz);
        return iv.getDrawable().getConstantState() == app.getDrawable(R.drawable.ic_tick).getConstantState();
    }

    /**
     * The order is vibrate, key preview, prediction, sound and auto-completion, so index 4 is
     * auto-completion.
     */
    boolean[] switches() {
        int[] ids = {R.id.vibrate_checkbox, R.id.key_preview_checkbox, R.id.prediction_checkbox, R.id.sound_checkbox,
                R.id.autocompletion_checkbox};
        boolean[] b = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            b[i] = ((Checkable) v(ids[i])).isChecked();
        }
        return b;
    }

    // Job 7: switches from preferences, row taps flip and store, auto-completion needs prediction.
    @Test
    public void settingsSwitches() throws Exception {
        // Vibrate and sound are never written here, so they read as false, which gives the
        // expected {false, true, true, false, true}.
        p().putBoolean("prefKeyPreview", true);
        p().putBoolean("prefPrediction", true);
        p().putBoolean("prefAutoComplate", true);
        h.start(new Intent(app, SettingsActivity.class));
        assertArrayEquals(new boolean[] {false, true, true, false, true}, switches());
        // A row tap flips its switch and stores the new value: vibrate goes on and key preview
        // goes off.
        h.appStep("tap:vibrate_layout");
        h.appStep("tap:key_preview_layout");
        assertArrayEquals(new boolean[] {true, false, true, false, true}, switches());
        assertTrue(p().getBoolean("prefVibrate"));
        assertFalse(p().getBoolean("prefKeyPreview"));
        // Turning prediction off shows no toast, and it clears auto-completion in both the switch
        // and the stored value.
        int toasts = ShadowToast.shownToastCount();
        h.appStep("tap:prediction_layout");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertArrayEquals(new boolean[] {true, false, false, false, false}, switches());
        assertFalse(p().getBoolean("prefPrediction") || p().getBoolean("prefAutoComplate"));
        // With prediction off, the row and the checkbox give different error toasts, and
        // auto-completion stays off either way.
        h.appStep("tap:autocompletion_layout");
        assertEquals(app.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        h.appStep("tap:autocompletion_checkbox");
        assertEquals(app.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());
        assertFalse(switches()[4] || p().getBoolean("prefAutoComplate"));
        // With prediction back on, the same row tap now turns auto-completion on.
        h.appStep("tap:prediction_layout");
        h.appStep("tap:autocompletion_layout");
        assertTrue(switches()[4] && p().getBoolean("prefPrediction") && p().getBoolean("prefAutoComplate"));
    }

    // Job 10: a refusal shows the toast and closes; a refusal for ever opens the app's settings and
    // closes when they come back.
    @Test
    public void permissionRefused() throws Exception {
        // With every flag off, the main screen hands over to the permission screen once the
        // pending work has run.
        h.phone(false, false, false);
        h.start(new Intent(app, Spect_MainActivity.class));
        h.settle();
        front(Spect_PermissonActivity.class);
        // A plain refusal shows the denied toast and returns to the main screen.
        h.appStep("deny");
        assertEquals(app.getString(R.string.permisson_denied), ShadowToast.getTextOfLatestToast());
        front(Spect_MainActivity.class);
        h.start(new Intent(app, Spect_PermissonActivity.class));
        h.settle();
        // A permanent refusal sends the person to this package's details page in the system
        // settings.
        h.answer(h.front(), "never");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + AppHost.PKG, i.getDataString());
        front(Spect_PermissonActivity.class);
        // Feeding a cancelled result back, as when returning from settings, closes the permission
        // screen.
        shadowOf(h.front()).receiveResult(i, Activity.RESULT_CANCELED, null);
        h.settle();
        front(Spect_MainActivity.class);
    }

    // Jobs 9, 11: both dashboards open themes and settings; opened first, the dashboard runs the
    // setup, in the background: it opens while the keyboard's dictionary is still loading.
    @Test
    public void dashboards() throws Exception {
        // Every flag is on, so no setup screen is in the way.
        h.phone(true, true, true);
        PipedOutputStream words = new PipedOutputStream();
        // Nothing is ever written into this pipe, so reads on the dictionary's stream block until
        // the writing end is closed.
        Spect_DictionaryModels.getInstance(new PipedInputStream(words));
        AtomicBoolean loaded = new AtomicBoolean();
        // The fallback thread closes the pipe after 5000 ms; loaded records that it did, so a true
        // value would mean the dashboard only opened after that close.
        new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
            loaded.set(true);
            close(words);
        }).start();
        h.start(new Intent(app, SpectSettingDashboard.class));
        assertFalse(loaded.get());
        // Closing now lets loading finish without waiting for the fallback thread.
        close(words);
        // Setup runs in the background, so the test polls up to 500 × 10 ms = 5 s for the set
        // flag.
        for (int i = 0; i < 500 && !p().getBoolean("isPrefSet"); i++) {
            Thread.sleep(10);
        }
        assertNotNull(AppContextHolder.appContext);
        assertTrue(p().getBoolean("isPrefSet"));
        assertEquals(View.INVISIBLE, v(R.id.nativeAdview).getVisibility());
        h.appStep("tap:themes");
        front(Spect_ThemesActivity.class);
        h.appStep("back");
        h.appStep("tap:btnSettings");
        front(SettingsActivity.class);
        h.appStep("back");
        h.start(new Intent(app, Spect_DashboardActivity.class));
        // This dashboard's themes button has a different id from the other dashboard's.
        h.appStep("tap:btnThemes");
        front(Spect_ThemesActivity.class);
        h.appStep("back");
        front(Spect_DashboardActivity.class);
        h.appStep("tap:btnSettings");
        front(SettingsActivity.class);
        h.appStep("back");
        // Going back from this dashboard's settings lands on it, and the first dashboard is still
        // below it.
        front(SpectSettingDashboard.class);
    }

    /**
     * The IOException is turned into an AssertionError so that the Runnable lambda, which cannot
     * throw checked exceptions, can still call this.
     */
    static void close(PipedOutputStream out) {
        try {
            out.close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
