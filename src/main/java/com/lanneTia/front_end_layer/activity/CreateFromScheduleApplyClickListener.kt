/*
 * A single shared click listener that does nothing when any view is clicked.
 */
package com.lanneTia.front_end_layer.activity

import android.view.View

object CreateFromScheduleApplyClickListener: View.OnClickListener {
    override fun onClick(v: View) {
        // No Operation
    }
}
