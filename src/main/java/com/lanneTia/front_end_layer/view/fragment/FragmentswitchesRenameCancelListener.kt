/*
 * A single shared dialog button listener that cancels the dialog it was clicked in, whichever
 * button it is attached to.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.content.DialogInterface

internal object FragmentswitchesRenameCancelListener : DialogInterface.OnClickListener{

    override fun onClick(`dialog`: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
