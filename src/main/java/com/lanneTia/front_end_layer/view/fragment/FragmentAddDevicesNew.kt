/*
 * Finds device access points by Wi-Fi scan and lists them, or lists the devices already on the
 * account, and shows a device's setup page in a WebView once a network comes up. Tapping the scan
 * button registers two receivers, starts a scan and opens AddDevivceActivity. WifiReceiver then
 * fills the list with access points whose SSID contains "BQT-" or "ESP_", and mWifiConnectivity
 * switches to the web page when connectivity changes. Tapping a listed device asks for
 * confirmation and removes it through a Retrofit call, then rebuilds the list from the server's
 * reply. mainWifi is set in onCreateView and every scan path depends on it.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.lanneTia.R
import com.lanneTia.front_end_layer.activity.AddDevivceActivity
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Three views switch as a group: wifiDeviceList and listLayout show while upset hides when there
 * is something to list, and the reverse when there is nothing. weblayout and scanlayout swap the
 * same way.
 */
class FragmentAddDevicesNew : Fragment() {
    /**
     * One ListView is reused for two lists: scanned SSIDs from WifiReceiver and registered device
     * types from MyApplication.groupdevieceListMaster.
     */
    private var wifiDeviceList: ListView? = null
    private var mainText: TextView? = null
    internal var mainWifi: WifiManager? = null
    private var receiverWifi: WifiReceiver? = null
    /**
     * Rebuilt by WifiReceiver on each scan broadcast as a text summary of the matching access
     * points.
     */
    private var sb: StringBuilder? = null
    private var wifiList: List<ScanResult>? = null
    internal var scanBtn: Button? = null
    internal var refresh: Button? = null
    internal var verify: Button? = null
    /**
     * The matching ScanResults, kept in the same order as the SSID rows WifiReceiver puts in the
     * adapter.
     */
    private var bqtwifiList: MutableList<ScanResult>? = null
    private var ssid_selected: String? = null
    internal var scanlayout: LinearLayout? = null
    internal var myView: View? = null
    internal var listLayout: LinearLayout? = null
    internal var upset: LinearLayout? = null
    internal var weblayout: LinearLayout? = null
    internal var mWebview: WebView? = null
    internal var back: Button? = null

    // Shows the device login page once connected, and stops listening after joining a device access point
    private val mWifiConnectivity = object : BroadcastReceiver() {
        // Any active network, Wi-Fi or not, switches the screen to the setup page. The receiver
        // unregisters itself only on a connected Wi-Fi network whose extraInfo contains one of the
        // device prefixes, so later changes on that network no longer reload the page.
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = connectivityManager.activeNetworkInfo
            if (netInfo != null) {
                setLogin()
            }
            if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI
                    && netInfo.state == NetworkInfo.State.CONNECTED) {
                if (netInfo.extraInfo.contains("BQT-") || netInfo.extraInfo.contains("ESP_")) {
                    this@FragmentAddDevicesNew.context!!.unregisterReceiver(this)
                }
            }
        }
    }

    companion object {
        /**
         * Request code passed to requestPermissions in getWifi and matched again in
         * onRequestPermissionsResult.
         */
        private var MY_PERMISSIONS_REQUEST = 1
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = inflater.inflate(R.layout.add_freagment, container, false)
        scanBtn = myView!!.findViewById<View>(R.id.scanBtn) as Button
        refresh = myView!!.findViewById<View>(R.id.reload) as Button
        verify = myView!!.findViewById<View>(R.id.verfy) as Button
        back = myView!!.findViewById<View>(R.id.back) as Button
        scanlayout = myView!!.findViewById<View>(R.id.scanlayout) as LinearLayout
        scanlayout = myView!!.findViewById<View>(R.id.scanlayout) as LinearLayout
        listLayout = myView!!.findViewById<View>(R.id.listLayout) as LinearLayout
        upset = myView!!.findViewById<View>(R.id.upset) as LinearLayout
        weblayout = myView!!.findViewById<View>(R.id.weblayout) as LinearLayout

        wifiDeviceList = myView!!.findViewById<View>(R.id.listView) as ListView
        mWebview = myView!!.findViewById<View>(R.id.mWebview) as WebView

        // Starting state: the scan layout is shown with the empty placeholder, and the setup page
        // and list stay hidden until a scan or the device list fills them.
        weblayout!!.visibility = View.GONE
        scanlayout!!.visibility = View.VISIBLE

        wifiDeviceList!!.visibility = View.GONE
        listLayout!!.visibility = View.GONE
        upset!!.visibility = View.VISIBLE


        // The verify button has no action
        verify!!.setOnClickListener {
        }
        // Returning hides the page but leaves it loaded, so refresh or a new connectivity
        // broadcast can show it again.
        back!!.setOnClickListener {
            weblayout!!.visibility = View.GONE
            scanlayout!!.visibility = View.VISIBLE
        }
        refresh!!.setOnClickListener {
            setLogin()

        }
        scanBtn!!.setOnClickListener {
            // the scan's access points reach the list, and joining one of them shows the setup page
            if (receiverWifi == null) {
                // The scan receiver is created and registered only once, so repeated taps do not
                // stack registrations for scan results. onDestroyView relies on this field to
                // decide whether to unregister.
                receiverWifi = WifiReceiver()
                context!!.registerReceiver(receiverWifi, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            }
            context!!.registerReceiver(mWifiConnectivity, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            getWifi()

            context!!.startActivity(Intent(context, AddDevivceActivity::class.java))

        }

        // mainWifi must be assigned here, before any tap, because getWifi,
        // onRequestPermissionsResult and WifiReceiver all dereference it.
        mainWifi = activity!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!mainWifi!!.isWifiEnabled) {
            Toast.makeText(activity!!.applicationContext, "Turning WiFi ON...", Toast.LENGTH_LONG).show()
            // Setting isWifiEnabled turns the radio on, because scanning needs it. The toast only
            // announces the request.
            mainWifi!!.isWifiEnabled = true
        }

        // The tapped row's position selects the entry in MyApplication.groupdevieceListMaster,
        // which matches the adapter built below because options is filled from that list in the
        // same order.
        wifiDeviceList!!.onItemClickListener = AdapterView.OnItemClickListener { adapter2, c, pos, arg3 ->
            alertDialog(MyApplication.groupdevieceListMaster[pos], pos)
        }



        // One device-type string per registered device, so row i shows the type of
        // groupdevieceListMaster[i]. When the list is empty no adapter is set and the starting
        // placeholder stays.
        var options : MutableList<String> = arrayListOf()

        if (MyApplication.groupdevieceListMaster.size>0){
            for (i in MyApplication.groupdevieceListMaster) {

                options.add(i.deviceType)
            }

            if (MyApplication.groupdevieceListMaster.size>0){
                wifiDeviceList!!.visibility = View.VISIBLE
                upset!!.visibility = View.GONE
                listLayout!!.visibility = View.VISIBLE
            } else {
                wifiDeviceList!!.visibility = View.GONE
                upset!!.visibility = View.VISIBLE
                listLayout!!.visibility = View.GONE
            }

            val adapter2 = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, options.toTypedArray())

            wifiDeviceList!!.adapter = adapter2
        }




        return myView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both receivers are registered together by the scan button, so a non-null receiverWifi
        // means a scan was started. The connectivity receiver may already have unregistered
        // itself, which makes a second unregister throw.
        if (receiverWifi != null) {
            context!!.unregisterReceiver(receiverWifi)
            try {
                context!!.unregisterReceiver(mWifiConnectivity)
            } catch (e: IllegalArgumentException) {
                // it stopped itself on joining a device access point
            }
        }
    }

    fun connectToHost(context: Context, host: String, password: String) {

        // Builds one configuration that allows WEP ciphers and WPA protocols together. host and
        // password are stored unchanged, so the caller supplies whatever quoting WifiConfiguration
        // expects. reconnectWiFi adds the quotes itself.
        mainWifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val configuration = WifiConfiguration()
        configuration.SSID = host
        configuration.preSharedKey = password
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE) //wifi without password
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
        // A key made only of hex digits is stored raw; any other key is wrapped in quotes as an
        // ASCII key. For example, A1B2C3 stays as typed, while abc! becomes "abc!" with the quotes
        // included.
        if (password.matches("^[0-9a-fA-F]+$".toRegex())) {
            configuration.wepKeys[0] = password
        } else {
            configuration.wepKeys[0] = "\"" + password + "\""
        }
        configuration.wepTxKeyIndex = 0
        // addNetwork returns the new network id, or -1 if the system refuses the configuration.
        // enableNetwork with true also disables the other saved networks so this one is chosen.
        val netId = mainWifi!!.addNetwork(configuration)

        try {
            mainWifi!!.enableNetwork(netId, true)
            mainWifi!!.isWifiEnabled = true

            mainWifi!!.reconnect()
            println("enabled network")
        } catch (e: Exception) {
            e.printStackTrace()
            println(e.message)

        }

    }

    fun connectToWpaHost(context: Context, host: String, password: String) {

        // Unlike connectToHost, this sets only WPA-style key management and ciphers and does not
        // call reconnect afterwards. It relies on enableNetwork to start the switch.
        mainWifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val configuration = WifiConfiguration()
        configuration.SSID = host
        configuration.preSharedKey = password
        configuration.status = WifiConfiguration.Status.ENABLED

        configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN) // For WPA2

        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)// For WPA2

        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)


        val netId = mainWifi!!.addNetwork(configuration)
        try {
            mainWifi!!.enableNetwork(netId, true)
            mainWifi!!.isWifiEnabled = true

            println("enabled network")
        } catch (e: Exception) {
            e.printStackTrace()
            println(e.message)

        }

    }

    /**
     * From Marshmallow on, scan results need a location permission. Without it the scan is
     * deferred until onRequestPermissionsResult reports a grant. Earlier versions scan at once.
     * The results arrive later through WifiReceiver.
     */
    private fun getWifi() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(this.activity, "version>=marshmallow", Toast.LENGTH_SHORT).show()


            // Check Permissions Now
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this.activity, "location turned off", Toast.LENGTH_SHORT).show()
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), MY_PERMISSIONS_REQUEST)
            } else {
                Toast.makeText(this.activity, "location turned on", Toast.LENGTH_SHORT).show()
                mainWifi!!.startScan()
            }
        } else {
            // OS is less than Marshmallow
            Toast.makeText(this.activity, "scanning", Toast.LENGTH_SHORT).show()
            mainWifi!!.startScan()

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST -> {
                // grantResults is empty when the permission request is interrupted. Only a grant
                // starts the scan; a denial leaves the list unchanged.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mainWifi!!.startScan()
                }
                return
            }
        }
    }

    inner class WifiReceiver : BroadcastReceiver() {

        // Called when Wi-Fi scan results are available
        override fun onReceive(c: Context, intent: Intent) {
            // The whole list is rebuilt from mainWifi.scanResults on each broadcast, so access
            // points that have disappeared drop out of it.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
                sb = StringBuilder()
                wifiList = mainWifi!!.scanResults
                sb!!.append("\n Number Of Wifi connections :" + wifiList!!.size + "\n\n")
                bqtwifiList = ArrayList()
                val ssidList = ArrayList<String>()
                for (i in wifiList!!.indices) {
                    if (wifiList!![i].SSID.contains("BQT-") || wifiList!![i].SSID.contains("ESP_")) {

                        // The number in the summary is the position in the full scan, not among
                        // the matches. With five results that match at indices 1 and 3, the
                        // summary holds entries "2." and "4.", while ssidList holds two rows.
                        sb!!.append((i + 1).toString() + ". ")
                        sb!!.append(wifiList!![i].toString())
                        sb!!.append("\n\n")
                        ssidList.add(wifiList!![i].SSID)
                        bqtwifiList!!.add(wifiList!![i])
                    }

                }

                if (bqtwifiList!!.size>0){
                    wifiDeviceList!!.visibility = View.VISIBLE
                    upset!!.visibility = View.GONE
                    listLayout!!.visibility = View.VISIBLE
                } else {
                    wifiDeviceList!!.visibility = View.GONE
                    upset!!.visibility = View.VISIBLE
                    listLayout!!.visibility = View.GONE
                }

                // The adapter needs activity, so a broadcast arriving after the fragment has
                // detached would fail here.
                val adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, ssidList.toTypedArray())

                wifiDeviceList!!.adapter = adapter

            }
        }
    }

    /**
     * Picks the security setup by searching the uppercased capabilities text, checking WEP first,
     * then WPA, and treating anything else as open. For example, "[WPA2-PSK-CCMP][ESS]" contains
     * WPA and takes the WPA branch, while "[ESS]" is set up as open.
     */
    fun reconnectWiFi(scanResult: ScanResult) {
        try {
            val networkSSID = scanResult.SSID
            val conf = WifiConfiguration()
            // The SSID is wrapped in quotes, as WifiConfiguration expects for a plain-text name.
            // The same quoted form is used below to find the saved entry.
            conf.SSID = "\"" + networkSSID + "\""

            conf.status = WifiConfiguration.Status.ENABLED
            conf.priority = 40

            // The WEP branch stores its key the same way connectToHost does: hex digits stay raw,
            // and anything else is quoted.
            if (scanResult.capabilities.uppercase().contains("WEP")) {
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                val password = "1234567"

                if (password.matches("^[0-9a-fA-F]+$".toRegex())) {
                    conf.wepKeys[0] = password
                } else {
                    conf.wepKeys[0] = "\"" + password + "\""
                }

                conf.wepTxKeyIndex = 0

            } else if (scanResult.capabilities.uppercase().contains("WPA")) {
                Log.v("Wifi", "Configuring WPA")

                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                conf.preSharedKey = "\"" + "1234567" + "\""
            } else {
                Log.v("Wifi", "Configuring OPEN network")
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                conf.allowedAuthAlgorithms.clear()
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            }

            // The id from addNetwork is only logged. The network is found again among the
            // configured networks by quoted SSID, and the first match is enabled.
            val res = mainWifi!!.addNetwork(conf)
            Log.v("Wifi", "Add result " + res)

            val list = mainWifi!!.configuredNetworks
            for (i in list) {
                if (i.SSID != null && i.SSID == "\"" + networkSSID + "\"") {
                    Log.v("Wifi", "WifiConfiguration SSID " + i.SSID)

                    // The device disconnects first so that reconnect joins the network just
                    // enabled. enableNetwork with true also disables the other saved networks.
                    Log.v("Wifi", "isDisconnected : " + mainWifi!!.disconnect())


                    val isEnabled = mainWifi!!.enableNetwork(i.networkId, true)
                    Log.v("Wifi", "isEnabled : " + isEnabled)

                    val isReconnected = mainWifi!!.reconnect()
                    Log.v("Wifi", "isReconnected : " + isReconnected)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setLogin() {

        // Switches the screen to the setup page. Both the connectivity receiver and the refresh
        // button call this, so every call reloads the page from the start.
        weblayout!!.visibility = View.VISIBLE
        scanlayout!!.visibility = View.GONE

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebview!!.webViewClient = WebViewClient()
        mWebview!!.settings.useWideViewPort = true
        mWebview!!.settings.loadWithOverviewMode = true
        mWebview!!.settings.useWideViewPort = true

        mWebview!!.loadUrl("http://192.168.4.1")
        mWebview!!.settings.javaScriptEnabled = false
        mWebview!!.settings.allowFileAccess = true
        mWebview!!.settings.allowContentAccess = true
        mWebview!!.isScrollbarFadingEnabled = false


    }

    fun deleteDevices(dao: DeviceDAO, pos: Int) {

        // The request carries only the stored user id and the MAC address of the chosen device.
        // The user id falls back to an empty string when the preference is missing.
        val deviceDAO = DeviceDAO()

        val request = MyApplication()
        deviceDAO.userId = SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", "")
        deviceDAO.macAddress = dao.macAddress
        // The call runs asynchronously. Both callbacks touch the list views, so the fragment's
        // views must still exist when the reply arrives.
        request.apiInstance.deleteDeviceByMacAddress(deviceDAO)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // A null body, such as from an error response, and a body without "status"
                        // are both ignored without any message to the user.
                        val data = response.body()
                        if (data != null) {
                            if (data.has("status")) {
                                val status = data["status"]
                                if (status.asBoolean) {
                                    val gson = Gson()


                                    // On success the server's "userObject" array replaces the
                                    // shared device list, so later row taps and the onCreateView
                                    // list both use the updated contents.
                                    MyApplication.groupdevieceListMaster = gson.fromJson(data["userObject"], Array<DeviceDAO>::class.java).toList()

                                    var options : MutableList<String> = arrayListOf()

                                    for (i in MyApplication.groupdevieceListMaster) {

                                        options.add(i.deviceType)
                                    }

                                    // Same visibility switch as in onCreateView: an empty reply
                                    // hides the list and shows the placeholder.
                                    if (MyApplication.groupdevieceListMaster.size>0){
                                        wifiDeviceList!!.visibility = View.VISIBLE
                                        upset!!.visibility = View.GONE
                                        listLayout!!.visibility = View.VISIBLE
                                    } else {
                                        wifiDeviceList!!.visibility = View.GONE
                                        upset!!.visibility = View.VISIBLE
                                        listLayout!!.visibility = View.GONE
                                    }

                                    // The adapter takes its context from the list view rather than
                                    // from activity.
                                    val adapter2 = ArrayAdapter(wifiDeviceList!!.context, android.R.layout.simple_list_item_1, options.toTypedArray())

                                    wifiDeviceList!!.adapter = adapter2

                                } else {
                                    // A false status only reads the flag again, so the user sees
                                    // no change and no message.
                                    val msg = data["status"].asBoolean

                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        // Only a transport failure reaches here and shows the toast. Server-side
                        // refusals come through onResponse.
                        Toast.makeText(MyApplication.applicationContext, "Device not removed", Toast.LENGTH_SHORT).show()
                    }
                })

    }


    /**
     * Removal happens only on YES, which passes the same device and position on to deleteDevices.
     * No dismisses the dialog without a network call.
     */
    fun alertDialog(device: DeviceDAO, pos: Int) {
        val builder: AlertDialog.Builder

        builder = AlertDialog.Builder(activity)
        builder.setTitle("Alert!! Device will be remove")
        builder.setMessage("Device will remove from your account. you have to reset again to add, Do you want to remove it?")

        builder.setPositiveButton(
                "YES"
        ) { p0, p1 -> deleteDevices(device, pos) }

        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }

        val alert = builder.create()
        alert.show()
    }


}
