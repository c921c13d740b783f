/*
 * A single shared dialog button listener that closes its dialog. It calls dismiss and then cancel,
 * so any cancel listener set on that dialog can still be told of the cancel.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.content.DialogInterface

internal object FragmentswitchesSetImageCloseListener : DialogInterface.OnClickListener{

    override fun onClick(`dialog`: DialogInterface, which: Int) {
        dialog.dismiss()
        dialog.cancel()
    }
}
