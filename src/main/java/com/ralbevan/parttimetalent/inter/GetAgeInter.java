package com.ralbevan.parttimetalent.inter;

/**
 * Passes a chosen date as year, month, day and a formatted day string.
 */
public interface GetAgeInter {
    void getAge(int year,int monthOfYear,int dayOfMonth,String dayStr);
}
