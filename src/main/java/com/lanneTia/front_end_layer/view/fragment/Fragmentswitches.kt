/*
 * Shows the user's switches in a two-column grid and controls them over MQTT and a REST API.
 * onCreateView builds the grid over the shared MyApplication.devieceListMaster, then callMqTT
 * connects a fresh Paho client. Toggles and the all-on/all-off buttons publish JSON switch states
 * to "bqt/device_status/<mac>", and messages on a matching "set_switch" topic update
 * deviceStatusModel and redraw the grid. Rename and image changes go through Retrofit calls that
 * patch the list entry at the given position and notify the adapter when the server answers with
 * status true. onResume reloads grouped devices and reconnects, and onDestroyView closes the
 * client.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import com.lanneTia.R
import com.lanneTia.front_end_layer.activity.CreateFromScheduleActivity
import com.lanneTia.front_end_layer.view.adapter.ImageListAadapter
import com.lanneTia.front_end_layer.view.adapter.SwitchesGridAdapter
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO
import com.lanneTia.intigration_layer.model.request_model.DeviceStatusModel
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import com.lanneTia.wraper_layer.retrofit.Config
import com.google.gson.Gson
import com.google.gson.JsonObject

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements MqttCallback so broker events can be handled by messageArrived, connectionLost and
 * deliveryComplete; list positions passed to the public methods index into
 * MyApplication.devieceListMaster.
 */
class Fragmentswitches : Fragment(), MqttCallback {

    /**
     * Null on a new fragment; callMqTT closes the previous client and then replaces it with a new
     * one.
     */
    var client: MqttAndroidClient? = null
    var switchesGridAdapter: SwitchesGridAdapter? = null
    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var messageLast: MqttMessage? = null
    /**
     * Assigned only in messageArrived, so reading it before the first matching message throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jsonSwitch: JSONObject
    var deviceStatusModel: DeviceStatusModel? = null
    private var myApplication: MyApplication? = null
    /**
     * Used as a topic filter in messageArrived: set_switch messages whose topic does not contain
     * this MAC are not applied.
     */
    var deviceMac = "5C:CF:7F:78:0E:DA"
    var isConnected = false

    private var isOn: Boolean = false

    var imageId: Int = 0
    /**
     * Image choices offered by setImage; the chosen position in this array, not the drawable id,
     * is sent to the server, so reordering entries changes what stored image values refer to.
     */
    val deviceListActive = intArrayOf(
            R.drawable.d0, R.drawable.d1, R.drawable.d2,
            R.drawable.d4, R.drawable.d5,
            R.drawable.d6,
            R.drawable.d7, R.drawable.d8, R.drawable.d11,
            R.drawable.d10, R.drawable.d12,
            R.drawable.d13, R.drawable.d14,
            R.drawable.d16, R.drawable.d17, R.drawable.d18, R.drawable.d19, R.drawable.d20, R.drawable.d21, R.drawable.d22, R.drawable.d23, R.drawable.d24,
            R.drawable.d25, R.drawable.d26, R.drawable.d27, R.drawable.d28, R.drawable.d29, R.drawable.d30)


    @Throws(JSONException::class)
    override fun messageArrived(topic: String?, message: MqttMessage?) {
        if (topic != null) {
            if (topic.contains("set_switch")) {
                if (topic.contains(deviceMac)) {
                    // The payload must parse as a JSON object; a null message becomes the text
                    // "null" through Kotlin's toString, and the resulting JSONException leaves the
                    // method.
                    jsonSwitch = JSONObject(message.toString())
                    deviceStatusModel?.setJsonSwitch(jsonSwitch)
                    switchesGridAdapter!!.notifyDataSetChanged()
                }
            } else {
                Utility.getSharedInstance().dismissProgressDialog()
            }
        }else{
            Utility.getSharedInstance().dismissProgressDialog()
        }
        TODO("not implemented")
    }

    override fun connectionLost(cause: Throwable?) {
        Utility.getSharedInstance().dismissProgressDialog()
        TODO("not implemented")
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        Utility.getSharedInstance().dismissProgressDialog()
        TODO("not implemented")
    }

    companion object {

        /**
         * Builds the fragment with no arguments bundle; all data comes from the shared
         * MyApplication lists.
         */
        fun newInstance(): Fragmentswitches {
            return Fragmentswitches()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?


    ): View? {
        val rootView = inflater.inflate(R.layout.activity_swicthes, container, false)
        // A fresh status model per view, so switch state received before a view rebuild is not
        // carried over.
        deviceStatusModel = DeviceStatusModel()

        // This instance is used only to reach getAPIInstance() for the Retrofit calls.
        myApplication = MyApplication()
        // initView runs before callMqTT, so its client check sees whatever client the fragment
        // already holds, which is null on a new fragment; exceptions from callMqTT are swallowed
        // so the view is still returned.
        initView(rootView)
        onClick()
        try {
            callMqTT()
        } catch (e: Exception) {
        }

        return rootView
    }

    fun initView(view: View) {
        recyclerView = view.findViewById(R.id.home_device_list)
        swipeRefreshLayout = view.findViewById(R.id.swipes);
        val allOff = view.findViewById<Button>(R.id.button2);
        val allOn = view.findViewById<Button>(R.id.button3);
        view.findViewById<View>(R.id.switchesActivityBar).visibility = View.GONE
        // Shown here and left up until an MQTT callback or another action dismisses it.
        Utility.getSharedInstance().showProgressDialog(activity!!)



        // Two columns, so device tiles are laid out in pairs.
        val layoutManager = GridLayoutManager(MyApplication.applicationContext, 2)
        recyclerView!!.layoutManager = layoutManager

        deviceStatusModel?.deviceName = "xyz"
        deviceStatusModel?.deviceId = 0.toString()

        // The adapter gets this fragment and the current shared list reference; reassigning
        // devieceListMaster later does not change the list held here.
        switchesGridAdapter = SwitchesGridAdapter(this@Fragmentswitches, MyApplication.devieceListMaster)
        recyclerView!!.adapter = switchesGridAdapter
        // Pull to refresh starts disabled, so the refresh listener below does not fire from a user
        // pull while it stays disabled.
        swipeRefreshLayout!!.isEnabled =false
        // Subscription and refresh listener are set up only when the list is non-empty and a
        // client already exists at this point.
        if(MyApplication.devieceListMaster.size>0) {
            if (client != null) {
                var mac=MyApplication.devieceListMaster.get(0).getMacAddress()

                try {
                    // Subscribes with QoS 1 to the first device's set_switch topic only;
                    // messageArrived further requires the topic to contain deviceMac.
                    client!!.subscribe("bqt/set_switch/" +mac, 1).actionCallback = object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken?) {
                        }

                        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        }
                    }
                } catch (e: MqttException) {
                    e.printStackTrace()
                }catch (e:NullPointerException){
                    e.printStackTrace()
                }
                swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        swipeRefreshLayout!!.setEnabled(true)
                        Toast.makeText(MyApplication.applicationContext, "HI", Toast.LENGTH_SHORT).show()
                    }
                })

            }
        }


        allOff.setOnClickListener {
            Utility.getSharedInstance().showProgressDialog(activity!!)
            // publish once per device; consecutive switches of the same device share a MAC
            var last = "last"
            // Only adjacent repeats are skipped: MACs [A, A, B] publish to A then B, while [A, B,
            // A] publish to A, B and A again.
            for (i in 0 until MyApplication.devieceListMaster.size) {
                if (last != MyApplication.devieceListMaster.get(i).getMacAddress().toString().trim().toString()) {
                    last = MyApplication.devieceListMaster.get(i).getMacAddress().toString().trim().toString()

                     var message = MqttMessage()
                        // Sets all eight D keys to "0" in one message, so every switch of the
                        // device is turned off together.
                        var payload = "{\"D1\":\"0\",\"D2\":\"0\",\"D3\":\"0\",\"D6\":\"0\",\"D7\":\"0\",\"D8\":\"0\",\"D4\":\"0\",\"D5\":\"0\"}"
                        message.payload = payload.toByteArray()
                        // Needs a non-null client; before callMqTT has created one, the !! throws
                        // inside the click handler.
                        client!!.publish("bqt/device_status/" + MyApplication.devieceListMaster.get(i).getMacAddress().toString().trim().toString(), message)


                }

            }


        }
        allOn.setOnClickListener {

            Utility.getSharedInstance().showProgressDialog(activity!!)
            var last = "last"
            for (i in 0 until MyApplication.devieceListMaster.size) {

                if (last != MyApplication.devieceListMaster.get(i).getMacAddress().toString().trim().toString()) {
                    last = MyApplication.devieceListMaster.get(i).getMacAddress().toString().trim().toString()
                    var message = MqttMessage()
                    // Same loop as all-off but with every D key set to "1".
                    var payload = "{\"D1\":\"1\",\"D2\":\"1\",\"D3\":\"1\",\"D6\":\"1\",\"D7\":\"1\",\"D8\":\"1\",\"D4\":\"1\",\"D5\":\"1\"}"
                    message.payload = payload.toByteArray()
                    client!!.publish("bqt/device_status/" + MyApplication.devieceListMaster.get(i).getMacAddress().toString().trim().toString(), message)

                }

            }

        }

    }

    fun callMqTT(){
        val opt = org.eclipse.paho.client.mqttv3.MqttConnectOptions()
        // Connects with MQTT 3.1 and the username and password set on these options.
        opt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        opt.userName = "demo_user";
        opt.password = "<MQTT_PASSWORD>".toCharArray()
        // A random id on each call, so every reconnect appears to the broker as a new client.
        val clientId : String = MqttClient.generateClientId()
        // The old client is disconnected and its resources unregistered before the field is
        // overwritten, so repeated calls from onResume don't leave earlier clients attached.
        close()
        client =
            MqttAndroidClient(
                MyApplication.applicationContext,
                Config.MQTT_BROKER,
                clientId
            )
        try {
            // connect is asynchronous; the outcome arrives through the token's action callback,
            // which is handed this fragment.
            val token = client!!.connect(opt);
            token.actionCallback = FragmentswitchesConnectListener(this)
        } catch (e: MqttException) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the picked image index for the switch at pos; the local entry changes only after the
     * server confirms, so a failed call leaves the grid as it was.
     */
    fun setImageAPI(pos: Int, imgId: Int) {
        Utility.getSharedInstance().showProgressDialog(MyApplication.applicationContext)


        val deviceDAO = DeviceDAO()
        // User id comes from shared preferences and is sent as an empty string when none is
        // stored.
        deviceDAO.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))
        deviceDAO.setSwitchKey(MyApplication.devieceListMaster.get(pos).getSwitchKey())
        deviceDAO.setImageUrl(imgId.toString())

        myApplication!!.getAPIInstance().setImage(deviceDAO).enqueue(object :
            Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.getSharedInstance().dismissProgressDialog()

            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {


                val jsonObject = response?.body()

                // When the body is null or has no "status" field, the run block is skipped and
                // nothing else happens.
                jsonObject?.takeIf {
                    it.has("status")
                }?.run {

                    var status = jsonObject.get("status")
                    if (status.asBoolean) {
                        Utility.getSharedInstance().dismissProgressDialog()
                        // Stores the index as text, matching what was sent, so the grid shows the
                        // same value the server holds.
                        MyApplication.devieceListMaster.get(pos).setImageUrl(imgId.toString())
                        switchesGridAdapter!!.notifyDataSetChanged()

                    } else {
                        // Inside the else branch status is already false, so this check passes and
                        // the dialog is dismissed with the list unchanged.
                        val status = jsonObject.get("status")
                        if (!status.asBoolean) {
                            Utility.getSharedInstance().dismissProgressDialog()
                        }

                    }

                }
            }

        })
    }


    fun onClick() {


    }

    /**
     * Passes only the list index as "POS", so it refers to the right device only while the shared
     * list keeps the same order.
     */
    fun setSchedule(pos: Int) {
        val i = Intent(MyApplication.applicationContext, CreateFromScheduleActivity::class.java)
        i.putExtra("POS", pos)
        startActivity(i)
    }

    fun rename(pos: Int) {
        val inflater = LayoutInflater.from(context)
        val promptsView = inflater.inflate(R.layout.user_input_dialog_box_rename, null)

        val alertDialogBuilder = AlertDialog.Builder(context)

        // use the rename layout as the content of the dialog
        alertDialogBuilder.setView(promptsView)

        val userInput = promptsView.findViewById(R.id.userInputDialog) as EditText

        // Not cancellable by back or outside touch; the user must press "set" or "Cancel", and
        // "set" forwards the text as typed, even when empty.
        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton("set") { dialog, id ->
                // send the entered name to the server
                renameAPI(pos, userInput.text.toString())
            }
            .setNegativeButton("Cancel") { dialog, id ->
                dialog.cancel()
            }

        // create alert dialog
        val alertDialog = alertDialogBuilder.create()

        // show it
        alertDialog.show()
    }


    fun setTimer(pos: Int) {
        val i = Intent(MyApplication.applicationContext, CraeteFromHomeTimerActivity::class.java)
        i.putExtra("POS", pos)
        startActivity(i)

    }

    /**
     * Flips one switch key of the device at pos and publishes the whole switch object: if getKey()
     * is "D3" and jsonSwitch has "D3":"1", it becomes "D3":"0" and all keys are sent together.
     */
    fun switchOn(pos: Int) {
        Utility.getSharedInstance().showProgressDialog(activity!!)

        try {

            var key = MyApplication.devieceListMaster.get(pos).getKey().toString()
            var jsonObjSwitch = MyApplication.devieceListMaster.get(pos).jsonSwitch
            // The lookup uses the trimmed key while the put below uses the key as stored;
            // getString throws when the key is absent, which the catch turns into a dismissed
            // dialog.
            var keySwitch = jsonObjSwitch.getString(key.trim().toString());

            var jsonObject = MyApplication.devieceListMaster.get(pos).jsonSwitch
            if (keySwitch.equals("1")) {
                jsonObject.put(key, "0")
            } else {
                jsonObject.put(key, "1")
            }

            // The updated local JSON is serialised as the payload, so other keys keep their
            // current local values in the published state.
            var jsonValue = jsonObject.toString()


            var message = MqttMessage()
            var payload = jsonValue.toString()
            message.payload = payload.toByteArray()

            // The dialog shown above stays up after a successful publish until another dismissal
            // happens.
            client!!.publish("bqt/device_status/" + MyApplication.devieceListMaster.get(pos).getMacAddress().toString().trim().toString(), message)
        } catch (e: Exception) {

            e.printStackTrace()
            Utility.getSharedInstance().dismissProgressDialog()

        }
    }

    fun removeProgress() {
        Utility.getSharedInstance().dismissProgressDialog()
    }

    /**
     * Reloads the user's devices and replaces the shared list; the adapter is only notified, not
     * given the new list.
     */
    fun getUserDevices() {
        Utility.getSharedInstance().showProgressDialog(MyApplication.applicationContext)


        val deviceDAO = DeviceDAO()
        deviceDAO.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))



        myApplication!!.getAPIInstance().getDeviceDetailsByUserId(deviceDAO).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.getSharedInstance().dismissProgressDialog()

            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {


                val jsonObject = response?.body()

                jsonObject?.takeIf {
                    it.has("status")
                }?.run {

                    var status = jsonObject.get("status")
                    if (status.asBoolean) {
                        Utility.getSharedInstance().dismissProgressDialog()
                        var resultObject = jsonObject.get("userObject")
                        val gson = Gson()
                        // Parses "userObject" as an array of DeviceDAO; a response where it is not
                        // an array fails in Gson inside this callback.
                        MyApplication.devieceListMaster = gson.fromJson(resultObject, Array<DeviceDAO>::class.java).toList()
                        switchesGridAdapter!!.notifyDataSetChanged()

                    } else {
                        val status = jsonObject.get("status")
                        if (!status.asBoolean) {
                            Utility.getSharedInstance().dismissProgressDialog()

                        }

                    }

                }
            }

        })

    }


    /**
     * Renames the switch at pos on the server; the local name is updated only when the server
     * returns status true.
     */
    fun renameAPI(pos: Int, name: String) {

        Utility.getSharedInstance().showProgressDialog(MyApplication.applicationContext)


        val deviceDAO = DeviceDAO()
        deviceDAO.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))
        deviceDAO.setSwitchKey(MyApplication.devieceListMaster.get(pos).getSwitchKey())
        deviceDAO.setName(name)


        myApplication!!.getAPIInstance().renameSwitchKeyName(deviceDAO).enqueue(object :
            Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.getSharedInstance().dismissProgressDialog()

            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {


                val jsonObject = response?.body()

                jsonObject?.takeIf {
                    it.has("status")
                }?.run {

                    var status = jsonObject.get("status")
                    if (status.asBoolean) {
                        Utility.getSharedInstance().dismissProgressDialog()
                        // Updates the same list entry that pos pointed to when the request was
                        // sent, so the list must not be reordered while the call is pending.
                        MyApplication.devieceListMaster.get(pos).setName(name)
                        switchesGridAdapter!!.notifyDataSetChanged()
                        switchesGridAdapter!!.notifyDataSetChanged()

                    } else {
                        val status = jsonObject.get("status")
                        if (!status.asBoolean) {
                            Utility.getSharedInstance().dismissProgressDialog()

                        }

                    }

                }
            }

        })
    }

    /**
     * Rebinds a new adapter to the current shared list on every resume, then fetches grouped
     * devices, which reconnects MQTT on success.
     */
    override fun onResume() {
        switchesGridAdapter = SwitchesGridAdapter(this@Fragmentswitches, com.lanneTia.intigration_layer.uitlity.MyApplication.devieceListMaster)
        recyclerView!!.adapter = switchesGridAdapter
        getUserGroupDevices()
        super.onResume()
    }


    /**
     * Runs without a progress dialog and does nothing on network failure or status false; only a
     * true status stores the grouped list and reconnects.
     */
    fun getUserGroupDevices() {


        val deviceDAO = DeviceDAO()
        deviceDAO.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))



        myApplication!!.getAPIInstance().getDeviceDetailsByUserIdGroupBy(deviceDAO).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {

            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {


                val jsonObject = response?.body()

                jsonObject?.takeIf {
                    it.has("status")
                }?.run {

                    var status = jsonObject.get("status")
                    if (status.asBoolean) {

                        var resultObject = jsonObject.get("userObject")
                        val gson = Gson()
                        // The grouped list is kept separately from devieceListMaster; the grid
                        // here keeps showing devieceListMaster.
                        com.lanneTia.intigration_layer.uitlity.MyApplication.groupdevieceListMaster = gson.fromJson(resultObject, Array<DeviceDAO>::class.java).toList()
                        try {
                            // Reconnects after every successful load, replacing the client created
                            // in onCreateView.
                            callMqTT()
                        } catch (e: Exception) {
                        }

                    } else {
                        val status = jsonObject.get("status")
                        if (!status.asBoolean) {


                        } else {


                        }

                    }

                }
            }

        })



    }



    /**
     * Opens an image picker for the switch at pos; the selection only becomes an API call when
     * "Set Image" is pressed with a choice made.
     */
    fun setImage(pos: Int) {
        // -1 marks "nothing chosen", since valid positions start at 0.
        imageId = -1;
        val mBuilder = android.support.v7.app.AlertDialog.Builder(context!!)
        val mView = layoutInflater.inflate(R.layout.list_view_poup, null)

        val list = mView.findViewById<View>(R.id.imagelist) as ListView

        var img = mView.findViewById<ImageView>(R.id.imageView2)
        var adaptList = ImageListAadapter(context, deviceListActive)

        list.adapter = adaptList
        list.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                img.setImageResource(deviceListActive[position])
                // Keeps the list position, so picking the third row sends 2 to setImageAPI.
                imageId = position;

            }

        })
        mBuilder.setView(mView)

        mBuilder.setTitle("")
        mBuilder.setMessage("")
        mBuilder.setPositiveButton("Set Image") { dialog, which ->

            if (imageId == -1) {
                // With no selection, a toast is shown and the dialog still closes below.
                Toast.makeText(MyApplication.applicationContext, "Select Image", Toast.LENGTH_SHORT).show()
            } else {
                setImageAPI(pos, imageId)
            }

            dialog.dismiss()
            dialog.cancel()

        }
        mBuilder.setNegativeButton("Cancel") { dialog, which ->
            dialog.cancel()
        }

        mBuilder.setCancelable(true)
        val mAlertDialog = mBuilder.create()
        val device = MyApplication.devieceListMaster.get(pos);
        // Titles the dialog with the device name, or with its key when the name is empty.
        if (device.getName().length > 0) {
            mAlertDialog.setTitle(device.getName())
        } else {
            mAlertDialog.setTitle(device.getKey())
        }
        mAlertDialog.show()
    }

    /**
     * Disconnects only a connected client but always unregisters resources; any exception is
     * swallowed so teardown and reconnects continue.
     */
    fun close() {
        try {
            if (client?.isConnected == true) client?.disconnect()
            client?.unregisterResources();
        } catch (e: Exception) {

        }
    }

    /**
     * Closing here ties the MQTT connection's lifetime to the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        close()
    }


}
