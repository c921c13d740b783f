/*
 * Each constructor applies the bold style after the superclass has read any XML attributes. That
 * keeps the button bold whether it is built in code or inflated from a layout.
 */
package com.lanneTia.front_end_layer.view.widgets.button;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** A button whose label is in the bold face. */
public class CustomButtonBold extends AppCompatButton {

    public CustomButtonBold(Context context) {
        super(context);
        setBoldFace();
    }

    public CustomButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBoldFace();
    }

    public CustomButtonBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBoldFace();
    }

    private void setBoldFace() {
        // Keeps the current family, such as a font set in XML, and asks for its bold style; the
        // platform simulates bold when that family has no bold face.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
