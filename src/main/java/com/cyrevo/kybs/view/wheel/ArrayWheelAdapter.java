/*
 * Turns any objects into the fixed text array a WheelView shows, using String.valueOf, so a null
 * item reads "null".
 */
package com.cyrevo.kybs.view.wheel;

import android.content.Context;

/**
 * 滚轮显示的文字项
 */
public class ArrayWheelAdapter {

    private String[] items;

    public ArrayWheelAdapter(Context context, Object[] items) {
        this.items = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            this.items[i] = String.valueOf(items[i]);
        }
    }

    public String[] getItems() {
        return items;
    }
}
