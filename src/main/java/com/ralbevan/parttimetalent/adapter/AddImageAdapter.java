package com.ralbevan.parttimetalent.adapter;

/**
 * Named only as a field type in ComplainActivity, which never creates one.
 */
public class AddImageAdapter {
}
