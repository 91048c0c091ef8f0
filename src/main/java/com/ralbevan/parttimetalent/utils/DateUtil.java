package com.ralbevan.parttimetalent.utils;

public class DateUtil {
    /**
     * Thirteen entries: Capricorn sits at both ends, so late December lands on index 12.
     */
    private static final String[] ASTRO = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** first day of the second sign in each month */
    private static final int[] EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The zodiac sign of a birthday (month 1-12). */
    public static String getAstro(int month, int day) {
        // Example: January 19 is below 20 and gives index 0, Capricorn; January 20 gives index 1,
        // Aquarius. The month must be 1 to 12.
        return ASTRO[day < EDGE[month - 1] ? month - 1 : month];
    }
}
