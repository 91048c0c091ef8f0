package com.ralbevan.parttimetalent.initialsort;

/**
 * Sort entry held by BaseProBean; nothing reads its contents yet.
 */
public class SortModel {
}
