package com.ralbevan.parttimetalent.bean;

/**
 * Named only as the element type of a field of IncomeHistoryActivity, which never fills it.
 */
public class IncomeBean {
}
