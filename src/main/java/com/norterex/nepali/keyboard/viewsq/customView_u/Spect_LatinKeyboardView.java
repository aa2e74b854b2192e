package com.norterex.nepali.keyboard.viewsq.customView_u;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of the input layouts (id urduSimple); it shows SpectKeyboard pages.
 */
public class Spect_LatinKeyboardView extends KeyboardView {

    public Spect_LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Spect_LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public SpectKeyboard getKeyboard() {
        return (SpectKeyboard) super.getKeyboard();
    }
}
