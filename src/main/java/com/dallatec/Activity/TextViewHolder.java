/*
 * Caches the row TextView for TextListAdapter and is stored as the row's tag so recycled rows skip
 * the cast; it also keeps the adapter that created it.
 */
package com.dallatec.Activity;

import android.widget.TextView;

/**
 * @ClassName: TextViewHolder
 */

class TextViewHolder
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    TextViewHolder(TextListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    /*************************************************************
     * 成员变量区域
     **************************************************************/
    
    final TextListAdapter adapter;
    
    /**
     * Set by the adapter right after inflating; null until then.
     */
    TextView textView;
}
