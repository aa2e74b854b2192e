package com.norterex.nepali.keyboard.Modelsq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A trie of dictionary words; each node is itself a Spect_AutoCompleteWord.
 */
public class Spect_AutoCompleteWord {
    private final TreeMap<Character, Spect_AutoCompleteWord> children = new TreeMap<>();
    private boolean isWord;

    public void insert(String word) {
        if (word.isEmpty()) {
            return;
        }
        Spect_AutoCompleteWord node = this;
        for (int i = 0; i < word.length(); i++) {
            Spect_AutoCompleteWord next = node.children.get(word.charAt(i));
            if (next == null) {
                next = new Spect_AutoCompleteWord();
                node.children.put(word.charAt(i), next);
            }
            node = next;
        }
        node.isWord = true;
    }

    /**
     * The words that start with prefix in a new mutable list: the prefix itself first when it is a
     * word, then the others in alphabetical order.
     */
    public List<String> autoComplete(String prefix) {
        List<String> words = new ArrayList<>();
        Spect_AutoCompleteWord node = prefix.isEmpty() ? null : this;
        for (int i = 0; node != null && i < prefix.length(); i++) {
            node = node.children.get(prefix.charAt(i));
        }
        if (node != null) {
            node.collect(new StringBuilder(prefix), words);
        }
        return words;
    }

    private void collect(StringBuilder word, List<String> words) {
        if (isWord) {
            words.add(word.toString());
        }
        for (Map.Entry<Character, Spect_AutoCompleteWord> child : children.entrySet()) {
            word.append(child.getKey());
            child.getValue().collect(word, words);
            word.setLength(word.length() - 1);
        }
    }
}
