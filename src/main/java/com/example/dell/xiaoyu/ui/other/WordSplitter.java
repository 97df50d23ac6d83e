package com.example.dell.xiaoyu.ui.other;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Splits a text into its words (runs of letters and digits) for search matching; the whole
 * text is always one of them.
 */
public class WordSplitter {

    public Set<String> split(String text) {
        Set<String> words = new LinkedHashSet<>();
        if (text == null) {
            return words;
        }
        words.add(text.trim());
        for (String word : text.split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 0) {
                words.add(word);
            }
        }
        return words;
    }
}
