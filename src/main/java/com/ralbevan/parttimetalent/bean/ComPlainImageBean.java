package com.ralbevan.parttimetalent.bean;

/**
 * UploadImage reply as the complaint screen reads it.
 */
public class ComPlainImageBean extends ImageBean {
}
