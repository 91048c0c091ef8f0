package com.ralbevan.parttimetalent.utils;

public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String phone) {
        // The whole string must match: "13812345678" passes, while "12812345678" or a leading
        // "+86" fails.
        return phone.matches("1[3-9]\\d{9}");
    }

    /** 6 to 18 letters and digits, with at least one of each. */
    public static boolean checkPassword(String psw) {
        // The lookaheads need a digit and a letter; "abc123" passes, "abcdef" fails.
        return psw.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,18}");
    }
}
