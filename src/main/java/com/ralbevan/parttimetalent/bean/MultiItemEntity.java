/*
 * Implementers return an int that picks which layout renders them in a list.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * 多布局实现
 */
public interface MultiItemEntity {
    int getItemType();
}
