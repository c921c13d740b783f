package com.lanneTia.front_end_layer.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ListView

/**
 * Opened by the Add tab's Scan button; for now it shows an empty list, where the Wi-Fi access
 * points are to go.
 */
class AddDevivceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ListView(this))
    }
}
