/*
 * Loads keyboard layouts from the app's XML resources into SpectKeyboard and checks their keys.
 * The first test walks every field of R.xml by reflection, skipping method, so any added layout is
 * covered with no change here. It checks that each page has keys and that no negative key code,
 * cast to a char, is among the word separators. The second test sets each editor action with
 * setImeOptions and reads the label of the key whose code is 10, Enter.
 */
package com.norterex.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.norterex.nepali.keyboard.viewsq.customView_u.SpectKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Every keyboard page loads, no function key types a separator, and Enter is labelled for the field's action. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPagesTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void everyPageLoadsAndNoFunctionKeyIsASeparator() throws Exception {
        String separators = app.getString(R.string.word_separators);
        assertTrue(separators.contains(" "));
        // Space must be a separator and newline must not, so both sides of the check are
        // meaningful.
        assertFalse(separators.contains("\n"));
        for (Field page : R.xml.class.getFields()) {
            if (page.getName().equals("method")) {
                continue;
            }
            SpectKeyboard keyboard = new SpectKeyboard(app, page.getInt(null));
            assertFalse(page.getName(), keyboard.getKeys().isEmpty());
            for (Keyboard.Key key : keyboard.getKeys()) {
                // Only negative codes are checked; the cast wraps them into high char values, for
                // example -5 becomes 65531.
                if (key.codes[0] < 0) {
                    assertFalse(page.getName() + " " + key.codes[0], separators.indexOf((char) key.codes[0]) >= 0);
                }
            }
        }
    }

    @Test
    public void enterIsLabelledForTheFieldsAction() {
        SpectKeyboard keyboard = new SpectKeyboard(app, R.xml.qwerty_eng);
        String[] labels = {"Go", "Search", "Send", "Next", "Done"};
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
        for (int i = 0; i < labels.length; i++) {
            keyboard.setImeOptions(app.getResources(), actions[i]);
            assertEquals(labels[i], enter(keyboard).label);
        }
        keyboard.setImeOptions(app.getResources(), EditorInfo.IME_ACTION_UNSPECIFIED);
        CharSequence newline = enter(keyboard).label;
        // The no-enter-action flag overrides the Search action, so the label matches the one for
        // an unspecified action.
        keyboard.setImeOptions(app.getResources(), EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        assertEquals(newline, enter(keyboard).label);
        assertFalse("Search".contentEquals(newline));
    }

    static Keyboard.Key enter(SpectKeyboard keyboard) {
        // get throws if a layout has no key with code 10, which fails the test.
        return keyboard.getKeys().stream().filter(k -> k.codes[0] == 10).findFirst().get();
    }
}
