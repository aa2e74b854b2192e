/*
 * Wraps an EmojiPanel and a bottom bar in a PopupWindow. The order of use is: set the listeners,
 * call init to build the content, setSize, then prepare to show it at the bottom of the keyboard
 * view. ABC closes the popup, and any dismissal is reported through StateListener.onDismiss.
 * Backspace forwards to its own listener, and page changes go to onPageChanged.
 */
package com.norterex.nepali.keyboard.viewsq.emojicons_u;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The emoji panel with a keyboard (ABC) and a backspace button, shown over the keyboard view.
 * Taps are passed to the listeners set last, so they reach the caller even when init rebuilt the
 * content of a popup that is already showing.
 */
public class EmojiPopup extends PopupWindow {
    public interface BackspaceListener {
        void onClick(View v);
    }

    /**
     * onPageChanged receives the tab index the panel reports; onDismiss is called on every
     * dismissal.
     */
    public interface StateListener {
        void onPageChanged(int position);

        void onDismiss();
    }

    private final View keyboardView;
    private final Context context;
    private EmojiPanel.EmojiListener emojiListener;
    private BackspaceListener backspaceListener;
    private StateListener stateListener;

    public EmojiPopup(View keyboardView, Context context) {
        super(context);
        this.keyboardView = keyboardView;
        this.context = context;
        // The lambda reads stateListener at dismiss time, so the listener can be set after
        // construction. It must be set before the first dismissal, though.
        setOnDismissListener(() -> stateListener.onDismiss());
    }

    /**
     * Each call builds a new panel and bar and replaces the content view. Colours come from
     * EmojiSettings.PageState.selectedPage as it stands at this call.
     */
    public void init() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT. A height of 0 with weight 1 lets the panel fill what the bar leaves.
        root.addView(new EmojiPanel(context, emoji -> emojiListener.onEmojiClick(emoji),
                page -> stateListener.onPageChanged(page)), new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(EmojiSettings.THEME_COLORS[EmojiSettings.PageState.selectedPage]);
        Button abc = new Button(context);
        abc.setText("ABC");
        // Dismissing leads back to the keyboard through the dismiss listener registered in the
        // constructor.
        abc.setOnClickListener(v -> dismiss());
        // -2 is WRAP_CONTENT; the two buttons share the bar's width equally by weight.
        bar.addView(abc, new LinearLayout.LayoutParams(0, -2, 1));
        Button backspace = new Button(context);
        backspace.setText("Del");
        backspace.setOnClickListener(v -> backspaceListener.onClick(v));
        bar.addView(backspace, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        setContentView(root);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * init must have run first, so that there is a content view to show.
     */
    public void prepare() {
        showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiListener(EmojiPanel.EmojiListener listener) {
        emojiListener = listener;
    }

    public void setOnBackspaceListener(BackspaceListener listener) {
        backspaceListener = listener;
    }

    public void setOnStateListener(StateListener listener) {
        stateListener = listener;
    }
}
