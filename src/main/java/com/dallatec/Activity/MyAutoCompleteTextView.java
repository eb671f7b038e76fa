/*
 * An AutoCompleteTextView that filters for any text, including empty, and refilters on each focus
 * change, gained or lost.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context) {  
        super(context);  
    }  
  
    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    @Override  
    public boolean enoughToFilter() {  
        // Returning true lets even empty text trigger suggestions.
        return true;  
    }  
  
    @Override  
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {  
        super.onFocusChanged(focused, direction, previouslyFocusedRect);  
        // Filters the current text with key code 0.
        performFiltering(getText(), 0);  
    }  
}
