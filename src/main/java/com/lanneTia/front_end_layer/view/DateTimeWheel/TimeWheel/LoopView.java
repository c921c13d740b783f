package com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A wheel of text items. Its value is the index of the item shown in the middle; the listener
 * hears that index once the wheel comes to rest on it after a drag or fling, or at once after a
 * tap on the item above or below.
 */
public class LoopView extends NumberPicker {

    private LoopListener listener;
    private boolean notLoop;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public LoopView(Context context) {
        super(context);
        listenToWheel();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToWheel();
    }

    private void listenToWheel() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    itemSelected();
                }
            }
        });
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    itemSelected();
                }
            }
        });
    }

    private void itemSelected() {
        if (listener != null) {
            listener.onItemSelect(getValue());
        }
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /** The wheel stops at its first and last items instead of going round. */
    public void setNotLoop() {
        notLoop = true;
        setWrapSelectorWheel(false);
    }

    /** Text size in scaled pixels (sp); the platform applies it from Android 10 (API 29) on. */
    public void setTextSize(int size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }

    /** Shows the items' text, the first one selected; an empty list shows one blank item. */
    public void setArrayList(ArrayList<?> items) {
        String[] texts = new String[Math.max(1, items.size())];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        if (notLoop) {
            // older platforms turn wrapping back on when the range changes
            setWrapSelectorWheel(false);
        }
    }

    /** Selects the item at this index without telling the listener. */
    public void setInitPosition(int position) {
        setValue(position);
    }
}
