package com.lanneTia.front_end_layer.view.fragment

import android.content.DialogInterface

internal object FragmentswitchesRemaneClosure2 : DialogInterface.OnClickListener{

    override fun onClick(`dialog`: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
