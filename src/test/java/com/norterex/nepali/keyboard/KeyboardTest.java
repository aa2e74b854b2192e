/*
 * Robolectric tests that drive the keyboard's input-method service end to end through AppHost.
 * Each test starts from AppHost.freshApp, sets the service up with keyboardPhone and opens an edit
 * field of a named kind with openField. It then feeds step strings one at a time to keyStep and
 * checks the field text, the first key row, the suggestion strip, the open popup, the recognizer
 * language, vibration and started activities through small readers. Every test calls keyboardPhone
 * before openField. Tests that read completions first wait on dict, because the dictionary loads
 * in the background.
 */
package com.norterex.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.norterex.nepali.keyboard.Modelsq.Spect_DictionaryModels;
import com.norterex.nepali.keyboard.viewq.activities_u.Spect_DashboardActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_PermissonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * Robolectric's application, which every shadowOf(app) reader below queries, so popups, toasts
     * and activity launches made by the service show up here.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test method, so each test gets its own AppHost.
     */
    final AppHost h = new AppHost();

    @Before
    public void fresh() throws Exception {
        AppHost.freshApp();
    }

    /**
     * Common setup with the three keyboardPhone flags fixed; the voice tests call keyboardPhone
     * themselves with other values before opening a field.
     */
    void kb(String kind) throws Exception {
        h.keyboardPhone(false, true, true);
        h.openField(kind);
    }

    /**
     * Steps run in order, one keyStep each; a step that throws ends the test there, so no later
     * step runs.
     */
    void k(String... steps) throws Exception {
        for (String s : steps) {
            h.keyStep(s);
        }
    }

    String t() {
        return h.field.getText().toString();
    }

    /** The first row of the page shown, its labels run together. */
    String row() {
        // The first listed key serves as the reference height, so the result is the top row only
        // if that key lies on it; a key with a null label appends "null" through StringBuilder.
        List<Keyboard.Key> keys = h.service.keyboardView.getKeyboard().getKeys();
        StringBuilder s = new StringBuilder();
        for (Keyboard.Key key : keys) {
            if (key.y == keys.get(0).y) {
                s.append(key.label);
            }
        }
        return s.toString();
    }

    /** The words in the suggestion strip, or null when it is hidden. */
    List<String> strip() {
        // The texts are gathered before the visibility check, and isShown also needs every
        // ancestor visible, so a strip inside a hidden parent reads as null as well.
        View v = h.service.inputRootView.findViewById(R.id.prediction);
        List<String> w = new ArrayList<>();
        h.texts(v, w);
        return v.isShown() ? w : null;
    }

    /**
     * Only each key's primary code is compared; any later codes of a key are ignored.
     */
    boolean has(int code) {
        for (Keyboard.Key key : h.service.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    String button() {
        return h.service.languageButton.getText().toString();
    }

    PopupWindow popup() {
        // Only the most recent popup is considered, so an older one still showing behind it counts
        // as none.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    String lang() {
        return shadowOf(h.service.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    boolean vibrated() {
        return shadowOf(app.getSystemService(Vibrator.class)).isVibrating();
    }

    /**
     * getNextStartedActivity consumes the launch, so consecutive calls check launches in the order
     * they happened; with none left, i is null and the next line throws. NEW_TASK is required
     * because the launch comes from a service, not an activity.
     */
    Intent started(Class<?> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, c), i.getComponent());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return i;
    }

    /** The dictionary loads in the background: wait for it. */
    static void dict() throws Exception {
        // Polls at most 500 times with a 10 ms sleep, about five seconds, idling the main looper
        // each round so work posted to it runs; it stops once completing "a" gives anything and
        // does not fail on timeout, leaving that to later asserts.
        for (int i = 0; i < 500 && Spect_DictionaryModels.getInstance(null).complete("a").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Job 12/13: English typing with auto caps, completions in the strip, space and tap commit, delete.
    @Test
    public void typesEnglishWithCompletions() throws Exception {
        kb("text");
        dict();
        assertEquals("qwertyuiop", row());
        // The field starts shifted, so the first "h" types "H" and shift then drops.
        assertTrue(h.service.keyboardView.isShifted());
        k("h", "e", "l", "l", "o");
        assertEquals("Hello", t());
        assertFalse(h.service.keyboardView.isShifted());
        // The strip's first entry is the typed word itself, in its typed case.
        assertEquals("Hello", strip().get(0));
        k("32", "w", "o", "r");
        assertEquals("Hello wor", t());
        assertEquals(List.of("word", "work", "world"), strip().subList(0, 3));
        // pick:2 takes the third word, "world", after "word" and "work", and a space follows it;
        // the space after "hel" commits "held" in place of what was typed.
        k("pick:2", "h", "e", "l", "32");
        assertEquals("Hello world held ", t());
        assertNull(strip());
        // The first delete turns "wa" into "w" with the strip still open; the next two remove "w"
        // and the space.
        k("w", "a", "-5");
        assertEquals("Hello world held w", t());
        assertTrue(strip().contains("was"));
        k("-5", "-5");
        assertEquals("Hello world held", t());
        // "zq" has nothing to complete and stays as typed; "wor" stays before the comma while
        // prefAutoComplate is not yet true, and after it is set the period replaces "wor" with
        // "word".
        k("32", "z", "q", "32", "w", "o", "r", ",");
        assertEquals("Hello world held zq wor,", t());
        k("pref:prefAutoComplate=true", "w", "o", "r", ".");
        assertEquals("Hello world held zq wor,word.", t());
    }

    // Job 13, fullscreen in a field that offers its own completions: a tap commits that completion alone.
    @Test
    @Config(qualifiers = "land")
    public void fullscreenTapCommitsTheFieldsCompletion() throws Exception {
        // The land qualifier on this test makes the service go fullscreen, as asserted below.
        h.keyboardPhone(false, true, true);
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // The field replaces all its text with a committed completion, so "hello there" alone in
        // it shows that the tap committed the field's own CompletionInfo.
        EditText f = new EditText(other.get()) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                setText(completion.getText());
            }
        };
        f.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        h.openField(other, f);
        dict();
        k("refocus", "h", "e");
        assertTrue(h.service.isFullscreenMode());
        h.service.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(0, 0, "hello there")});
        k("pick:0");
        assertEquals("hello there", t());
    }

    // Job 12: one-shot shift, caps lock and back.
    @Test
    public void shiftAndCapsLock() throws Exception {
        kb("text");
        // "a" comes out as "A" from the starting shift; -1 then shifts for one letter only, so
        // after "B" the row is lowercase again.
        k("a", "-1");
        assertEquals("QWERTYUIOP", row());
        k("B", "c");
        assertEquals("qwertyuiop", row());
        // After -1 and -11, both "D" and "E" stay capital until -12, and "f" is lowercase.
        k("-1", "-11", "D", "E", "-12", "f");
        assertEquals("ABcDEf", t());
        assertEquals("qwertyuiop", row());
    }

    // Job 12: the language key and button switch Devanagari and English, remembered by a new service.
    @Test
    public void languageRemembered() throws Exception {
        kb("text");
        k("-14");
        assertEquals("ािीुूृेैोौ", row());
        // Shift on the Devanagari page shows a row starting with 'अ', and typing "आ" from it
        // returns to the unshifted row, as one-shot shift does in English.
        k("क", "-1");
        assertEquals('अ', row().charAt(0));
        k("आ");
        assertEquals("ािीुूृेैोौ", row());
        k("32");
        assertEquals("कआ ", t());
        k("newservice");
        assertEquals("ािीुूृेैोौ", row());
        // On the Devanagari page the button reads "ENG"; tapping it shows English and relabels the
        // button with the label_arabic string.
        assertEquals("ENG", button());
        k("tap:btn_switch_language");
        assertEquals("qwertyuiop", row());
        assertEquals(app.getString(R.string.label_arabic), button());
        k("newservice");
        assertEquals("qwertyuiop", row());
        // After -14 and -15, a new service still shows the English row.
        k("-14", "-15", "newservice");
        assertEquals("qwertyuiop", row());
    }

    // Job 12: Enter runs the field's action (labelled on the key), or types a newline in a multi-line field.
    @Test
    public void enterActions() throws Exception {
        h.keyboardPhone(false, true, true);
        // Each kind reuses the same host; the key with code 10 must carry the kind's name as its
        // label, ignoring case, and pressing it must fire exactly one editor action, equal to
        // AppHost.imeOptions(kind). With no such key, label stays null and toLowerCase throws.
        for (String kind : new String[] {"go", "search", "send", "next", "done"}) {
            h.openField(kind);
            List<Integer> acts = new ArrayList<>();
            h.field.setOnEditorActionListener((v, x, e) -> acts.add(x));
            String label = null;
            for (Keyboard.Key key : h.service.keyboardView.getKeyboard().getKeys()) {
                if (key.codes[0] == 10) {
                    label = key.label.toString();
                }
            }
            assertEquals(kind, label.toLowerCase());
            k("o", "k", "10");
            assertEquals("Ok", t());
            assertEquals(List.of(AppHost.imeOptions(kind)), acts);
        }
        h.openField("multiline");
        // In a multi-line field Enter types "\n" instead, and the "a" after it stays lowercase.
        k("o", "k", "10", "a");
        assertEquals("Ok\na", t());
    }

    // Job 14: e-mail page with domain keys and no strip, the number pad, symbol pages and back.
    @Test
    public void pagesNumbersEmail() throws Exception {
        kb("email");
        assertEquals("qwertyuiop", row());
        assertTrue(has(-46));
        // Key -46 types ".com" in one step, and the e-mail field shows no strip.
        k("a", "b", "-46", "x");
        assertEquals("ab.comx", t());
        assertNull(strip());
        h.openField("number");
        assertTrue(row().startsWith("123"));
        // On the number pad the codes are character values: 53 types "5" and 50 types "2".
        k("53", "50");
        assertEquals("52", t());
        h.openField("text");
        // -200 opens the digit row, and -1 there swaps to a second symbol page and back; sym2
        // keeps that page's row for later.
        k("-200");
        assertEquals("1234567890", row());
        k("-1");
        String sym2 = row();
        assertNotEquals("1234567890", sym2);
        k("-1");
        assertEquals("1234567890", row());
        // From the Devanagari page the same steps give Devanagari digits; -1 then shows a page
        // starting with '1', -800 one whose first three keys match sym2, and -2 returns to the
        // letters.
        k("-12", "-14", "-2");
        assertEquals("१२३४५६७८९०", row());
        k("-1");
        assertEquals('1', row().charAt(0));
        k("-800");
        assertEquals(sym2.substring(0, 3), row().substring(0, 3));
        k("-2");
        assertEquals("ािीुूृेैोौ", row());
    }

    // Job 15: emoji key and button open the popup; emoji type after the word; its Del deletes.
    @Test
    public void emoji() throws Exception {
        kb("text");
        // Both emoji lie outside the Basic Multilingual Plane, two UTF-16 chars each, so one Del
        // tap removing e2 whole shows it deletes a full code point.
        String e1 = new String(Character.toChars(0x1F600)), e2 = new String(Character.toChars(0x1F601));
        k("h", "i", "-999");
        assertNotNull(popup());
        k("tap:" + e1, "tap:" + e2);
        assertEquals("Hi" + e1 + e2, t());
        k("tap:Del");
        assertEquals("Hi" + e1, t());
        // ABC closes the popup, and the toolbar's emoticon button opens it again.
        k("tap:ABC");
        assertNull(popup());
        k("tap:btn_insert_emoticon", "tap:" + e2);
        assertEquals("Hi" + e1 + e2, t());
    }

    // Job 15: mic without permission asks for it; no speech service toasts not supported.
    @Test
    public void voiceNeedsPermissionAndService() throws Exception {
        h.keyboardPhone(false, false, true);
        h.openField("text");
        // Without RECORD_AUDIO granted, the mic starts Spect_PermissonActivity with "call" set to
        // "service" instead of listening.
        k("tap:mic");
        assertEquals("service", started(Spect_PermissonActivity.class).getStringExtra("call"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        k("tap:mic");
        assertEquals(app.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }

    // Job 15: the voice popup types the result and its buttons; Nepali with no network toasts.
    @Test
    public void voicePopup() throws Exception {
        h.keyboardPhone(true, true, true);
        h.openField("text");
        k("tap:mic");
        assertNotNull(popup());
        // In English the recognizer is asked for "en-US".
        assertEquals("en-US", lang());
        k("speech:namaste");
        // A result is typed with one space after it; the popup's comma, space and period buttons
        // each type their character as is.
        assertEquals("namaste ", t());
        k("tap:popup_comma", "tap:popup_space", "tap:popup_period");
        assertEquals("namaste , .", t());
        k("tap:popup_mic");
        // After the popup mic listens again, ERROR_NO_MATCH shows error_recogniz inside the popup,
        // which stays open.
        shadowOf(h.service.speechRecognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        List<String> w = new ArrayList<>();
        h.texts(popup().getContentView(), w);
        assertTrue(w.contains(app.getString(R.string.error_recogniz)));
        k("tap:popup_close");
        assertNull(popup());
        k("-14", "tap:mic");
        // On the Devanagari page the recognizer is asked for "ne-NP".
        assertEquals("ne-NP", lang());
        k("tap:popup_close");
        // With no active network, the mic tap in Nepali only shows the net_required toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        k("tap:mic");
        assertEquals(app.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }

    // Job 16: stored theme, settings change while running, settings/dashboard keys, hardware keys, swipes, close.
    @Test
    public void themeSettingsKeysSwipes() throws Exception {
        kb("text");
        // c3 is the background colour the input_3 layout inflates with; the service starts with
        // another and takes selected_theme=3 only after the field is refocused.
        int c3 = ((ColorDrawable) LayoutInflater.from(app).inflate(R.layout.input_3, null).findViewById(R.id.mainLayout).getBackground()).getColor();
        assertNotEquals(c3, ((ColorDrawable) h.service.mainLayout.getBackground()).getColor());
        k("pref:selected_theme=3", "refocus");
        assertEquals(c3, ((ColorDrawable) h.service.mainLayout.getBackground()).getColor());
        k("tap:btn_theme");
        // btn_theme, and later -16, start SpectSettingDashboard; -17 starts
        // Spect_DashboardActivity.
        started(SpectSettingDashboard.class);
        k("a");
        assertTrue(vibrated());
        // prefVibrate is read again for each key, so "b" no longer vibrates.
        k("pref:prefVibrate=false", "b");
        assertFalse(vibrated());
        k("-16");
        started(SpectSettingDashboard.class);
        k("-17");
        started(Spect_DashboardActivity.class);
        // Hardware keys type lowercase "xy"; a hardware DEL and a left swipe together remove both.
        k("hw:X", "hw:Y");
        assertEquals("Abxy", t());
        k("hw:DEL", "swipe:left");
        assertEquals("Ab", t());
        // -3 keeps the text and hides the input view; refocus shows it again, and with
        // prefPrediction off the strip stays hidden while typing.
        k("x", "-3");
        assertEquals("Abx", t());
        assertFalse(h.service.isInputViewShown());
        k("refocus", "pref:prefPrediction=false", "e");
        assertEquals("Abxe", t());
        assertNull(strip());
        assertTrue(h.service.isInputViewShown());
        k("swipe:down");
        assertFalse(h.service.isInputViewShown());
    }
}
