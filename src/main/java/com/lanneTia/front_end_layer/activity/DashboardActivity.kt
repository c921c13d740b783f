/*
 * Builds a six-tab dashboard once a device-list request for the stored user returns, and also
 * serves as an MQTT callback that reacts to incoming JSON messages. onCreate fires two
 * asynchronous requests. Every outcome of getUserDevices (status true, status false, HTTP error or
 * network failure) dismisses the progress dialog and then runs initView, onClick and bottomBar in that
 * order. bottomBar fills the ViewPager through the inner ViewPagerAdapter and gives the tabs
 * custom views. messageArrived copies coordinates into fields and MyApplication statics, and
 * mirrors a motor value into isOn and the button label, which the publish handler reads through
 * the connection state shared via FragmentHome.isConnected and FragmentHome.client.
 */
package com.lanneTia.front_end_layer.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.lanneTia.R
import com.lanneTia.front_end_layer.view.fragment.FragmentAddDevicesNew
import com.lanneTia.front_end_layer.view.fragment.FragmentHome
import com.lanneTia.front_end_layer.view.fragment.FragmentLoan
import com.lanneTia.front_end_layer.view.fragment.FragmentMap
import com.lanneTia.front_end_layer.view.fragment.FragmentProfile
import com.lanneTia.front_end_layer.view.fragment.Fragmentswitches
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import com.lanneTia.wraper_layer.retrofit.Config
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements MqttCallback so a Paho client given this object can report connection loss, completed
 * deliveries and arriving messages to it.
 */
class DashboardActivity : AppCompatActivity(), MqttCallback {

    //region  Variable Declaration
    private var navigationDrawerList: ArrayList<String>? = null
    /**
     * Opened from the toolbar action layout set up in initView; being lateinit, reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var drawer: DrawerLayout
    private var mToolbar: Toolbar? = null
    private var mListNav: RecyclerView? = null
    private var toggle: ActionBarDrawerToggle? = null
    private var tabOne: TextView? = null
    private var tabTwo: TextView? = null
    private var tabThree: TextView? = null
    private var tabFour: TextView? = null
    private var tabFive: TextView? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var adapter: DashboardActivity.ViewPagerAdapter? = null
    var latitude: String? = null
    var longitude: String? = null
    internal var deviceDAOList: List<DeviceDAO> = ArrayList()
    private var toolbarLayout: View? = null
    var AppContext: Context? = null
    private var myApplication: MyApplication? = null
    var DashboardActivityContext: DashboardActivity? = null
    private var publishonoff: Button? = null
    /**
     * Last motor state reported over MQTT, false until a message with motor "1" arrives; it
     * decides which payload the next publish sends.
     */
    private var isOn: Boolean = false
    private var navigationView: NavigationView? = null

    //endregion
    //region  Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppContext = this
        DashboardActivityContext = DashboardActivity()
        myApplication = MyApplication()
        // Both requests are enqueued and return at once, so onCreate finishes before either
        // answers and the views are wired only from the getUserDevices callback.
        getUserGroupDevices()
        getUserDevices()

    }

    /**
     * Fills the four drawer labels, looks up the toolbar views and the publish button, and shows
     * the stored name as the title, or an empty string when none is saved. It relies on
     * setContentView having run, which holds because it is reached only from the request callback.
     */
    private fun initView() {
        //region Variable initialization
        navigationDrawerList = ArrayList()
        navigationDrawerList!!.add("About us")
        navigationDrawerList!!.add("Contact us")
        navigationDrawerList!!.add("How to use?")
        navigationDrawerList!!.add("Logout")
        toolbarLayout = findViewById<View>(R.id.toolbarLayout)
        drawer = findViewById(R.id.drawer_layout)
        findViewById<View>(R.id.logout).setOnClickListener(DashboardLogoutClickListener(this))
        publishonoff = findViewById<View>(R.id.publishonoff) as Button
        val txtTitle = findViewById<View>(R.id.id_txt_title) as CustomTextViewRegular
        txtTitle.text = SharedPreferenceManager.getInstance().readString(SharedPreferenceManager.KEY_FOS_Name, "")
        mToolbar = toolbarLayout!!.findViewById<Toolbar>(R.id.toolbar)
        // This activity-wide lookup replaces the toolbar found inside toolbarLayout, and it is the
        // one handed to setSupportActionBar.
        mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
// call on click to open drawer here
        val actionMenuLayout = toolbarLayout!!.findViewById<View>(R.id.actionImgLayout) as LinearLayout
        // Tapping the action layout opens the drawer from the start edge, the left side in
        // left-to-right layouts.
        actionMenuLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                drawer.openDrawer(GravityCompat.START)
            }
        });

        setSupportActionBar(mToolbar);
    }

    /**
     * Both custom tab views must be inflated before setupTabIcons uses them, and
     * setupWithViewPager must run first so that tabs 0 and 1 exist for the adapter's first two pages.
     */
    private fun bottomBar() {
        tabOne = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        tabTwo = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
        viewPager = findViewById<View>(R.id.viewpager) as ViewPager
        tabLayout = findViewById<View>(R.id.tabs) as TabLayout
        setupViewPager(viewPager!!)
        tabLayout!!.setupWithViewPager(viewPager)
        setupTabIcons()
        // Selection restyles both custom views: the chosen tab gets colorPrimaryDark and its
        // active icon, the other gets secondaryTextColor and its inactive icon; positions other
        // than 0 and 1 change nothing.
        tabLayout!!.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if ((tab.position == 0)) {
                    tabOne!!.setTextColor(resources.getColor(R.color.colorPrimaryDark));
                    tabTwo!!.setTextColor(resources.getColor(R.color.secondaryTextColor));

                    tabOne!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_active, 0, 0);
                    tabTwo!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_deactive, 0, 0);
                } else if ((tab.position == 1)) {
                    tabOne!!.setTextColor(resources.getColor(R.color.secondaryTextColor));
                    tabTwo!!.setTextColor(resources.getColor(R.color.colorPrimaryDark));
                    tabOne!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_deactive, 0, 0);
                    tabTwo!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_active, 0, 0);
                }

            }

            // Unselecting only greys tabOne; tabTwo's colour is reset by the next onTabSelected
            // call instead.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tabOne!!.setTextColor(resources.getColor(R.color.secondaryTextColor));
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * The order of addFragment calls fixes the tab positions: index 0 is Fragmentswitches titled
     * Home, and index 1 is FragmentAddDevicesNew titled Add.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val fragmentManager = supportFragmentManager
        adapter = ViewPagerAdapter(fragmentManager)
        adapter!!.addFragment(Fragmentswitches(), "Home")
        adapter!!.addFragment(FragmentAddDevicesNew(), "Add")
        adapter!!.addFragment(FragmentHome(), "Sensors")
        adapter!!.addFragment(FragmentMap(), "Map")
        adapter!!.addFragment(FragmentLoan(), "Loan")
        adapter!!.addFragment(FragmentProfile(), "Profile")
        try {
            // A limit of 12 exceeds the six pages, so all stay loaded while swiping; any
            // exception from these two calls is caught and dropped.
            viewPager.setOffscreenPageLimit(12)
            viewPager.adapter = adapter
        } catch (e: Exception) {
        }

    }

    /**
     * Keeps fragments and titles in two parallel lists filled together by addFragment, so index i
     * of one matches index i of the other; getItem and getPageTitle throw
     * IndexOutOfBoundsException outside that range. As a FragmentStatePagerAdapter it may save and
     * destroy fragments that leave the offscreen window.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

    /**
     * The !! on getTabAt throws when fewer than two tabs exist, so this must follow
     * setupWithViewPager. Tab 0 starts in colorPrimary rather than the colorPrimaryDark used on
     * later selection.
     */
    fun setupTabIcons() {

        tabOne!!.setText("Home")
        tabOne!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_active, 0, 0);
        tabLayout!!.getTabAt(0)!!.setCustomView(tabOne);
        tabOne!!.setTextColor(resources.getColor(R.color.colorPrimary));
        tabTwo!!.setText("Add")
        tabTwo!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_deactive, 0, 0);
        tabLayout!!.getTabAt(1)!!.setCustomView(tabTwo);

    }

    /**
     * Clearing the shared flag makes the publish handler show Not Connected instead of attempting
     * to publish.
     */
    override fun connectionLost(cause: Throwable) {
        FragmentHome.isConnected = false
    }

    override fun deliveryComplete(token: IMqttDeliveryToken) {

    }

    /**
     * Parses the payload as a JSON object; a non-JSON payload makes JSONObject throw, and the
     * declared exception propagates to the MQTT client. Key order decides which spelling wins:
     * latitude is read before Latitude, so Latitude prevails, while Longitude is read before
     * longitude, so longitude prevails. For example, {"latitude":"1","Latitude":"2"} leaves
     * latitude as "2".
     */
    @Throws(Exception::class)
    override fun messageArrived(topic: String, message: MqttMessage) {
        val retrievedMessage = message.toString();
        val messageObj = JSONObject(retrievedMessage)
        if (messageObj.has("latitude")) {
            latitude = messageObj.getString("latitude")
            MyApplication.LatitudeC = messageObj.getString("latitude")
        }
        if (messageObj.has("Latitude")) {
            latitude = messageObj.getString("Latitude")
            MyApplication.LatitudeC = messageObj.getString("Latitude")
        }
        if (messageObj.has("Longitude")) {
            longitude = messageObj.getString("Longitude")
            MyApplication.longitudeC = messageObj.getString("Longitude")
        }
        if (messageObj.has("longitude")) {
            longitude = messageObj.getString("longitude")
            MyApplication.longitudeC = messageObj.getString("longitude")
        }
        // Any imea key opens the SMS composer addressed to Config.DEVICE_MOBILE_NO with a
        // prefilled body, and the user still has to send it; the cast throws ClassCastException if
        // the value is not a string.
        if (messageObj.has("imea")) {
            val imea = messageObj["imea"] as String
            val uri = Uri.parse("smsto:" + Config.DEVICE_MOBILE_NO)
            val smsIntent = Intent(Intent.ACTION_SENDTO, uri)
            smsIntent.putExtra("sms_body", "#ACKBQTGPS*")
            startActivity(smsIntent)
        }
        (adapter!!.getItem(2) as FragmentHome).getValues(messageObj)

        if (messageObj.has("temperature"))
            messageObj["temperature"]
        if (messageObj.has("humidity"))
            messageObj["humidity"]
        if (messageObj.has("light"))
            messageObj["light"]
        if (messageObj.has("moisture"))
            messageObj["moisture"]
        if (messageObj.has("ph"))
            messageObj["ph"]
        if (messageObj.has("rain"))
            messageObj["rain"]

        // The value is compared with the strings "1" and "0", so {"motor":"1"} sets isOn true and
        // the label ON, while a JSON number 1, read as an Integer, matches neither branch and
        // leaves both unchanged.
        if (messageObj.has("motor")) {
            val btnStatus = messageObj["motor"]
            if (btnStatus == "1") {
                isOn = true

                publishonoff?.setText("ON");

            } else if (btnStatus == "0") {
                isOn = false
                publishonoff?.setText("OFF");

            }
        }
    }

    /**
     * Consumes the menu item whose id equals the publish button id by showing a toast, and passes
     * every other item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.getItemId()

//noinspection SimplifiableIfStatement
        if (id == R.id.publishonoff) {
            Toast.makeText(this, "Topic: " + "On OFFF Button IS Clicked", Toast.LENGTH_LONG).show();
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Shows the progress dialog, then requests devices for the user id stored in preferences,
     * which is empty if none is saved. With status true, userObject is parsed into DeviceDAO items
     * and stored in MyApplication.devieceListMaster before the views are built. A null body (an
     * HTTP error), or one without status, is taken as a failed request.
     */
    fun getUserDevices() {
        Utility.getSharedInstance().showProgressDialog(this)
        // Add asynchronous API call using the APIInterface object
        val deviceDAO = DeviceDAO()
        deviceDAO.setUserId(SharedPreferenceManager.getInstance().readString(SharedPreferenceManager.KEY_FOS_ID, ""))
        val call = myApplication!!.getAPIInstance().getDeviceDetailsByUserId(deviceDAO)

        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val jsonObject = response.body()
                lateinit var status: JsonElement

                if (jsonObject != null) {
                    if (jsonObject.has("status")) {
                        status = jsonObject.get("status")
                        if (status.asBoolean) {
                            Utility.getSharedInstance().dismissProgressDialog()
                            val array = jsonObject.get("userObject")
                            // A missing userObject gives a null element, and then Gson returns
                            // null and toList throws inside the callback.
                            MyApplication.devieceListMaster = Gson().fromJson<Array<DeviceDAO>>(array, Array<DeviceDAO>::class.java).toList()
                            initView()
                            onClick()
                            bottomBar()
                        } else {
                            // Status is re-read here, and it is always false on this branch, so
                            // this path always dismisses the dialog and builds the views without
                            // touching the device list.
                            status = jsonObject.get("status")
                            if (!status.getAsBoolean()) {
                                Utility.getSharedInstance().dismissProgressDialog()

                                initView()
                                onClick()
                                bottomBar()
                            }
                        }
                    }
                }
                if (jsonObject?.has("status") != true) onFailure(call, Throwable(response.message()))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.getSharedInstance().dismissProgressDialog()

                initView()
                onClick()
                bottomBar()
            }
        })
    }


    /**
     * Sends the grouped device request for the same stored user id; with status true its answer
     * becomes MyApplication.groupdevieceListMaster, which the Add tab lists.
     */
    fun getUserGroupDevices() {

        // Add asynchronous API call using the APIInterface object
        val deviceDAO = DeviceDAO()
        deviceDAO.setUserId(SharedPreferenceManager.getInstance().readString(SharedPreferenceManager.KEY_FOS_ID, ""))
        val call = myApplication!!.getAPIInstance().getDeviceDetailsByUserIdGroupBy(deviceDAO)

        call.enqueue(DashboardGroupDevicesCallback())
    }


    fun showProgressDialog(c: Context) {
        Utility.getSharedInstance().showProgressDialog(c)

    }

    /**
     * Dismisses the shared dialog held by Utility; the context argument is not used.
     */
    fun hideProgressDialog(c: Context) {
        Utility.getSharedInstance().dismissProgressDialog()

    }


    private fun onClick() {
        publishonoff?.setOnClickListener {
            if (FragmentHome.isConnected) {
                val topic = "bqt/cmd/motor"
                val message: MqttMessage
                // The payload inverts the last reported state: with isOn true it sends motor 0,
                // otherwise motor 1, so a press before any report asks for motor 1.
                if (isOn) {
                    message = MqttMessage("{motor:0}".toByteArray())
                } else {
                    message = MqttMessage("{motor:1}".toByteArray())
                }
                // QoS 2 asks for exactly-once delivery, and with retained off the broker keeps no
                // copy for later subscribers.
                message.qos = 2
                message.isRetained = false
                try {
                    // If publish throws, the stack trace is printed and the success toast is
                    // skipped because it follows publish inside the try.
                    FragmentHome.client.publish(topic, message)
                    Toast.makeText(this, "Published The Message ", Toast.LENGTH_SHORT).show()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                Toast.makeText(this, "Not Connected", Toast.LENGTH_SHORT).show()
            }

        }
    }


}
