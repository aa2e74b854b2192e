/*
 * Lays out a vertical panel, using the theme index read once in the constructor: a scrolling emoji
 * grid with a row of page tabs below it. A tab tap redraws the grid for that page, then reports
 * the page index to the pageListener. showPage rebuilds every cell on each call and moves the tab
 * highlight. An emoji tap hands its Emoji to the EmojiListener.
 */
package com.norterex.nepali.keyboard.viewsq.emojicons_u;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.function.IntConsumer;

/**
 * A grid of emoji over page tabs, in the colours of EmojiSettings.PageState.selectedPage.
 */
public class EmojiPanel extends LinearLayout {
    /**
     * Receives the tapped emoji, built from its code point.
     */
    public interface EmojiListener {
        void onEmojiClick(EmojiSettings.Emoji emoji);
    }

    private final LinearLayout tabs;
    private final LinearLayout grid;
    private final EmojiListener listener;
    private final int textColor;

    public EmojiPanel(Context context, EmojiListener listener, IntConsumer pageListener) {
        super(context);
        this.listener = listener;
        // Despite the field's name, this is a theme index. It must be 0 to 13 to index
        // THEME_COLORS.
        int theme = EmojiSettings.PageState.selectedPage;
        textColor = EmojiSettings.textColor(theme);
        setOrientation(VERTICAL);
        setBackgroundColor(EmojiSettings.THEME_COLORS[theme]);
        tabs = new LinearLayout(context);
        for (int i = 0; i < EmojiSettings.PAGES.length; i++) {
            // A per-iteration copy of i, so each tab's lambda keeps its own page number.
            int page = i;
            // Each tab is labelled with the first emoji of its page.
            TextView tab = cell(new EmojiSettings.Emoji(EmojiSettings.PAGES[i]).getUnicode());
            tab.setOnClickListener(v -> {
                showPage(page);
                pageListener.accept(page);
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        // Height 0 with weight 1 gives the scroll area whatever the tabs leave. The tabs are added
        // second, so they sit at the bottom.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(tabs);
        // The first page is shown without calling pageListener; only tab taps report a page.
        showPage(0);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(24);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * The grid for page p holds the code points PAGES[p] to PAGES[p] + 31, eight to a row, so 32
     * cells fill 4 rows. For example, on page 1 cell 9 is 0x1F620 + 9 = 0x1F629, which goes in row
     * 1, column 1.
     */
    private void showPage(int page) {
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < EmojiSettings.PAGE_SIZE; i++) {
            if (i % 8 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            EmojiSettings.Emoji emoji = new EmojiSettings.Emoji(EmojiSettings.PAGES[page] + i);
            TextView view = cell(emoji.getUnicode());
            view.setOnClickListener(v -> listener.onEmojiClick(emoji));
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < tabs.getChildCount(); i++)
            tabs.getChildAt(i).setBackgroundColor(i == page ? textColor & 0x50FFFFFF : 0);
    }
}
