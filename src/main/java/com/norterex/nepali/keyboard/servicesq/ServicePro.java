/*
 * Implements an on-screen keyboard that switches between Nepali and English layouts, keeps a
 * composing word for dictionary completions, and offers emoji and speech input in popups. Key
 * presses arrive in onKey. Negative codes go to layout switches, domain-suffix shortcuts, settings
 * and popups, and every other code goes to handleCharacter, handleEnter or handleDelete. Those
 * methods share composingText, candidates, emailMode, numericMode, languageMode and shifted, and
 * they write to the editor through getCurrentInputConnection. onInitializeInterface builds the
 * layouts and onCreateInputView inflates the themed view, and only then can onStartInput and
 * onStartInputView pick a layout for each field. Suggestions appear in a horizontal RecyclerView
 * that hides the top buttons row while it is visible.
 */
package com.norterex.nepali.keyboard.servicesq;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.norterex.nepali.keyboard.Data.AppConstantsKt;
import com.norterex.nepali.keyboard.Modelsq.Spect_DictionaryModels;
import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.SpectSettingDashboard;
import com.norterex.nepali.keyboard.util.CaseMatcher;
import com.norterex.nepali.keyboard.util.PermissionUtils;
import com.norterex.nepali.keyboard.util.PreferenceStore;
import com.norterex.nepali.keyboard.viewq.activities_u.Spect_DashboardActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.Spect_PermissonActivity;
import com.norterex.nepali.keyboard.viewsq.activities_u.SpeechPopup;
import com.norterex.nepali.keyboard.viewsq.customView_u.CandidatesView;
import com.norterex.nepali.keyboard.viewsq.customView_u.Spect_LatinKeyboardView;
import com.norterex.nepali.keyboard.viewsq.customView_u.SpectKeyboard;
import com.norterex.nepali.keyboard.viewsq.emojicons_u.EmojiPanel;
import com.norterex.nepali.keyboard.viewsq.emojicons_u.EmojiPopup;
import com.norterex.nepali.keyboard.viewsq.emojicons_u.EmojiSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The service is its own keyboard action listener and its own preference listener. onCreate
 * registers it with PreferenceStore, so any preference change reloads the vibrate, sound, key
 * preview, autocomplete and prediction flags through onSharedPreferenceChanged.
 */
@SuppressLint("NewApi")
public class ServicePro extends InputMethodService implements KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static reference to the running service, assigned in onCreate.
     */
    public static Context appContext;
    /**
     * Static list that onCreate fills with thirteen short English words.
     */
    private static final List<String> commonWords = new ArrayList<>();

    // Layouts
    private SpectKeyboard symbolsKeyboard;
    /**
     * Each layout here is compared by object identity in the switching methods, so what matters is
     * the exact instance, not the XML it was built from. onInitializeInterface builds the layouts
     * again whenever the width changes, so these fields can point to new objects between input
     * sessions.
     */
    private SpectKeyboard symbolsNepali2Keyboard;
    private SpectKeyboard symbolsNepaliKeyboard;
    private SpectKeyboard nepaliSymbolsKeyboard;
    private SpectKeyboard numpadKeyboard;
    /**
     * Chosen per field in onStartInput, which also gives it the editor's imeOptions. onFinishInput
     * resets it to the Nepali qwerty layout. The layout actually shown is set separately by
     * updateKeyboardLayout and the switch methods.
     */
    private SpectKeyboard defaultKeyboard;
    private SpectKeyboard qwertyEngKeyboard;
    private SpectKeyboard qwertyEngCapsKeyboard;
    private SpectKeyboard engCapsEmailKeyboard;
    private SpectKeyboard engEmailKeyboard;
    private SpectKeyboard qwertyEngShiftKeyboard;
    private SpectKeyboard engShiftEmailKeyboard;
    private SpectKeyboard symbolsNepaliAltKeyboard;
    private SpectKeyboard qwertyNepaliKeyboard;
    private SpectKeyboard qwertyNepaliCapsKeyboard;
    private SpectKeyboard nepaliEmail2Keyboard;
    private SpectKeyboard nepaliEmailKeyboard;
    private SpectKeyboard extraKeyboard;
    private SpectKeyboard symbolsEng2Keyboard;
    private SpectKeyboard symbolsKeyboardV;
    private SpectKeyboard symbolsEngKeyboard;
    private SpectKeyboard symbolsKeyboardX;
    private SpectKeyboard symbolsKeyboardY;
    private SpectKeyboard symbolsKeyboardZ;

    private Vibrator vibrator;
    /**
     * Read once in onCreate from the default SharedPreferences. It only chooses which of two
     * string resources each toast uses, not the keyboard language.
     */
    boolean englishLanguagePref;
    SpeechPopup speechPopup;
    RecyclerView predictionView;
    /**
     * When true, a separator or the Done action commits the first candidate instead of the raw
     * composing word.
     */
    private boolean autoComplete;
    private CandidatesView wordsBarView;
    /**
     * Recomputed by updateShiftState and updateShiftFromInfo from capsPref and the editor's cursor
     * caps mode. onKey reads it: when it is false, an uppercase ASCII letter first resets the
     * English layout.
     */
    private boolean autoCapitalize;
    private boolean capsPref;
    /**
     * Set true only in onStartInput, and only for a text field that carries
     * TYPE_TEXT_FLAG_AUTO_COMPLETE while isFullscreenMode() is true. It enables the
     * editor-supplied completion path in onDisplayCompletions, pickCompletion, pickWord and
     * swipeRight, and makes both prediction refresh methods return early.
     */
    private boolean fullscreenMode;
    /**
     * Editor-supplied completions saved by onDisplayCompletions and indexed by position in
     * pickCompletion and pickWord. onStartInput clears it for each new field.
     */
    private CompletionInfo[] completionInfos;
    private Spect_DictionaryModels dictionary;
    public Spect_LatinKeyboardView keyboardView;
    /**
     * Width the layouts were last built for, compared against getMaxWidth in
     * onInitializeInterface.
     */
    private int cachedMaxWidth;
    /**
     * Packed MetaKeyKeyListener state for hardware meta keys. handleHardwareKey advances it on key
     * down, onKeyUp advances it on key up, and onStartInput clears it unless the input is
     * restarting.
     */
    private long metaState;
    /**
     * Forced true at the start of every onStartInput. For text fields it is then replaced by the
     * prefPrediction preference. When false, characters are committed directly and no composing
     * word is kept.
     */
    private boolean suggestionsEnabled;
    /**
     * When it is non-empty, updatePredictionsList shows its entries followed by the composing
     * word, and updateCandidatesShown shows its entries alone.
     */
    private List<String> prefixSuggestions;
    public LinearLayout inputRootView;
    private boolean keyPreviewEnabled;
    public LinearLayout mainLayout;
    public boolean soundEnabled;
    /**
     * The class's own record of the English shift state. It is written next to
     * keyboardView.setShifted in updateKeyboardLayout, updateShiftState and toggleShiftMode, and
     * read there to choose the next state.
     */
    private boolean shifted;
    /**
     * Loaded from resources in onCreate. onKey sends a separator listed here through
     * handleCharacter instead of the plain commit-and-send separator path.
     */
    private String specialSeparators;
    /**
     * Set true when a suggestion row is tapped.
     */
    public boolean wordPicked;
    private Intent speechIntent;
    SuggestionAdapter suggestionAdapter;
    public SpeechRecognizer speechRecognizer;
    EditorInfo currentEditorInfo;
    Drawable buttonBackground;
    private ImageView emoticonButton;
    private ImageView micButton;
    public boolean vibrateEnabled;
    private ImageView settingsButton;
    private String[][] wordChoices;
    public Button languageButton;
    /**
     * Characters that end a composing word in onKey, loaded from resources in onCreate. Membership
     * is a one-character substring search.
     */
    private String wordSeparators;
    private ImageView themeButton;
    RelativeLayout menuLayout;
    RelativeLayout topButtonsLayout;
    EmojiPopup emojiPopup;
    Context context;
    RecognitionProgressView speechProgressView;
    SharedPreferences preferences;
    private SpeechRecognizer recognizer;
    /**
     * List behind the current suggestions. pickCandidate commits the entry at the tapped position,
     * so its order must match what the suggestion adapter shows.
     */
    List<String> candidates;
    /**
     * Set once in onCreate. The mic button checks it before starting recognition and shows a toast
     * instead when it is false.
     */
    boolean speechAvailable;
    int candidateTextColor;
    /**
     * Set by onStartInput for email-type fields. It hides predictions, selects the email layouts,
     * and blocks shift updates and the language button.
     */
    boolean emailMode = false;
    /**
     * 0 selects the Nepali layouts, 1 the English ones.
     */
    public int languageMode = 1;
    /**
     * Time of the last handleDelete in milliseconds, used to throttle delete feedback.
     */
    long lastKeyTimeMs = 0L;
    /**
     * Set to "ADD_SPACE" by pickCompletion and pickWord, so a tapped suggestion is committed with
     * a trailing space. pickCandidate resets it to empty after using it.
     */
    private String pendingAction = "";
    /**
     * The word being typed. updateCompletions mirrors it into the editor as composing text, and
     * pickCandidate, the separator paths and onConfigurationChanged commit it. An empty buffer
     * means no word is in progress, and most visibility checks test its length.
     */
    public StringBuilder composingText = new StringBuilder();
    /**
     * True while a Nepali caps or alternate page is shown for one key. onKey consumes it via
     * resetNepaliKeyboard before the next ordinary character.
     */
    private boolean shiftPending = false;
    /**
     * The TYPE_MASK_VARIATION bits of the current text field, stored by onStartInput.
     */
    int inputVariant = 0;
    /**
     * Theme index the input view was last inflated for. It starts at -1, so the first
     * onStartInputView always builds the view.
     */
    int lastInputLayout = -1;
    /**
     * True for number, phone and date fields, and also after onFinishInput. It keeps the view on
     * the numpad in every symbol switch and makes the language button do nothing.
     */
    Boolean numericMode = Boolean.FALSE;
    /**
     * Theme index read from PreferenceStore in onStartInputView. onCreateInputView and
     * onCreateCandidatesView map the values 0 to 13 to a layout and a button style.
     */
    int inputLayoutIndex = 0;
    /**
     * Set true by SpeechListener when speech begins, and false at the end of speech, on a result,
     * on ready-for-speech and whenever a popup button closes a session. The mic button starts
     * recognition only while it is false.
     */
    public boolean listening = false;

    /**
     * Domain shortcut keys. onKey maps codes -46 to -54 to these helpers, and each inserts its
     * suffix through onText, which gives key feedback and commits any composing word first. The
     * code argument is not used.
     */
    private void typeGov(int primaryCode) {
        onText(".gov");
    }

    private void typeGoUs(int primaryCode) {
        onText(".go.us");
    }

    private void typeNet(int primaryCode) {
        onText(".net");
    }

    private void typeOrg(int primaryCode) {
        onText(".org");
    }

    private void typeOrUs(int primaryCode) {
        onText(".or.us");
    }

    private void typeUs(int primaryCode) {
        onText(".us");
    }

    private void typeEdu(int primaryCode) {
        onText(".edu");
    }

    private void typeCoUs(int primaryCode) {
        onText(".co.us");
    }

    private void typeCom(int primaryCode) {
        onText(".com");
    }

    /**
     * The predictions strip and the top buttons row share one area, so hidePredictions and
     * showPredictions each make one of them visible and the other invisible. Both do nothing until
     * onCreateInputView has found predictionView, and errors are only logged.
     */
    private void hidePredictions() {
        try {
            if (predictionView != null && !predictionView.equals(null)) {
                predictionView.setVisibility(View.INVISIBLE);
                topButtonsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPredictions() {
        try {
            if (predictionView != null && !predictionView.equals(null)) {
                predictionView.setVisibility(View.VISIBLE);
                topButtonsLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code points that are letters or digits in any script extend the composing word; every other
     * code ends it.
     */
    private boolean isWordChar(int primaryCode) {
        return Character.isLetter(primaryCode) || Character.isDigit(primaryCode);
    }

    /**
     * Helper to determine if the device has an active internet connection
     *
     * @return true if the device is connected to the internet otherwise false
     */
    private boolean isNetworkAvailable() {
        // Any exception from the connectivity lookup leaves the result false, so speech input
        // treats that case as having no network.
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                isNetworkAvailable = true;
            }
        } catch (Exception e) {
        }
        return isNetworkAvailable;
    }

    /**
     * Sends a down event and then an up event for the same code, so the editor receives a complete
     * key press.
     */
    private void sendKeyCode(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Each loader reads one or two flags from PreferenceStore. onCreateInputView calls all four,
     * and onSharedPreferenceChanged calls them all again after any change.
     */
    private void loadAutoCompletePref() {
        autoComplete = PreferenceStore.getInstance(context).getBoolean("prefAutoComplate");
    }

    private void loadPredictionPref() {
        // Turning predictions off hides the strip at once. Turning them on leaves visibility to
        // the next composing update.
        suggestionsEnabled = PreferenceStore.getInstance(context).getBoolean("prefPrediction");
        if (!suggestionsEnabled)
            hidePredictions();
    }

    private void loadVibrateSoundPrefs() {
        vibrateEnabled = PreferenceStore.getInstance(context).getBoolean("prefVibrate");
        soundEnabled = PreferenceStore.getInstance(context).getBoolean("prefSound");
    }

    private void loadKeyPreviewPref() {
        keyPreviewEnabled = PreferenceStore.getInstance(context).getBoolean("prefKeyPreview");
    }

    /**
     * Digits and Enter go to the editor as real key events, and anything else is committed as a
     * character. For example, '7' (55) gives KEYCODE_0 + (55 - 48) = KEYCODE_7, and 10 gives
     * KEYCODE_ENTER.
     */
    private void sendDigitOrChar(int primaryCode) {
        if (primaryCode == 10) { // Enter key: ASCII code for newline
            sendKeyCode(KeyEvent.KEYCODE_ENTER);
        } else if (primaryCode >= '0' && primaryCode <= '9') { // Digits 0-9
            // Map digit 0-9 to KeyEvent.KEYCODE_0 to KEYCODE_9
            sendKeyCode(KeyEvent.KEYCODE_0 + (primaryCode - '0'));
        } else {
            // For non-numeric characters, commit the text directly
            getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
        }
    }

    /**
     * Resets the visible layout from languageMode, emailMode and numericMode. languageMode 0 uses
     * the qwertyNepali family and 1 the qwertyEng family. Numeric mode always shows the numpad but
     * still updates the language label.
     */
    private void updateKeyboardLayout() {
        // The editor's text length sets the English shift state below. Length 0 shows
        // qwertyEngKeyboard shifted, so the first letter in an empty field is capitalized. If the
        // text cannot be read, length stays 0 and the field counts as empty.
        int length = 0;
        try {
            length = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
        } catch (Exception ignored) {
        }

        if (!numericMode) {
            if (languageMode == 0) {
                // The label depends on languageMode: eng_ime while the Nepali layouts are active
                // and label_arabic while the English ones are.
                languageButton.setText(R.string.eng_ime);
                if (emailMode) {
                    keyboardView.setKeyboard(nepaliEmailKeyboard);
                    hidePredictions();
                } else {
                    keyboardView.setKeyboard(qwertyNepaliKeyboard);
                }
            } else {
                languageButton.setText(R.string.label_arabic);
                if (!emailMode) {
                    if (length > 0) {
                        keyboardView.setKeyboard(qwertyEngKeyboard);
                        keyboardView.setShifted(false);
                        shifted = false;
                    } else {
                        keyboardView.setKeyboard(qwertyEngKeyboard);
                        keyboardView.setShifted(true);
                        shifted = true;
                    }
                } else {
                    hidePredictions();
                    keyboardView.setKeyboard(engEmailKeyboard);
                    keyboardView.setShifted(false);
                    shifted = false;
                }
            }
        } else {
            if (languageMode == 0) {
                languageButton.setText(R.string.eng_ime);
            } else {
                languageButton.setText(R.string.label_arabic);
            }
            // The numpad is shown in either language; only the button label differs.
            keyboardView.setKeyboard(numpadKeyboard);
        }
    }

    /**
     * Re-arms the speech popup at mainLayout's current size and wires its keys. Space, period and
     * comma go through handleCharacter, so they end a composing word exactly as the typed keys do.
     * The mic key starts recognition again. startSpeechRecognition calls this on every start.
     */
    private void setupSpeechPopup() {
        speechPopup.reset();
        speechPopup.setBackgroundDrawable(null);
        speechPopup.setSize(mainLayout.getWidth(), mainLayout.getHeight());
        speechPopup.prepare();

        speechPopup.setOnSpaceListener(new SpeechPopup.SpaceListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(' ');
                }
            }
        });

        speechPopup.setOnPeriodListener(new SpeechPopup.PeriodListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter('.');
                }
            }
        });

        speechPopup.setOnCommaListener(new SpeechPopup.CommaListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(',');
                }
            }
        });

        speechPopup.setOnBackspaceListener(new SpeechPopup.BackspaceListener() {
            @Override
            public void onClick(View v) {
                // Works like the DELETE branch of onKey. In English non-email mode the shift state
                // follows whether the editor holds text, and then one character is deleted only if
                // the field is not empty. If the text cannot be read, the catch path deletes
                // anyway.
                try {
                    String text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = text.length();
                    if (languageMode == 1 && !emailMode) {
                        if (length > 0) {
                            try {
                                keyboardView.setShifted(false);
                            } catch (Exception e) {
                                keyboardView.setShifted(true);
                            }
                        } else {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!text.equals(""))
                        handleDelete(Keyboard.KEYCODE_DELETE);
                } catch (Exception e) {
                    handleDelete(Keyboard.KEYCODE_DELETE);
                }
            }
        });

        speechPopup.setOnMicListener(new SpeechPopup.MicListener() {
            @Override
            public void onClick(View v) {
                startSpeechRecognition();
            }
        });

        speechPopup.setOnEmptyListener(new SpeechPopup.EmptyListener() {
        });

        // SpeechPopup.idle is a static flag shared with the mic, settings, theme, emoji and
        // language buttons. False means a speech session is on screen, and those buttons close the
        // session before doing their own work.
        speechPopup.setOnSpeechListener(new SpeechPopup.SpeechStateListener() {
            @Override
            public void onError(int error) {
                SpeechPopup.idle = false;
            }

            @Override
            public void onStart() {
                speechRecognizer.stopListening();
                speechProgressView.k();
                SpeechPopup.idle = true;
            }
        });
    }

    /**
     * Character.toChars returns a surrogate pair for code points above U+FFFF, so supplementary
     * characters are committed whole. For example, U+1F600 becomes two chars in one commit.
     */
    private void commitCodePoint(int code) {
        getCurrentInputConnection().commitText(String.valueOf(Character.toChars(code)), 1);
    }

    /**
     * Commits the first candidate, or the raw composing word when no candidate exists.
     */
    private void commitComposing(InputConnection inputConnection) {
        pickCandidate(inputConnection, 0);
    }

    /**
     * With no composing word, or in email mode, nothing is committed and the strip is hidden.
     * Otherwise the candidate at position is committed if it exists, and the composing word itself
     * if it does not. For example, composing "hel" with candidates ["hello", "help"] and position
     * 1 commits "help". The buffer is then emptied and updateCandidatesShown runs with it empty.
     */
    private void pickCandidate(InputConnection ic, int position) {
        if (composingText.length() <= 0 || emailMode) {
            hidePredictions();
        } else {
            showPredictions();
            CharSequence text;
            if (candidates != null && candidates.size() > position) {
                text = candidates.get(position);
                if (pendingAction == "ADD_SPACE") {
                    ic.commitText(text + " ", 1);
                    pendingAction = "";
                } else {
                    ic.commitText(text, 1);
                }
            } else {
                text = composingText;
                ic.commitText(text, 1);
            }
            composingText.setLength(0);
            updateCandidatesShown();
        }
    }

    /**
     * Turns a hardware key into a character and feeds it to onKey as if it came from the on-screen
     * keyboard. Meta keys update metaState first so getUnicodeChar sees shift or alt, and
     * adjustMetaAfterKeypress then releases one-shot meta states. A result of 0, meaning a key
     * with no character, or a missing connection returns false so the framework handles the key.
     */
    private boolean handleHardwareKey(int keyCode, KeyEvent event) {
        try {
            metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
            int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
            metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

            InputConnection ic = getCurrentInputConnection();

            if (c == 0 || ic == null) {
                return false;
            }

            // A dead key reports its accent with the COMBINING_ACCENT bit set, and masking leaves
            // the bare accent character.
            if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
            }

            if (composingText.length() <= 0 || emailMode) {
                hidePredictions();
            } else {
                showPredictions();
                // If the last composing character combines with this one, as an accent followed by
                // a base letter does, KeyEvent.getDeadChar returns the combined character. The
                // accent is then removed from composingText and the combined character is typed in
                // its place.
                char accent = composingText.charAt(composingText.length() - 1);
                int composedChar = KeyEvent.getDeadChar(accent, c);
                if (composedChar != 0) {
                    composingText.setLength(composingText.length() - 1);
                    c = composedChar;
                }
            }

            onKey(c, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Refreshes the in-view suggestion strip. In fullscreenMode the editor-supplied completions
     * take over, so the method returns at once. With text present, candidates is rebuilt as any
     * prefix suggestions followed by the composing word, so outside email mode the last entry is
     * the word exactly as typed.
     */
    private void updatePredictionsList() {
        try {
            if (fullscreenMode) {
                return;
            }
            if (composingText.length() <= 0) {
                hidePredictions();
                showCandidates(null, null, false, false);
            } else if (!emailMode) {
                showPredictions();
                candidates = new ArrayList<>();
                if (prefixSuggestions != null && prefixSuggestions.size() > 0) {
                    for (int i = 0; i < prefixSuggestions.size(); i++) {
                        candidates.add(prefixSuggestions.get(i));
                    }
                    showCandidates(candidates, wordChoices, true, true);
                }
                candidates.add(composingText.toString());
                showCandidates(candidates, wordChoices, true, true);
            } else {
                hidePredictions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes composingText to the editor as composing text. It then replaces candidates with
     * dictionary completions of the lowercase form, each passed through CaseMatcher.matchCase
     * against the typed text. For example, typed "Hel" is looked up as "hel". The result is cast
     * from whatever dictionary.complete returns, and its entries are overwritten in place.
     */
    private void updateCompletions() {
        candidates = new ArrayList<String>();
        InputConnection ic = getCurrentInputConnection();
        ic.setComposingText(composingText, 1);
        candidates = (List<String>) dictionary.complete(composingText.toString().toLowerCase());
        for (int i = 0; i < candidates.size(); i++) {
            candidates.set(i, CaseMatcher.matchCase(composingText.toString(), candidates.get(i)));
        }
        showCandidates(candidates, null, true, true);
    }

    /**
     * Like the other single-layout switch helpers, this gives click feedback when enabled and
     * shows one fixed layout. It leaves the shift state and the composing word untouched.
     */
    private void switchSymbolsKeyboardY(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            keyboardView.setKeyboard(symbolsKeyboardY);
        }
    }

    /**
     * Counterpart of updatePredictionsList for the framework candidates view. It toggles
     * setCandidatesViewShown instead of the in-view strip, and when prefix suggestions exist it
     * uses them without the composing word.
     */
    private void updateCandidatesShown() {
        try {
            if (fullscreenMode) {
                return;
            }
            if (composingText.length() > 0) {
                setCandidatesViewShown(true);
                candidates = new ArrayList<>();
                if (prefixSuggestions != null && prefixSuggestions.size() > 0) {
                    for (int i = 0; i < prefixSuggestions.size(); i++) {
                        candidates.add(prefixSuggestions.get(i));
                    }
                    showCandidatesView(candidates, wordChoices, true, true);
                    return;
                }
                candidates.add(composingText.toString());
                showCandidatesView(candidates, wordChoices, true, true);
                return;
            }
            setCandidatesViewShown(false);
            showCandidatesView(null, null, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchSymbolsKeyboard(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            keyboardView.setKeyboard(symbolsKeyboard);
        }
    }

    private void switchSymbolsKeyboardZ(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            keyboardView.setKeyboard(symbolsKeyboardZ);
        }
    }

    /**
     * Same dictionary lookup and case matching as updateCompletions, but it reports through
     * showCandidatesView. That call only toggles the framework candidates view, so the in-view
     * strip adapter is not rebuilt.
     */
    private void updateCompletionsFromComposing() {
        InputConnection ic = getCurrentInputConnection();
        ic.setComposingText(composingText, 1);
        candidates = (List<String>) dictionary.complete(composingText.toString().toLowerCase());
        for (int j = 0; j < candidates.size(); j++) {
            String completion = candidates.get(j);
            String matchedCase = CaseMatcher.matchCase(composingText.toString(), completion);
            candidates.set(j, matchedCase);
        }
        showCandidatesView(candidates, null, true, true);
    }

    private void switchQwertyNepali() {
        if (keyboardView != null) {
            keyboardView.setKeyboard(qwertyNepaliKeyboard);
        }
    }

    /**
     * Applies auto-capitalization, and only on the English qwerty layout. When autoCapitalize is
     * false, the editor text decides: non-empty text unshifts, and empty text shifts when the
     * layout is not already shifted and unshifts when it is. Email mode leaves the state as it is.
     * When autoCapitalize is true, an unshifted layout becomes shifted.
     */
    private void updateShiftState(EditorInfo info) {
        if (languageMode == 1 && info != null) {
            if (keyboardView != null && qwertyEngKeyboard == keyboardView.getKeyboard()) {
                EditorInfo ei = getCurrentInputEditorInfo();
                // The ternary sits inside the parentheses, so this reads as capsPref || (capsMode
                // or 0) != 0. A missing EditorInfo, or an input type of 0, counts as caps mode 0.
                autoCapitalize = capsPref || (ei != null && ei.inputType != 0
                        ? getCurrentInputConnection().getCursorCapsMode(info.inputType) : 0) != 0;
                if (!autoCapitalize) {
                    try {
                        if (emailMode) {
                            return;
                        }
                        // For example, after 'H' is typed into an empty field the text has length
                        // 1, so shift is cleared and the next letter is lowercase.
                        if (getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString()
                                .length() > 0) {
                            keyboardView.setShifted(false);
                            shifted = false;
                            return;
                        }
                        if (!shifted && !emailMode) {
                            keyboardView.setShifted(true);
                            shifted = true;
                            return;
                        }
                        keyboardView.setShifted(false);
                        shifted = false;
                        return;
                    } catch (Exception e) {
                        // If the text cannot be read, a shifted layout or email mode unshifts and
                        // returns. Otherwise control falls through to the lines below, which
                        // shift.
                        if (shifted || emailMode) {
                            keyboardView.setShifted(false);
                            shifted = false;
                            return;
                        }
                    }
                    keyboardView.setShifted(true);
                    shifted = true;
                    return;
                }
                // With auto-capitalization active, only an unshifted layout is shifted; a layout
                // that is already shifted is left alone.
                if (!shifted && !emailMode) {
                    keyboardView.setShifted(true);
                    shifted = autoCapitalize;
                }
            }
        }
    }

    /**
     * Used by onStartInput for web edit text fields. It recomputes autoCapitalize, forces it false
     * for TYPE_TEXT_VARIATION_WEB_EDIT_TEXT, and applies the given shift state outside email mode.
     * Unlike updateShiftState, it does not write the shifted field.
     */
    private void updateShiftFromInfo(EditorInfo info, Boolean shift) {
        if (info != null) {
            if (keyboardView != null && qwertyEngKeyboard == keyboardView.getKeyboard()) {
                EditorInfo ei = getCurrentInputEditorInfo();
                autoCapitalize = capsPref || (ei != null && ei.inputType != 0
                        ? getCurrentInputConnection().getCursorCapsMode(info.inputType) : 0) != 0;
                if ((info.inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                    autoCapitalize = false;
                }
                if (!emailMode) {
                    keyboardView.setShifted(shift);
                }
            }
        }
    }

    /**
     * Returns from the Nepali caps page to the base page. From any other layout it only gives
     * feedback.
     */
    private void switchNepaliCaps(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null && keyboardView.getKeyboard() == qwertyNepaliCapsKeyboard) {
            keyboardView.setKeyboard(qwertyNepaliKeyboard);
            shiftPending = false;
        }
    }

    /**
     * The first check stands apart from the else-if chain below. From the base Nepali page it
     * shows the caps page, and the chain finds no further match because current still holds the
     * earlier layout. From symbolsKeyboardY, the caps page or the second email page is shown with
     * shiftPending false, so that page stays after the next character.
     */
    private void switchAlphabetMode(final int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            SpectKeyboard current = keyboardView.getKeyboard();
            if (current == qwertyNepaliKeyboard) {
                keyboardView.setKeyboard(qwertyNepaliCapsKeyboard);
                shiftPending = true;
            }
            if (current == nepaliEmailKeyboard) {
                keyboardView.setKeyboard(nepaliEmail2Keyboard);
                shiftPending = true;
            } else if (current == symbolsKeyboardZ) {
                keyboardView.setKeyboard(symbolsKeyboardZ);
            } else if (current == symbolsKeyboardY) {
                if (emailMode) {
                    keyboardView.setKeyboard(nepaliEmail2Keyboard);
                } else {
                    keyboardView.setKeyboard(qwertyNepaliCapsKeyboard);
                }
                shiftPending = false;
            }
        }
    }

    /**
     * The composing word is committed before hiding, so it reaches the editor as ordinary text.
     * Then the view is told it is closing.
     */
    private void closeKeyboard() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Returns from a caps or shifted English page to the base English or English email layout and
     * clears shiftPending. Feedback is given only for the -12 key. When onKey calls this for an
     * uppercase letter, the feedback comes from handleCharacter instead. Numeric mode keeps the
     * numpad.
     */
    private void resetEnglishKeyboard(int primaryCode) {
        if (!numericMode) {
            if (primaryCode == -12) {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playClickSound((char) primaryCode);
                }
            }
            if (!emailMode) {
                keyboardView.setKeyboard(qwertyEngKeyboard);
            } else {
                keyboardView.setKeyboard(engEmailKeyboard);
            }
            shiftPending = false;
        }
    }

    /**
     * Sets autoCapitalize true, so the uppercase-letter reset in onKey is skipped and this page
     * stays for the letters that follow.
     */
    private void switchEnglishCaps(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (!emailMode) {
            keyboardView.setKeyboard(qwertyEngShiftKeyboard);
        } else {
            keyboardView.setKeyboard(engShiftEmailKeyboard);
        }
        autoCapitalize = true;
    }

    /**
     * Numeric mode sends every symbol request to the numpad.
     */
    private void switchEngSymbols(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            if (numericMode) {
                keyboardView.setKeyboard(numpadKeyboard);
            } else {
                keyboardView.setKeyboard(symbolsEngKeyboard);
            }
        }
    }

    private void handleEnter(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        InputConnection ic = getCurrentInputConnection();
        // Masking with both IME_MASK_ACTION and IME_FLAG_NO_ENTER_ACTION means a field that
        // carries the flag matches none of the action cases and falls through to default.
        int action = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        // onKey passes 10, which is not a letter or digit. So with suggestions on, GO, SEARCH,
        // SEND and NEXT commit the composing word before the editor action runs, and the action
        // sees the final text.
        switch (action) {
            case EditorInfo.IME_ACTION_GO:
                if (suggestionsEnabled) {
                    if (isWordChar(primaryCode)) {
                        composingText.append((char) primaryCode);
                        updateCompletionsFromComposing();
                    } else
                        getCurrentInputConnection().commitText(composingText, 1);
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                if (suggestionsEnabled) {
                    if (isWordChar(primaryCode)) {
                        composingText.append((char) primaryCode);
                        updateCompletionsFromComposing();
                    } else
                        getCurrentInputConnection().commitText(composingText, 1);
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case EditorInfo.IME_ACTION_SEND:
                if (suggestionsEnabled) {
                    if (isWordChar(primaryCode)) {
                        composingText.append((char) primaryCode);
                        updateCompletionsFromComposing();
                    } else
                        getCurrentInputConnection().commitText(composingText, 1);
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                if (suggestionsEnabled) {
                    if (isWordChar(primaryCode)) {
                        composingText.append((char) primaryCode);
                        updateCompletionsFromComposing();
                    } else
                        getCurrentInputConnection().commitText(composingText, 1);
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                break;
            // DONE also honours autoComplete and commits the first candidate rather than the raw
            // word. Without suggestions the action runs at once.
            case EditorInfo.IME_ACTION_DONE:
                if (suggestionsEnabled) {
                    try {
                        if (isWordChar(primaryCode)) {
                            composingText.append((char) primaryCode);
                            updateCompletionsFromComposing();
                        } else if (autoComplete) {
                            commitComposing(getCurrentInputConnection());
                        } else
                            getCurrentInputConnection().commitText(composingText, 1);
                        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            // Fields with no action, or with IME_FLAG_NO_ENTER_ACTION, get a newline: the
            // composing word is committed and then code point 10. With suggestions on, the method
            // returns instead of breaking, which has the same effect here at the end of the
            // switch.
            default:
                if (suggestionsEnabled) {
                    try {
                        if (isWordChar(primaryCode)) {
                            composingText.append((char) primaryCode);
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            updateCompletionsFromComposing();
                        } else {
                            getCurrentInputConnection().commitText(composingText, 1);
                            commitCodePoint(primaryCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                getCurrentInputConnection().commitText(composingText, 1);
                commitCodePoint(primaryCode);
                break;
        }
    }

    /**
     * From any page other than the Nepali symbol pages this opens Nepali symbols, or the numpad in
     * numeric mode. From those symbol pages it returns to the Nepali letters, or to the email
     * layout in email mode.
     */
    private void switchSymbolsMode(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            SpectKeyboard current = keyboardView.getKeyboard();
            SpectKeyboard newKeyboard;

            if (current != symbolsNepaliKeyboard && current != symbolsNepali2Keyboard && current != nepaliSymbolsKeyboard) {
                if (numericMode) {
                    newKeyboard = numpadKeyboard;
                } else {
                    newKeyboard = symbolsNepaliKeyboard;
                }
            } else if (!emailMode) {
                newKeyboard = qwertyNepaliKeyboard;
            } else {
                newKeyboard = nepaliEmailKeyboard;
            }
            // The Nepali symbol page is unshifted each time it is shown, because the same instance
            // is reused from one switch to the next.
            if (newKeyboard == symbolsNepaliKeyboard) {
                newKeyboard.setShifted(false);
            }
            keyboardView.setKeyboard(newKeyboard);
            // Leaving a one-character caps page through the mode key cancels the pending return.
            if (shiftPending)
                shiftPending = false;
        }
    }

    /**
     * Shift cycles between paired layouts. The first chain covers English letters and symbols, the
     * second covers English email and Nepali. On English qwerty an active auto-shift is cleared
     * first; a further press opens the caps layout.
     */
    private void toggleShiftMode(final int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            SpectKeyboard current = keyboardView.getKeyboard();
            // Trace on English qwerty. With shifted true, the first press unshifts. The second
            // press, with shifted now false, shows the caps layout. A third press on caps returns
            // to qwerty. Each step sets autoCapitalize false, so the caps page is left after one
            // uppercase letter through onKey.
            if (current == qwertyEngKeyboard) {
                if (shifted) {
                    keyboardView.setKeyboard(qwertyEngKeyboard);
                    keyboardView.setShifted(false);
                    autoCapitalize = false;
                    shifted = false;
                } else {
                    if (emailMode) {
                        keyboardView.setKeyboard(engCapsEmailKeyboard);
                    } else {
                        keyboardView.setKeyboard(qwertyEngCapsKeyboard);
                    }
                    autoCapitalize = false;
                }
            } else if (current == qwertyEngCapsKeyboard) {
                keyboardView.setKeyboard(qwertyEngKeyboard);
                autoCapitalize = false;
            } else if (current == symbolsEngKeyboard) {
                if (numericMode) {
                    keyboardView.setKeyboard(numpadKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsEng2Keyboard);
                }
            }

            // This second chain still compares against current, which is the layout before the
            // first chain ran, so a layout set above never matches again here.
            if (current == engEmailKeyboard) {
                if (shifted) {
                    keyboardView.setKeyboard(engEmailKeyboard);
                    keyboardView.setShifted(false);
                    autoCapitalize = false;
                    shifted = false;
                    return;
                }
                keyboardView.setKeyboard(engCapsEmailKeyboard);
                autoCapitalize = false;
            } else if (current == engCapsEmailKeyboard) {
                keyboardView.setKeyboard(engEmailKeyboard);
                autoCapitalize = false;
            } else if (current == symbolsKeyboardX) {
                if (numericMode) {
                    keyboardView.setKeyboard(numpadKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsKeyboardV);
                }
            } else if (current == symbolsEng2Keyboard) {
                if (numericMode) {
                    keyboardView.setKeyboard(numpadKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsEngKeyboard);
                }
            } else if (current == symbolsNepaliKeyboard) {
                if (numericMode) {
                    keyboardView.setKeyboard(numpadKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsNepali2Keyboard);
                }
            } else if (current == symbolsNepali2Keyboard) {
                if (numericMode) {
                    keyboardView.setKeyboard(numpadKeyboard);
                } else {
                    keyboardView.setKeyboard(symbolsNepaliKeyboard);
                }
            } else if (current == qwertyNepaliKeyboard) {
                keyboardView.setKeyboard(qwertyNepaliCapsKeyboard);
                shiftPending = true;
            } else if (current == qwertyNepaliCapsKeyboard) {
                keyboardView.setKeyboard(qwertyNepaliKeyboard);
                shiftPending = false;
            } else if (current == nepaliEmailKeyboard) {
                keyboardView.setKeyboard(nepaliEmail2Keyboard);
            } else if (current == nepaliEmail2Keyboard) {
                keyboardView.setKeyboard(nepaliEmailKeyboard);
            }
        }
    }

    /**
     * Called by onKey before a character while shiftPending is set. In email mode it returns to
     * the Nepali email page instead of qwerty.
     */
    private void resetNepaliKeyboard() {
        if (!emailMode) {
            keyboardView.setKeyboard(qwertyNepaliKeyboard);
        } else {
            keyboardView.setKeyboard(nepaliEmailKeyboard);
        }
        shiftPending = false;
    }

    private void switchNepaliSymbols(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            if (numericMode) {
                keyboardView.setKeyboard(numpadKeyboard);
            } else {
                keyboardView.setKeyboard(nepaliSymbolsKeyboard);
            }
        }
    }

    /**
     * The cast to char maps negative function codes to high char values, for example -5 to U+FFFB.
     * They match only if the separator string contains that char.
     */
    public boolean isSpecialSeparator(int primaryCode) {
        return specialSeparators.contains(String.valueOf((char) primaryCode));
    }

    public boolean isWordSeparator(int primaryCode) {
        return wordSeparators.contains(String.valueOf((char) primaryCode));
    }

    /**
     * Called by swipeRight, and only in fullscreenMode.
     */
    public void pickFirstCandidate() {
        pickCompletion(0);
    }

    /**
     * In fullscreenMode with a valid index, the editor's own CompletionInfo is committed and the
     * strip adapter is rebuilt on candidates. In every other case the tap counts as choosing a
     * dictionary candidate, with a trailing space requested through pendingAction.
     */
    public void pickCompletion(int position) {
        if (fullscreenMode && completionInfos != null && position >= 0 && position < completionInfos.length) {
            CompletionInfo ci = completionInfos[position];
            System.out.println("ci ->->->> " + ci);
            getCurrentInputConnection().commitCompletion(ci);
            if (suggestionAdapter != null)
                suggestionAdapter.clearItems();
            suggestionAdapter = new SuggestionAdapter(candidates, this, buttonBackground, candidateTextColor);
            predictionView.setAdapter(suggestionAdapter);
            updateShiftState(getCurrentInputEditorInfo());
            return;
        }
        System.out.println("index " + position);
        pendingAction = "ADD_SPACE";
        pickCandidate(getCurrentInputConnection(), position);
    }

    /**
     * Persists the language mode through PreferenceStore under INPUT_LANGUAGE. Callers set
     * languageMode themselves.
     */
    public void saveInputLanguage(int languageMode) {
        PreferenceStore.getInstance(context).putInt("INPUT_LANGUAGE", languageMode);
    }

    /**
     * Feeds completions to the in-view strip. A non-empty list outside email mode replaces the
     * adapter, and a null or empty list hides the strip. wordChoices and the two flags are only
     * logged.
     */
    public void showCandidates(List<String> completions, String[][] wordChoices, boolean completionsValid, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + completionsValid);
        System.out.println("typedWordValid>> " + typedWordValid);

        if (completions != null && completions.size() > 0) {
            if (emailMode) {
                hidePredictions();
            } else {
                showPredictions();
                if (suggestionAdapter != null)
                    suggestionAdapter.clearItems();
                suggestionAdapter = new SuggestionAdapter(completions, this, buttonBackground, candidateTextColor);
                try {
                    predictionView.setAdapter(suggestionAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                hidePredictions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only shows or hides the framework candidates view, depending on whether completions is
     * non-empty. The list contents are not passed on.
     */
    public void showCandidatesView(List<String> completions, String[][] wordChoices, boolean completionsValid, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + completionsValid);
        System.out.println("typedWordValid>> " + typedWordValid);
        if (completions != null && completions.size() > 0) {
            setCandidatesViewShown(true);
        } else {
            setCandidatesViewShown(false);
        }
    }

    /**
     * Follows the same flow as pickCompletion, but clears the CandidatesView words bar instead of
     * rebuilding the strip adapter. Suggestion rows call it when tapped.
     */
    public void pickWord(int position) {
        if (fullscreenMode && completionInfos != null && position >= 0 && position < completionInfos.length) {
            CompletionInfo ci = completionInfos[position];
            System.out.println("ci ->->->> " + ci);
            getCurrentInputConnection().commitCompletion(ci);
            if (wordsBarView != null) {
                wordsBarView.clear();
            }
            updateShiftState(getCurrentInputEditorInfo());
            return;
        }
        System.out.println("index " + position);
        pendingAction = "ADD_SPACE";
        pickCandidate(getCurrentInputConnection(), position);
    }

    public void openSettings() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        Intent intent = new Intent(ServicePro.this, SpectSettingDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(getResources().getString(R.string.mainAct), false);
        startActivity(intent);
    }

    /**
     * Re-initializes the emoji popup at mainLayout's current size and wires its listeners. A
     * tapped emoji is committed right after the composing word's text, in one commitText call.
     */
    public void showEmoticonPopup() {
        emojiPopup.init();
        emojiPopup.setBackgroundDrawable(null);
        emojiPopup.setSize(mainLayout.getWidth(), mainLayout.getHeight());
        emojiPopup.prepare();

        emojiPopup.setOnEmojiListener(new EmojiPanel.EmojiListener() {
            @Override
            public void onEmojiClick(EmojiSettings.Emoji emoji) {
                if (emoji != null) {
                    if (vibrateEnabled) {
                        vibrate();
                    }

                    if (soundEnabled) {
                        // playClickSound ignores its argument, so any value gives the same click.
                        playClickSound(1);
                    }

                    getCurrentInputConnection().commitText(composingText.toString() + emoji.getUnicode(), 1);
                }
            }
        });

        emojiPopup.setOnBackspaceListener(new EmojiPopup.BackspaceListener() {
            @Override
            public void onClick(View v) {
                // Same shift-and-delete logic as the speech popup's backspace and the DELETE
                // branch of onKey.
                try {
                    String text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    int length = text.length();

                    if (languageMode == 1 && !emailMode) {
                        if (length > 0) {
                            try {
                                keyboardView.setShifted(false);
                            } catch (Exception e) {
                                keyboardView.setShifted(true);
                            }
                        } else {
                            keyboardView.setShifted(true);
                        }
                    }
                    if (!text.equals(""))
                        handleDelete(Keyboard.KEYCODE_DELETE);
                } catch (Exception e) {
                    handleDelete(Keyboard.KEYCODE_DELETE);
                }
            }
        });
        emojiPopup.setOnStateListener(new EmojiPopup.StateListener() {
            @Override
            public void onPageChanged(int position) {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Only the top hypothesis is used, although three are requested. A trailing space separates it
     * from the next input, and listening is cleared.
     */
    public void commitSpeechResult(Bundle results) {
        ArrayList<String> result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        getCurrentInputConnection().commitText(composingText.toString() + result.get(0) + " ", 1);
        listening = false;
    }

    /**
     * Plays the system key-click effect at half volume. The argument is not used.
     */
    public void playClickSound(Object o) {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    /**
     * Prepares the progress view and the recognizer intent, then starts listening. Listener
     * callbacks on the progress view update the popup status, picking between two string resources
     * by languageMode. English uses en-US with no network check. Nepali uses ne-NP and needs a
     * connection first; without one it shows a toast, marks the popup idle and returns without
     * listening.
     */
    public void startSpeechRecognition() {
        speechProgressView = speechPopup.progressView;
        speechProgressView.setSpeechRecognizer(speechRecognizer);
        speechProgressView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onError(int i) {
                speechPopup.setMicEnabled(false);
                if (languageMode == 0) {
                    speechPopup.setStatus(true, getResources().getString(R.string.error_recogniz_fa));
                } else {
                    speechPopup.setStatus(true, getResources().getString(R.string.error_recogniz));
                }
            }

            @Override
            public void onEvent(int i, Bundle bundle) {
                super.onEvent(i, bundle);
            }

            @Override
            public void onReadyForSpeech(Bundle bundle) {
                speechPopup.showListening();
                if (languageMode == 0) {
                    speechPopup.setStatus(false, getResources().getString(R.string.listn_fa));
                } else {
                    speechPopup.setStatus(false, getResources().getString(R.string.listn));
                }
                listening = false;
            }

            @Override
            public void onResults(Bundle results) {
                // After a result the listener is removed from the progress view and the mic is
                // enabled again for another attempt.
                commitSpeechResult(results);
                speechProgressView.setRecognitionListener(null);
                if (languageMode == 0) {
                    speechPopup.setStatus(false, getResources().getString(R.string.press_listn_fa));
                } else {
                    speechPopup.setStatus(false, getResources().getString(R.string.press_listn));
                }
                speechPopup.setMicEnabled(true);
            }
        });

        // The colors and heights arrays have five entries each, paired by index.
        int[] colors = {
                ContextCompat.getColor(this, R.color.bg_color2),
                ContextCompat.getColor(this, R.color.bg_color4),
                ContextCompat.getColor(this, R.color.bg_color5),
                ContextCompat.getColor(this, R.color.bg_color8),
                ContextCompat.getColor(this, R.color.bg_color10)
        };
        speechProgressView.setColors(colors);
        int[] heights = {20, 24, 18, 23, 16};
        speechProgressView.setBarMaxHeightsInDp(heights);
        speechProgressView.setCircleRadiusInDp(4);
        speechProgressView.setSpacingInDp(5);
        speechProgressView.setIdleStateAmplitudeInDp(4);
        speechProgressView.setRotationRadiusInDp(10);

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Up to three hypotheses are requested, and commitSpeechResult uses the first.
        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        if (languageMode != 0) {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            speechPopup.showMessage(getResources().getString(R.string.Eng_message));
        } else {
            if (!isNetworkAvailable()) {
                if (englishLanguagePref) {
                    Toast.makeText(context, R.string.net_required_fa, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.net_required, Toast.LENGTH_SHORT).show();
                }
                SpeechPopup.idle = true;
                return;
            }
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ne-NP");
            speechPopup.showMessage(getResources().getString(R.string.farsi_message));
        }

        setupSpeechPopup();
        speechRecognizer.startListening(speechIntent);
        speechProgressView.k();
        speechProgressView.e();
    }

    /**
     * Gives no feedback of its own; the onKey -15 branch and the language button add it. It also
     * clears shiftPending, so no one-shot Nepali page carries over.
     */
    public void switchEnglishKeyboard(int primaryCode) {
        if (keyboardView != null) {
            if (!emailMode) {
                keyboardView.setKeyboard(qwertyEngKeyboard);
            } else {
                keyboardView.setKeyboard(engEmailKeyboard);
            }
            saveInputLanguage(1);
            languageMode = 1;
            shiftPending = false;
        }
    }

    /**
     * Unlike the English switch, this gives its own feedback and leaves shiftPending as it is.
     */
    public void switchNepaliKeyboard(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (keyboardView != null) {
            if (!emailMode) {
                keyboardView.setKeyboard(qwertyNepaliKeyboard);
            } else {
                keyboardView.setKeyboard(nepaliEmailKeyboard);
            }
            saveInputLanguage(0);
            languageMode = 0;
        }
    }

    public void showComposingText(String suggestedWord) {
        if (suggestedWord != null) {
            getCurrentInputConnection().setComposingText(suggestedWord, 1);
        }
    }

    /**
     * Deletes at one of three levels. With two or more composing characters, the last is dropped
     * and completions are refreshed. With exactly one, the composing region is cleared. With none,
     * a DEL key event deletes from the editor. For example, "cat" becomes "ca" with new
     * completions, "c" becomes empty, and an empty buffer sends DEL.
     */
    public void handleDelete(int primaryCode) {
        // Skip feedback on fast repeated deletes
        if (System.currentTimeMillis() - lastKeyTimeMs > 80L) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playClickSound((char) primaryCode);
            }
        }
        int length = composingText.length();
        if (length > 1) {
            if (!emailMode) {
                showPredictions();
            } else {
                hidePredictions();
            }
            composingText.delete(length - 1, length);
            updateCompletions();
        } else if (length > 0) {
            composingText.setLength(0);
            hidePredictions();
            // commitText with an empty string replaces the one-character composing region, which
            // removes it from the editor.
            getCurrentInputConnection().commitText("", 0);
            updatePredictionsList();
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
        if (!emailMode) {
            updateShiftState(getCurrentInputEditorInfo());
        }
        // Recorded after every delete, so a held key that repeats faster than 80 ms gives feedback
        // only on its first stroke.
        lastKeyTimeMs = System.currentTimeMillis();
    }

    /**
     * VibrationEffect exists from API 26, and older releases use the duration overload. Both paths
     * vibrate for 70 ms.
     */
    @SuppressLint("MissingPermission")
    public void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(70L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(70L);
        }
    }

    /**
     * Types one code point and uppercases it first when the shown layout is shifted. With
     * suggestions on, in a field that is neither numeric nor email, letters and digits join
     * composingText and refresh completions. Any other code ends the word: the first candidate is
     * committed when autoComplete is set and the raw word otherwise, and then the code itself. In
     * every other case the code is committed directly.
     */
    public void handleCharacter(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playClickSound((char) primaryCode);
        }
        if (isInputViewShown() && keyboardView.isShifted()) {
            // Character.toUpperCase on an int handles any code point. For example, 'a' (97)
            // becomes 'A' (65), and codes without case come back unchanged.
            primaryCode = Character.toUpperCase(primaryCode);
        }
        if (suggestionsEnabled) {
            try {
                if (!numericMode && !emailMode) {
                    if (composingText.length() <= 0 || emailMode) {
                        hidePredictions();
                    } else {
                        showPredictions();
                    }
                    if (isWordChar(primaryCode)) {
                        composingText.append((char) primaryCode);
                        try {
                            updateCompletions();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (autoComplete) {
                            pickCandidate(getCurrentInputConnection(), 0);
                        } else {
                            getCurrentInputConnection().commitText(composingText, 1);
                        }
                        commitCodePoint(primaryCode);
                    }
                } else {
                    commitCodePoint(primaryCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commitCodePoint(primaryCode);
        }
        // Shift is checked again after every character outside email mode. This is what clears the
        // auto-shift once the field is no longer empty.
        if (!emailMode) {
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Outside fullscreen, the content inset is set to the visible top inset, so the application's
     * content is positioned against the visible keyboard area.
     */
    @Override
    public void onComputeInsets(Insets outInsets) {
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
        super.onComputeInsets(outInsets);
    }

    /**
     * Popups are dismissed because their sizes were taken from the old layout. A pending composing
     * word is committed so it stays in the editor as plain text. A NullPointerException means the
     * popups were never created and is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (emojiPopup.isShowing())
                emojiPopup.dismiss();
            if (speechPopup.isShowing())
                speechPopup.dismiss();
        } catch (NullPointerException ne) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputConnection ic = getCurrentInputConnection();
        if (composingText.length() <= 0) {
            try {
                hidePredictions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!emailMode) {
            showPredictions();
            if (ic != null) {
                ic.commitText(composingText, 1);
            }
        } else {
            hidePredictions();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs before any input view exists, so nothing here touches views. It reads the saved
     * language mode, defaulting to 1 (English), and the toast-language flag. It creates the speech
     * recognizer with SpeechListener, caches the vibrator and separator strings, and loads the
     * completion dictionary from the raw dict resource.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        englishLanguagePref = preferences.getBoolean(getResources().getString(R.string.language_en), false);
        context = getApplicationContext();
        PreferenceStore.getInstance(context).registerListener(this);
        // The language mode is read from the default SharedPreferences, while saveInputLanguage
        // writes through PreferenceStore.
        languageMode = preferences.getInt("INPUT_LANGUAGE", 1);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechListener());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        specialSeparators = getResources().getString(R.string.special_separators);
        appContext = this;
        // Load the dictionary used for word completion
        dictionary = Spect_DictionaryModels.getInstance(getResources().openRawResource(R.raw.dict));
        commonWords.add("the");
        commonWords.add("of");
        commonWords.add("and");
        commonWords.add("to");
        commonWords.add("in");
        commonWords.add("for");
        commonWords.add("is");
        commonWords.add("on");
        commonWords.add("that");
        commonWords.add("by");
        commonWords.add("with");
        commonWords.add("this");
        commonWords.add("i");
    }

    /**
     * Builds the candidates view from the mylayout words bar, holding a CandidatesView bound to
     * this service. It also styles the language button for the current theme index and records
     * that index as the emoji panel's selected page.
     */
    @Override
    public View onCreateCandidatesView() {
        // Find the LinearLayout by its ID
        LinearLayout wordsBar = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.mylayout, null)
                .findViewById(R.id.wordsbar);

        // Create a CandidatesView
        wordsBarView = new CandidatesView(this);
        wordsBarView.setService(this);
        if (composingText.length() <= 0 || emailMode) {
            hidePredictions();
        } else {
            showPredictions();
        }

        // Theme indexes 0 to 13 each map to one button background. Index 9 uses bg_color10 as the
        // text color and the others use white. Any other index throws, so inputLayoutIndex must
        // stay within 0 to 13.
        switch (inputLayoutIndex) {
            case 0:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn_10);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 1:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn2);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 2:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn3);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 3:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn4);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 4:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn5);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 5:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn6);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 6:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn7);
                candidateTextColor = getResources().getColor(R.color.white);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 7:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn8);
                candidateTextColor = getResources().getColor(R.color.White);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                break;
            case 8:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn9);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                candidateTextColor = getResources().getColor(R.color.white);
                break;
            case 9:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn11);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                candidateTextColor = getResources().getColor(R.color.bg_color10);
                break;
            case 10:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn_12);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                candidateTextColor = getResources().getColor(R.color.white);
                break;
            case 11:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn_13);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                candidateTextColor = getResources().getColor(R.color.white);
                break;
            case 12:
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn_14);
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                candidateTextColor = getResources().getColor(R.color.white);
                break;
            case 13:
                EmojiSettings.PageState.selectedPage = inputLayoutIndex;
                buttonBackground = getResources().getDrawable(R.drawable.keyboard_btn13p);
                candidateTextColor = getResources().getColor(R.color.white);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + inputLayoutIndex);
        }
        try {
            languageButton.setBackground(buttonBackground);
        } catch (NullPointerException e) {
        }
        // This call is outside the try, so languageButton must already be set; onCreateInputView
        // looks it up before building this view.
        languageButton.setTextColor(candidateTextColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Gives the words bar half a share of its parent's spare space.
        layoutParams.weight = 0.5f;

        // Set the LinearLayout's LayoutParams
        wordsBar.setLayoutParams(layoutParams);

        // Add the CandidatesView to the LinearLayout defined in mylayout.xml
        wordsBar.addView(wordsBarView);

        return wordsBar;
    }

    /**
     * Inflates the input layout for the current theme index and stores the index in
     * lastInputLayout through the switch expression. Each index from 0 to 13 has its own layout
     * resource, all with the same view ids, so the rest of the method works for every theme. For
     * other indexes keyboardView stays null, so the index must stay within 0 to 13.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        keyboardView = null;
        switch (lastInputLayout = inputLayoutIndex) {
            case 0:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 1:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_1, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 2:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_2, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 3:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_3, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 4:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_4, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 5:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_5, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 6:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_6, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 7:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_7, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 8:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_8, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 9:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_9, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 10:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_10, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 11:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_11, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 12:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_12, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
            case 13:
                inputRootView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.input_13, null);
                mainLayout = inputRootView.findViewById(R.id.mainLayout);
                keyboardView = mainLayout.findViewById(R.id.urduSimple);
                break;
        }
        keyboardView.setOnKeyboardActionListener(this);
        loadVibrateSoundPrefs();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
        // languageButton, predictionView and topButtonsLayout are looked up before
        // updateKeyboardLayout and onCreateCandidatesView, because both use them.
        languageButton = mainLayout.findViewById(R.id.btn_switch_language);
        predictionView = mainLayout.findViewById(R.id.prediction);
        predictionView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        candidates = new ArrayList<>();

        topButtonsLayout = mainLayout.findViewById(R.id.buttons_top);
        updateKeyboardLayout();
        setCandidatesView(onCreateCandidatesView());

        keyboardView.setPreviewEnabled(false);

        // The popup is given a language name chosen once here. A later language switch does not
        // recreate it.
        if (languageMode == 0)
            speechPopup = new SpeechPopup(keyboardView, this, inputLayoutIndex, "Nepali");
        else
            speechPopup = new SpeechPopup(keyboardView, this, inputLayoutIndex, "English");
        speechPopup.reset();
        speechPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getKeyboard().getHeight());
        emojiPopup = new EmojiPopup(keyboardView, this);
        emojiPopup.init();
        emojiPopup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, mainLayout.getHeight());

        settingsButton = mainLayout.findViewById(R.id.btn_settings);
        menuLayout = mainLayout.findViewById(R.id.menuee);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSettings();
                if (!SpeechPopup.idle) {
                    speechPopup.stopAndHide();
                    listening = false;
                    speechPopup.dismiss();
                    SpeechPopup.idle = true;
                }
            }
        });
        micButton = mainLayout.findViewById(R.id.mic);
        micButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // The mic button toggles. An active session is dismissed. Otherwise RECORD_AUDIO
                // is checked, and if it is missing a permission activity opens with the extra
                // call=service. If the permission is granted, recognition starts when the device
                // supports it and no session is already listening.
                if (!SpeechPopup.idle) {
                    speechPopup.dismiss();
                    SpeechPopup.idle = true;
                } else if (!PermissionUtils.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
                    Intent intent = new Intent(ServicePro.this, Spect_PermissonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("call", "service");
                    startActivity(intent);
                } else if (!listening) {
                    try {
                        if (speechAvailable) {
                            SpeechPopup.idle = false;
                            startSpeechRecognition();
                        } else {
                            if (englishLanguagePref) {
                                Toast.makeText(context, R.string.not_supported_fa, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.not_supported, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (ActivityNotFoundException a) {
                        if (englishLanguagePref) {
                            Toast.makeText(getApplicationContext(), R.string.not_supported_fa, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.not_supported, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        emoticonButton = mainLayout.findViewById(R.id.btn_insert_emoticon);
        emoticonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops recognition directly on the recognizer before the emoji popup opens, so
                // capture does not go on behind it.
                if (!SpeechPopup.idle) {
                    speechPopup.stopAndHide();
                    listening = false;
                    speechRecognizer.stopListening();
                    speechProgressView.k();
                    SpeechPopup.idle = true;
                }
                showEmoticonPopup();
            }
        });

        themeButton = mainLayout.findViewById(R.id.btn_theme);
        themeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SpeechPopup.idle) {
                    speechPopup.stopAndHide();
                    listening = false;
                    speechPopup.dismiss();
                    SpeechPopup.idle = true;
                }
                // Opens the same dashboard as openSettings, but without the mainAct extra.
                Intent intent = new Intent(getApplicationContext(), SpectSettingDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The language toggle does nothing in numeric and email fields. switchNepaliKeyboard
                // gives its own feedback, so feedback is added here only for the English switch.
                // The click argument is ignored.
                if (!numericMode && !emailMode) {
                    if (!SpeechPopup.idle) {
                        speechPopup.stopAndHide();
                        listening = false;
                        speechPopup.dismiss();
                        SpeechPopup.idle = true;
                    } else {
                        // The codes -14 and -15 match those the language keys send to onKey.
                        if (languageMode == 1) {
                            switchNepaliKeyboard(-14);
                            languageButton.setText(R.string.eng_ime);
                        } else {
                            if (vibrateEnabled) {
                                vibrate();
                            }

                            if (soundEnabled) {
                                playClickSound(65521);
                            }
                            switchEnglishKeyboard(-15);
                            languageButton.setText(R.string.label_arabic);
                        }
                        languageButton.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        return inputRootView;
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer before the service itself is destroyed.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Editor-supplied completions are used only in fullscreenMode. They are stored for
     * pickCompletion and pickWord, null entries are left out of the label list, and
     * showCandidatesView toggles the candidates view.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (fullscreenMode) {
            this.completionInfos = completions;
            if (completions == null) {
                showCandidatesView(null, null, false, false);
                return;
            }

            List<String> stringList = new ArrayList<>();
            for (CompletionInfo ci : completions) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }

            showCandidatesView(stringList, null, true, true);
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composingText.setLength(0);
        updateCandidatesShown();
        // composingText was just emptied, so the candidates view is hidden and numericMode is set
        // true until onStartInput classifies the next field.
        if (composingText.length() > 0) {
            setCandidatesViewShown(true);
            numericMode = false;
        } else {
            setCandidatesViewShown(false);
            numericMode = true;
        }

        defaultKeyboard = qwertyNepaliKeyboard;

        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * The first call always builds the keyboards, because qwertyNepaliKeyboard is still null.
     * Later calls rebuild only when the available width changed, so key widths follow the new
     * size.
     */
    @Override
    public void onInitializeInterface() {
        if (qwertyNepaliKeyboard != null) {
            // Rebuild the keyboards only when the available width has changed
            int displayWidth = getMaxWidth();
            // cachedMaxWidth is written only in this branch, so after the first build it is still
            // 0. The next call therefore builds once more and stores the width.
            if (displayWidth == cachedMaxWidth) {
                return;
            }
            cachedMaxWidth = displayWidth;
        }
        qwertyNepaliKeyboard = new SpectKeyboard(this, R.xml.qwerty_arb);
        nepaliEmailKeyboard = new SpectKeyboard(this, R.xml.arabic_email);
        qwertyNepaliCapsKeyboard = new SpectKeyboard(this, R.xml.qwerty_arb_c);
        nepaliEmail2Keyboard = new SpectKeyboard(this, R.xml.arabic_email2);
        symbolsNepaliKeyboard = new SpectKeyboard(this, R.xml.symbols_arabic);
        symbolsNepali2Keyboard = new SpectKeyboard(this, R.xml.symbols_arabic2);
        nepaliSymbolsKeyboard = new SpectKeyboard(this, R.xml.urdu_symbols);
        symbolsEngKeyboard = new SpectKeyboard(this, R.xml.symbols_eng);
        symbolsEng2Keyboard = new SpectKeyboard(this, R.xml.symbols_eng2);
        numpadKeyboard = new SpectKeyboard(this, R.xml.keypad_num);
        qwertyEngKeyboard = new SpectKeyboard(this, R.xml.qwerty_eng);
        engEmailKeyboard = new SpectKeyboard(this, R.xml.eng_email);
        qwertyEngCapsKeyboard = new SpectKeyboard(this, R.xml.qwerty_eng_c);
        engCapsEmailKeyboard = new SpectKeyboard(this, R.xml.eng_c_email);
        qwertyEngShiftKeyboard = new SpectKeyboard(this, R.xml.qwerty_eng_shift);
        engShiftEmailKeyboard = new SpectKeyboard(this, R.xml.eng_shift_email);
        // A separate instance of the same XML as symbolsNepali2Keyboard. The identity comparisons
        // in the layout switches never match it.
        symbolsNepaliAltKeyboard = new SpectKeyboard(this, R.xml.symbols_arabic2);
    }

    /**
     * Central dispatch for on-screen keys and translated hardware keys. Separators are tested
     * first, so a separator code never reaches the function-key branches. Plain separators commit
     * the composing word and then send the separator, while special separators go through
     * handleCharacter. Negative codes select domain suffixes, layout switches, settings, emoji or
     * the dashboard, and everything else is typed as a character.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (isWordSeparator(primaryCode)) {
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode);
            } else {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playClickSound((char) primaryCode);
                }
                commitComposing(getCurrentInputConnection());
                // Digits and Enter become key events, and other separators are committed as text.
                sendDigitOrChar(primaryCode);
                updateShiftState(getCurrentInputEditorInfo());
            }
        } else if (primaryCode == 10) {
            handleEnter(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Before deleting in English non-email mode, the shift state is set from whether the
            // editor is empty. An empty field deletes nothing and, in email mode, only unshifts.
            // If the text cannot be read, handleDelete runs anyway.
            try {
                String text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                int length = text.length();

                if (languageMode == 1 && !emailMode) {
                    if (length > 0) {
                        try {
                            keyboardView.setShifted(false);
                        } catch (Exception e) {
                            keyboardView.setShifted(true);
                        }
                    } else {
                        keyboardView.setShifted(true);
                    }
                }
                if (!text.equals("")) {
                    handleDelete(primaryCode);
                } else if (emailMode) {
                    keyboardView.setShifted(false);
                }
            } catch (Exception e) {
                handleDelete(primaryCode);
            }
        } else if (primaryCode == -46) {
            typeCom(primaryCode);
        } else if (primaryCode == -47) {
            typeGov(primaryCode);
        } else if (primaryCode == -48) {
            typeGoUs(primaryCode);
        } else if (primaryCode == -49) {
            typeEdu(primaryCode);
        } else if (primaryCode == -50) {
            typeOrUs(primaryCode);
        } else if (primaryCode == -51) {
            typeOrg(primaryCode);
        } else if (primaryCode == -52) {
            typeCoUs(primaryCode);
        } else if (primaryCode == -53) {
            typeNet(primaryCode);
        } else if (primaryCode == -54) {
            typeUs(primaryCode);
        } else if (primaryCode == -101) {
            switchNepaliCaps(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            toggleShiftMode(primaryCode);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            closeKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            switchSymbolsMode(primaryCode);
        } else if (primaryCode == -11) {
            switchEnglishCaps(primaryCode);
        } else if (primaryCode == -12) {
            resetEnglishKeyboard(primaryCode);
        } else if (primaryCode == -15) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playClickSound((char) primaryCode);
            }
            switchEnglishKeyboard(-15);
        } else if (primaryCode == -14) {
            switchNepaliKeyboard(primaryCode);
        } else if (primaryCode == -100) {
            switchAlphabetMode(primaryCode);
        } else if (primaryCode == -200) {
            switchEngSymbols(primaryCode);
        } else if (primaryCode == -800) {
            switchNepaliSymbols(primaryCode);
        } else if (primaryCode == -300) {
            switchSymbolsKeyboardZ(primaryCode);
        } else if (primaryCode == -403) {
            switchSymbolsKeyboardY(primaryCode);
        } else if (primaryCode == -402) {
            switchSymbolsKeyboard(primaryCode);
        } else if (primaryCode == -7777) {
            switchQwertyNepali();
        } else if (primaryCode == -16) {
            openSettings();
        } else if (primaryCode == -999) {
            showEmoticonPopup();
        } else if (primaryCode == -17) {
            startActivity(new Intent(getApplicationContext(), Spect_DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // While autoCapitalize is false, an uppercase ASCII letter returns to the base English
            // layout before it is typed, so the caps page lasts one letter. For example, 'Q' (81)
            // switches back to qwertyEngKeyboard, and then handleCharacter commits it.
            if (primaryCode >= 'A' && primaryCode <= 'Z' && !autoCapitalize) {
                resetEnglishKeyboard(primaryCode);
            }
            // shiftPending marks a Nepali caps or alternate page that lasts for a single
            // character. The base Nepali layout is restored before the character is handled.
            if (shiftPending) {
                resetNepaliKeyboard();
            }
            handleCharacter(primaryCode);
        }
    }

    /**
     * A hardware DEL while composing goes through onKey with Keyboard.KEYCODE_DELETE,
     * so the composing word shrinks instead of editor text being deleted. Enter returns false so
     * the framework handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first goes to the keyboard view, and the default back handling runs only
                // when handleBack returns false.
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (composingText.length() > 0 && !emailMode) {
                    showPredictions();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                } else {
                    hidePredictions();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false;
            default:
                // Alt+Space types the word "android"
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyCode(KeyEvent.KEYCODE_A);
                        sendKeyCode(KeyEvent.KEYCODE_N);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        sendKeyCode(KeyEvent.KEYCODE_R);
                        sendKeyCode(KeyEvent.KEYCODE_O);
                        sendKeyCode(KeyEvent.KEYCODE_I);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // With suggestions on, printable hardware keys are translated and routed through
                // onKey, so they build composing words as on-screen keys do. Keys that are not
                // handled fall to the default.
                if (suggestionsEnabled && handleHardwareKey(keyCode, event)) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (composingText.length() > 0 && !emailMode) {
                    showPredictions();
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                } else {
                    hidePredictions();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false;
            default:
                // Alt+Space types the word "android"
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyCode(KeyEvent.KEYCODE_A);
                        sendKeyCode(KeyEvent.KEYCODE_N);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        sendKeyCode(KeyEvent.KEYCODE_R);
                        sendKeyCode(KeyEvent.KEYCODE_O);
                        sendKeyCode(KeyEvent.KEYCODE_I);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                if (suggestionsEnabled && handleHardwareKey(keyCode, event)) {
                    return true;
                }
                break;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (suggestionsEnabled) {
            // Key-up releases non-sticky meta states. It is tracked only while suggestions are on,
            // matching handleHardwareKey.
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {
        // Previews are off for the listed function keys, Enter (10) and space (32). For other keys
        // they are turned on only when the preview preference is set. onRelease turns them off
        // again, so each preview lasts one press.
        if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == -11 ||
                primaryCode == -12 || primaryCode == -14 || primaryCode == -17 ||
                primaryCode == -15 || primaryCode == 10 || primaryCode == 32 || primaryCode == -100 || primaryCode == -200 || primaryCode == -16) {
            keyboardView.setPreviewEnabled(false);
        } else {
            try {
                if (keyPreviewEnabled) {
                    keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every flag is reloaded, whatever key changed.
        loadVibrateSoundPrefs();
        loadKeyPreviewPref();
        loadAutoCompletePref();
        loadPredictionPref();
    }

    /**
     * Resets per-field state and classifies the editor by its input class. Text fields read the
     * prediction preference, detect email variations, note fullscreen completions and set shift.
     * Number, phone and date fields enter numericMode on the numpad. Other classes fall back to
     * the qwerty or email layout of the current language. Finally the chosen default layout
     * receives the editor's imeOptions.
     */
    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        this.currentEditorInfo = editorInfo;
        composingText.setLength(0);
        updateCandidatesShown();
        if (!restarting)
            metaState = 0L;
        // Forced on for every field. Text fields then apply the preference through
        // loadPredictionPref below, while the other classes keep it on.
        suggestionsEnabled = true;
        fullscreenMode = false;
        completionInfos = null;
        int inputClass = currentEditorInfo.inputType & InputType.TYPE_MASK_CLASS;

        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            numericMode = false;
            hidePredictions();
            defaultKeyboard = languageMode == 0 ? qwertyNepaliKeyboard : qwertyEngKeyboard;
            loadPredictionPref();
            inputVariant = currentEditorInfo.inputType & InputType.TYPE_MASK_VARIATION;
            if (inputVariant == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || inputVariant == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                // switchEnglishKeyboard saves languageMode 1, so after leaving an email field the
                // language stays English.
                switchEnglishKeyboard(-15);
                emailMode = true;
            } else {
                emailMode = false;
            }

            if ((currentEditorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                fullscreenMode = isFullscreenMode();
            }
            if (inputVariant == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                updateShiftFromInfo(currentEditorInfo, false);
            } else {
                updateShiftState(currentEditorInfo);
            }
        } else if (inputClass == InputType.TYPE_CLASS_NUMBER
                || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME) {
            numericMode = true;
            defaultKeyboard = numpadKeyboard;
        } else if (inputClass == 33) {
            defaultKeyboard = languageMode == 0 ? nepaliEmailKeyboard : engEmailKeyboard;
            emailMode = true;
        } else if (inputClass == 209) {
            defaultKeyboard = languageMode == 0 ? nepaliEmailKeyboard : engEmailKeyboard;
            emailMode = true;
        } else {
            numericMode = false;
            hidePredictions();
            if (languageMode == 0) {
                if (!emailMode) {
                    defaultKeyboard = qwertyNepaliKeyboard;
                } else {
                    defaultKeyboard = nepaliEmailKeyboard;
                }
            } else {
                if (!emailMode) {
                    defaultKeyboard = qwertyEngKeyboard;
                } else {
                    defaultKeyboard = engEmailKeyboard;
                }
            }
            try {
                updateShiftState(currentEditorInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For numeric fields this is the numpad. The layouts must already exist from
        // onInitializeInterface.
        defaultKeyboard.setImeOptions(getResources(), currentEditorInfo.imeOptions);
    }

    /**
     * Closes any popup left from the previous field and resets the label color and layout. It
     * rebuilds the whole input view only when the theme index stored in PreferenceStore differs
     * from the one last inflated, or on first use.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        this.currentEditorInfo = info;
        if (emojiPopup.isShowing())
            emojiPopup.dismiss();
        if (speechPopup.isShowing())
            speechPopup.dismiss();

        languageButton.setTextColor(getResources().getColor(R.color.white));
        updateKeyboardLayout();
        // Set up the layout according to the selected theme
        inputLayoutIndex = PreferenceStore.getInstance(context).getInt(AppConstantsKt.getSelectedThemeKey());

        if (lastInputLayout != inputLayoutIndex || lastInputLayout == -1) {
            setInputView(onCreateInputView());
        }
        keyboardView.closing();
    }

    @Override
    public void onText(CharSequence text) {
        if (vibrateEnabled) {
            vibrate();
        }

        if (soundEnabled) {
            playClickSound(1);
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // The batch edit groups committing the composing word and inserting the text into one
            // change. For example, the .com key with "hel" composing commits "hel" and ".com"
            // together.
            ic.beginBatchEdit();
            commitComposing(ic);
            ic.commitText(text, 1);
            ic.endBatchEdit();
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        // The composing word is dropped when the cursor leaves its end. If newSelStart or
        // newSelEnd differs from candidatesEnd, composingText is emptied and finishComposingText
        // keeps the span as ordinary text. For example, a span ending at 10 and a tap at 4 give
        // newSelStart 4, so the word is dropped. The method returns early only when both
        // suggestions and autocomplete are off.
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        try {
            if (!suggestionsEnabled && !autoComplete)
                return;

            if (composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
                if (!emailMode) {
                    showPredictions();
                    composingText.setLength(0);
                    updatePredictionsList();
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.finishComposingText();
                    }
                } else {
                    hidePredictions();
                }
            } else if (composingText.length() == 0) {
                hidePredictions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    @Override
    public void swipeLeft() {
        handleDelete(Keyboard.KEYCODE_DELETE);
    }

    @Override
    public void swipeRight() {
        if (fullscreenMode)
            pickFirstCandidate();
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Adapter for the horizontal suggestion strip. It keeps the list it is given, not a copy, so
     * clearItems empties that same list for every holder, including the candidates field when that
     * list was passed in. The context and background arguments are not stored.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter {
        private List<String> items;
        private int textColor;

        SuggestionAdapter(List<String> items, Context context, Drawable backgroundDrawable, int textColor) {
            this.items = items;
            this.textColor = textColor;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SuggestionHolder) {
                SuggestionHolder suggestionHolder = (SuggestionHolder) holder;
                suggestionHolder.wordView.setTextColor(textColor);
                suggestionHolder.wordView.setText(items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false));
        }

        public void clearItems() {
            this.items.clear();
            notifyDataSetChanged();
        }

        class SuggestionHolder extends RecyclerView.ViewHolder {

            TextView wordView;

            /**
             * Each row sends taps to pickWord with its current adapter position, and pickCandidate
             * uses that position as an index into candidates.
             */
            SuggestionHolder(View itemView) {
                super(itemView);
                wordView = itemView.findViewById(R.id.words);
                wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wordPicked = true;
                        pickWord(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Recognizer listener installed in onCreate. It sets listening at the start and end of speech,
     * closes the popup on error, and commits the top result with a trailing space. Partial
     * results, audio buffers and RMS updates are ignored.
     */
    protected class SpeechListener implements RecognitionListener {
        @Override
        public void onBeginningOfSpeech() {
            if (languageMode == 0) {
                speechPopup.setStatus(false, getResources().getString(R.string.listn_fa));
            } else {
                speechPopup.setStatus(false, getResources().getString(R.string.listn));
            }
            listening = true;
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            listening = false;
        }

        @Override
        public void onError(int error) {
            speechProgressView.k();
            speechPopup.dismiss();
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("Recognition", "onReadyForSpeech");
        }

        @Override
        public void onResults(Bundle bundle) {
            ArrayList<String> result = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Unlike commitSpeechResult, this does not put the composing word's text in front of
            // the result.
            getCurrentInputConnection().commitText(result.get(0) + " ", 1);
            listening = false;
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }
    }
}
