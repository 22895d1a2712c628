/*
 * Indexed text items, plus a count and maximum length, for a wheel control.
 */
package com.brasanix.base.android.ui.activity.adapter;

/**
 * 滚轮控件的数据适配器
 * 
 */
public interface WheelAdapter {

    public int getItemsCount();
    
    public String getItem(int index);

    public int getMaximumLength();
}
