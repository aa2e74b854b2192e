/*
 * Loads a keyboard page from its xml layout. setImeOptions rewrites the label of each Enter key to
 * match the focused field's action.
 */
package com.norterex.nepali.keyboard.viewsq.customView_u;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * A keyboard page read from an xml layout; its Enter key (code 10) is labelled for the field's action.
 */
public class SpectKeyboard extends Keyboard {

    public SpectKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * Only keys whose first code is 10 are changed. The mask keeps the action bits together with
     * IME_FLAG_NO_ENTER_ACTION, so a field that sets that flag matches no case. For example,
     * IME_ACTION_SEARCH (3) with the flag (0x40000000) gives 0x40000003, which falls to the
     * default arrow. IME_ACTION_NONE and IME_ACTION_UNSPECIFIED fall there too.
     */
    public void setImeOptions(Resources res, int imeOptions) {
        for (Key key : getKeys()) {
            if (key.codes[0] != 10) {
                continue;
            }
            switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    key.label = "Go";
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    key.label = "Search";
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    key.label = "Send";
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    key.label = "Next";
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    key.label = "Done";
                    break;
                default:
                    key.label = "\u21b5";
            }
            // The layout's icon is dropped, so the key carries only the text label set above.
            key.icon = null;
        }
    }
}
