/*
 * Shared view click listener that ignores every click it receives.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.view.View

internal object AddDevicesViewClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // Don't do anything.
    }
}
