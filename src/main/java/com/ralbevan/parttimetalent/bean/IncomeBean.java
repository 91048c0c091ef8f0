package com.ralbevan.parttimetalent.bean;

/**
 * An income record.
 */
public class IncomeBean {
}
