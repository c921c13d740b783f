/*
 * Each constructor applies the normal style after the superclass has read any XML attributes. The
 * font family set there is kept, but any bold or italic style given in the layout is dropped.
 */
package com.lanneTia.front_end_layer.view.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view in the regular (not bold, not italic) face. */
public class CustomTextViewRegular extends AppCompatTextView {

    public CustomTextViewRegular(Context context) {
        super(context);
        setRegularFace();
    }

    public CustomTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRegularFace();
    }

    public CustomTextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRegularFace();
    }

    private void setRegularFace() {
        // Typeface.create with NORMAL gives the regular member of the current family, so a bold
        // sans-serif becomes regular sans-serif. A null current typeface yields the default one.
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
    }
}
