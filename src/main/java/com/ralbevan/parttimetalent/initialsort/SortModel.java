package com.ralbevan.parttimetalent.initialsort;

/**
 * The sort entry BaseProBean holds; nothing reads its contents.
 */
public class SortModel {
}
