package com.norterex.nepali.keyboard.viewsq.emojicons_u;

/**
 * The emoji pages and the keyboard themes' popup colours.
 */
public final class EmojiSettings {
    /** First code point of each page; a page is PAGE_SIZE code points in a row. */
    static final int[] PAGES = {0x1F600, 0x1F620, 0x1F446, 0x1F493, 0x1F400, 0x1F345};
    static final int PAGE_SIZE = 32;
    /** Popup background by theme index 0 to 13. */
    public static final int[] THEME_COLORS = {0xFF424242, 0xFF1565C0, 0xFF2E7D32, 0xFFC62828,
            0xFF6A1B9A, 0xFFEF6C00, 0xFF00796B, 0xFFD81B60, 0xFF5D4037, 0xFFE0E0E0, 0xFF1A237E,
            0xFF827717, 0xFF800000, 0xFF000000};

    public static int textColor(int theme) {
        return theme == 9 ? 0xFF212121 : 0xFFFFFFFF;
    }

    public static final class Emoji {
        private final String unicode;

        Emoji(int codePoint) {
            unicode = new String(Character.toChars(codePoint));
        }

        public String getUnicode() {
            return unicode;
        }
    }

    public static final class PageState {
        /** The keyboard's theme index; the emoji popup takes its colours. */
        public static int selectedPage;
    }
}
