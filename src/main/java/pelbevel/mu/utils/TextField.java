/*
 * A TextView whose XML constructor passes the theme attribute textFieldStyle as its default style,
 * so the theme decides its look.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import pelbevel.mu.R;

public class TextField extends TextView {

    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.textFieldStyle);
    }
}
