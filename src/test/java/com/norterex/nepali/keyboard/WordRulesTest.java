/*
 * Plain JUnit checks, without Robolectric, of the completion trie and of case matching:
 * autoComplete lists a word equal to the prefix first and then the longer ones, here held, hello,
 * help; matchCase copies the capitals of the typed prefix onto a completion.
 */
package com.norterex.nepali.keyboard;

import static org.junit.Assert.assertEquals;

import com.norterex.nepali.keyboard.Modelsq.Spect_AutoCompleteWord;
import com.norterex.nepali.keyboard.util.CaseMatcher;

import org.junit.Test;

import java.util.List;

/** The completion rules the strip rests on: the trie's order and edges, and the case of the typed word. */
public class WordRulesTest {
    @Test
    public void completionsStartWithTheTypedWordThenFollowInOrder() {
        Spect_AutoCompleteWord trie = new Spect_AutoCompleteWord();
        // The empty string and "hat" are inserted too, yet neither appears for "he"; an empty
        // prefix, an absent prefix or an empty trie all give an empty list.
        for (String w : new String[] {"help", "hello", "", "he", "held", "hat"}) {
            trie.insert(w);
        }
        List<String> words = trie.autoComplete("he");
        assertEquals(List.of("he", "held", "hello", "help"), words);
        // The returned list accepts set, so a caller can rewrite an entry's case in place.
        words.set(0, "He");
        assertEquals("He", words.get(0));
        assertEquals(List.of(), trie.autoComplete("x"));
        assertEquals(List.of(), trie.autoComplete(""));
        assertEquals(List.of(), new Spect_AutoCompleteWord().autoComplete("he"));
    }

    @Test
    public void completionsTakeTheCapitalsOfTheTypedPrefix() {
        assertEquals("Hello", CaseMatcher.matchCase("Hel", "hello"));
        assertEquals("HELlo", CaseMatcher.matchCase("HEL", "hello"));
        assertEquals("hello", CaseMatcher.matchCase("hel", "hello"));
        // Case carries over by position alone: "Ab" capitalises the first letter and leaves "yz"
        // lower, though the letters differ.
        assertEquals("Xyz", CaseMatcher.matchCase("Ab", "xyz"));
    }
}
