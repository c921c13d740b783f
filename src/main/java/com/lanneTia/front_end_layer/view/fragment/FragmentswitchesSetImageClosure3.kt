package com.lanneTia.front_end_layer.view.fragment

import android.content.DialogInterface

internal object FragmentswitchesSetImageClosure3 : DialogInterface.OnClickListener{

    override fun onClick(`dialog`: DialogInterface, which: Int) {
        dialog.dismiss()
        dialog.cancel()
    }
}
