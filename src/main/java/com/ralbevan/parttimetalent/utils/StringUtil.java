package com.ralbevan.parttimetalent.utils;

public class StringUtil {

    /** True when the name holds only Chinese characters, letters, digits, '_' and '-'. */
    public static boolean isConSpeCharacters(String name) {
        // Throws on null. An empty name gives false, since the pattern needs at least one
        // character.
        return name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_-]+");
    }

    /** A name cut to 6 characters for list rows. */
    public static String subName(String name) {
        return cut(name, 6);
    }

    /** A name cut to 4 characters where a label goes before it. */
    public static String subNameShort(String name) {
        return cut(name, 4);
    }

    private static String cut(String name, int max) {
        // Null and short names come back unchanged. For example, 8 characters with max 6 give the
        // first 6 plus "...".
        if (name == null || name.length() <= max) {
            return name;
        }
        return name.substring(0, max) + "...";
    }
}
