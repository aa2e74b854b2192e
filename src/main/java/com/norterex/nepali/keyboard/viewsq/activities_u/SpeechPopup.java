/*
 * Inflates the voice panel once, in the constructor, and colours it from EmojiSettings by theme
 * index. Every button forwards its click to the listener field its setter stored, except close,
 * which dismisses. The speech side drives the display through reset, showListening, setStatus,
 * showMessage, setMicEnabled and stopAndHide. The order of use is: set the listeners, setSize,
 * then prepare to show it at the bottom of the keyboard view.
 */
package com.norterex.nepali.keyboard.viewsq.activities_u;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.norterex.nepali.keyboard.R;
import com.norterex.nepali.keyboard.viewsq.emojicons_u.EmojiSettings;

/**
 * The voice input panel shown over the keyboard view: a status line, a message line, the speech
 * bars and mic, space, period, comma, backspace and close buttons, in the theme's colours. Closing
 * it reports onStart to the speech listener, which ends the session.
 */
public class SpeechPopup extends PopupWindow {
    /**
     * The single-method listener types, one per button, let a caller attach each action
     * separately; EmptyListener has no method.
     */
    public interface SpaceListener {
        void onClick(View v);
    }

    public interface PeriodListener {
        void onClick(View v);
    }

    public interface CommaListener {
        void onClick(View v);
    }

    public interface BackspaceListener {
        void onClick(View v);
    }

    public interface MicListener {
        void onClick(View v);
    }

    public interface EmptyListener {
    }

    /**
     * The dismiss listener calls onStart on this; onError takes an int error code.
     */
    public interface SpeechStateListener {
        void onError(int error);

        void onStart();
    }

    /** True while no speech session runs. */
    public static boolean idle = true;

    public RecognitionProgressView progressView;
    private final View keyboardView;
    private final TextView status;
    private final TextView message;
    private final View mic;
    private final int textColor;
    private SpaceListener spaceListener;
    private PeriodListener periodListener;
    private CommaListener commaListener;
    private BackspaceListener backspaceListener;
    private MicListener micListener;
    private SpeechStateListener speechListener;

    /**
     * themeIndex indexes THEME_COLORS, so it must be 0 to 13, or the array access throws. The text
     * colour is computed once here and reused by setStatus.
     */
    public SpeechPopup(View keyboardView, Context context, int themeIndex, String languageName) {
        super(context);
        this.keyboardView = keyboardView;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_speech, null);
        root.setBackgroundColor(EmojiSettings.THEME_COLORS[themeIndex]);
        textColor = EmojiSettings.textColor(themeIndex);
        progressView = root.findViewById(R.id.popup_progress);
        status = root.findViewById(R.id.popup_status);
        message = root.findViewById(R.id.popup_message);
        message.setTextColor(textColor);
        // Only the exact name "English" picks the English message; any other name, including
        // "english", gets the other string.
        message.setText(languageName.equals("English") ? R.string.Eng_message : R.string.farsi_message);
        mic = root.findViewById(R.id.popup_mic);
        // The lambdas read the listener fields at click time, not at construction, so a setter
        // called later still takes effect. A button tapped before its setter has run would find a
        // null listener.
        mic.setOnClickListener(v -> micListener.onClick(v));
        root.findViewById(R.id.popup_space).setOnClickListener(v -> spaceListener.onClick(v));
        root.findViewById(R.id.popup_period).setOnClickListener(v -> periodListener.onClick(v));
        root.findViewById(R.id.popup_comma).setOnClickListener(v -> commaListener.onClick(v));
        root.findViewById(R.id.popup_backspace).setOnClickListener(v -> backspaceListener.onClick(v));
        root.findViewById(R.id.popup_close).setOnClickListener(v -> dismiss());
        setContentView(root);
        // Any dismissal, whether from the close button, stopAndHide or the system, passes through
        // this listener, so speechListener must be set before the popup can close.
        setOnDismissListener(() -> speechListener.onStart());
    }

    /** Back to the state before listening: bars hidden, status cleared, mic enabled. */
    public void reset() {
        progressView.setVisibility(View.INVISIBLE);
        setStatus(false, "");
        setMicEnabled(true);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the popup over the keyboard view's window, anchored at the bottom. It needs a view
     * attached to a window, and the size set by setSize.
     */
    public void prepare() {
        showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnSpaceListener(SpaceListener listener) {
        spaceListener = listener;
    }

    public void setOnPeriodListener(PeriodListener listener) {
        periodListener = listener;
    }

    public void setOnCommaListener(CommaListener listener) {
        commaListener = listener;
    }

    public void setOnBackspaceListener(BackspaceListener listener) {
        backspaceListener = listener;
    }

    public void setOnMicListener(MicListener listener) {
        micListener = listener;
    }

    public void setOnEmptyListener(EmptyListener listener) {
    }

    public void setOnSpeechListener(SpeechStateListener listener) {
        speechListener = listener;
    }

    public void setMicEnabled(boolean enabled) {
        mic.setEnabled(enabled);
    }

    /**
     * An error shows white text on a solid red background. Otherwise the theme's text colour is
     * used on colour 0, which is fully transparent, so the panel background shows through. An
     * empty text with false is what reset uses.
     */
    public void setStatus(boolean isError, String text) {
        status.setText(text);
        status.setTextColor(isError ? 0xFFFFFFFF : textColor);
        status.setBackgroundColor(isError ? 0xFFD50000 : 0);
    }

    public void showListening() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void showMessage(String text) {
        message.setText(text);
    }

    /**
     * dismiss fires the dismiss listener, so this also ends the session through
     * speechListener.onStart.
     */
    public void stopAndHide() {
        progressView.k();
        dismiss();
    }
}
