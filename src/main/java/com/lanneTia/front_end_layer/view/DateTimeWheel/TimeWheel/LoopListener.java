package com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel;

/** Told which item a LoopView's user settled on. */
public interface LoopListener {

    /** @param item index of the item in the list given to LoopView.setArrayList */
    void onItemSelect(int item);
}
