/*
 * Copies the uppercase positions of one string onto another of possibly different content.
 */
package com.norterex.nepali.keyboard.util;

public class CaseMatcher {
    public static String matchCase(String original, String modified){
        StringBuilder builder = new StringBuilder(modified);
        // Only the overlapping prefix is checked, so "HeLLo" and "world" give "WoRLd".
        for (int i = 0; i < modified.length() && i < original.length(); i++) {
            if (Character.isUpperCase(original.charAt(i))) {
                char c = Character.toUpperCase(builder.charAt(i));
                builder.setCharAt(i, c);
            }
        }
        return builder.toString();
    }
}
