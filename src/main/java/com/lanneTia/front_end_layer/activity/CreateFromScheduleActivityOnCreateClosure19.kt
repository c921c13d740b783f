package com.lanneTia.front_end_layer.activity

import android.view.View

object CreateFromScheduleActivityOnCreateClosure19: View.OnClickListener {
    override fun onClick(v: View) {
        // No Operation
    }
}
