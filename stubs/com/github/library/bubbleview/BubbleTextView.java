// Replacement for the bubble-view library's BubbleTextView (a TextView drawn inside a speech
// bubble), which no served package holds: a plain TextView, without the bubble outline.
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
