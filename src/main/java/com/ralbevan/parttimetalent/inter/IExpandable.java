package com.ralbevan.parttimetalent.inter;

import java.util.List;

/**
 * Contract for a tree item that reports its level, its expanded state and its child items.
 */
public interface IExpandable<T> {
    int getLevel();
    void setExpanded(boolean expanded);
    boolean isExpanded();
    List<T> getSubItems();
}
