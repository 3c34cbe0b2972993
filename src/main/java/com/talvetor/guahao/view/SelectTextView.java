/*
 * Ties the text style to the selected state by overriding setSelected, so every selection change
 * made through that method also restyles the text.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetor.plat.guizhou.R;

/**
 * A TextView that shows its selected state: blue bold text when selected, plain dark text otherwise.
 */
public class SelectTextView extends TextView {

    public SelectTextView(Context context) {
        super(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        // Until setSelected is first called, the text keeps the layout's own color and weight.
        // Passing null to setTypeface then applies only the bold or normal style on the default
        // typeface.
        super.setSelected(selected);
        setTextColor(getResources().getColor(
                selected ? R.color.doctor_selected_title_bg : R.color.text_color_gray_deep));
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
