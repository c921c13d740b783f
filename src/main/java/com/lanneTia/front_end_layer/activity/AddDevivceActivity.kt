/*
 * Lists the nearby Wi-Fi networks whose SSID contains "BQT-" or "ESP_", and rebuilds the list each
 * time the system broadcasts that scan results are available. The activity starts no scan itself,
 * so the list stays empty until such a broadcast arrives. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it lives only as long as the activity. A tap passes the
 * matching ScanResult to a new FragmentAddDevicesNew and then finishes the activity.
 */
package com.lanneTia.front_end_layer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ListView
import com.lanneTia.front_end_layer.view.fragment.FragmentAddDevicesNew

/**
 * Opened by the Add tab's Scan button while the scan runs: lists the boards' access points (BQT-, ESP_) that the
 * scan finds, joins the one tapped with the Add tab's own joining code, then closes.
 */
class AddDevivceActivity : AppCompatActivity() {

    private var list: ListView? = null
    private var mainWifi: WifiManager? = null
    /**
     * Holds the same networks, in the same order, as the adapter's rows, so a tapped row position
     * indexes its ScanResult. Empty until the first broadcast.
     */
    private var bqtwifiList: List<ScanResult> = ArrayList()

    private val receiverWifi = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Replaces the whole list on every broadcast. For example, SSIDs "BQT-01", "HomeNet"
            // and "ESP_A2" leave two rows, "BQT-01" and "ESP_A2".
            bqtwifiList = mainWifi!!.scanResults.filter { it.SSID.contains("BQT-") || it.SSID.contains("ESP_") }
            list!!.adapter = ArrayAdapter(this@AddDevivceActivity, android.R.layout.simple_list_item_1, bqtwifiList.map { it.SSID })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
        mainWifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        list!!.setOnItemClickListener { _, _, pos, _ ->
            val joining = FragmentAddDevicesNew()
            // The fragment is made here with new rather than attached, and it gets this activity's
            // WifiManager before reconnectWiFi is called.
            joining.mainWifi = mainWifi
            joining.reconnectWiFi(bqtwifiList[pos])
            finish()
        }
        // Registered after the click listener is in place, so rows that appear can be tapped at
        // once.
        registerReceiver(receiverWifi, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    override fun onDestroy() {
        unregisterReceiver(receiverWifi)
        super.onDestroy()
    }
}
