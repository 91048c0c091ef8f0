/*
 * A plain NumberPicker subclass with only the two-argument constructor, which is the one layout
 * inflation calls.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker declared in the dialog layouts.
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
