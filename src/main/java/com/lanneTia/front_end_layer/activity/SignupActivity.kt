/*
 * Sign-up screen that asks for location permissions, reads the entered account fields and sends
 * them as a UserDAO through the API from MyApplication. A progress dialog is shown before the
 * request and dismissed on every callback path. On a successful response the returned user's id
 * and name and a login status are written to SharedPreferenceManager, and the dashboard is opened
 * in place of this screen. initView must run before the button is wired, because the wiring
 * dereferences the looked-up views with !!.
 */
package com.lanneTia.front_end_layer.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
import com.lanneTia.intigration_layer.model.request_model.UserDAO
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view fields stay null until initView fills them from the layout.
 */
class SignupActivity : AppCompatActivity(), View.OnClickListener {
    private var mButLog: Button? = null
    private var editUser: EditText? = null
    private var editPassword: EditText? = null
    private var Name: EditText? = null
    private var email: EditText? = null
    private var phonetext: EditText? = null

    private var myApplication: MyApplication? = null

    override fun onClick(v: View?) {
        when (v?.id) {
        }
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        myApplication = MyApplication()
        // Fine and coarse location are requested in two separate calls, both with request code 0.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            0
        )
        val permissionsLocation = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

        ActivityCompat.requestPermissions(
            this, permissionsLocation,
            0
        )
        // Must precede onClick(), which dereferences mButLog with !!.
        initView()
        onClick()
    }

    fun initView() {
        mButLog = findViewById(R.id.butLogin)

        editUser = findViewById(R.id.editUser)
        editPassword = findViewById(R.id.editPassword)
        Name = findViewById(R.id.Name)
        email = findViewById(R.id.editUser)
        phonetext = findViewById(R.id.phonetext)

        (findViewById<View>(R.id.txtToolbarTitle) as CustomTextViewRegular).text = "Create Account"
        findViewById<LinearLayout>(R.id.imgBackLayout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            }
        )
    }

    /**
     * A no-argument overload, separate from the View.OnClickListener override, that attaches the
     * sign-up handler to the button.
     */
    fun onClick() {
        mButLog!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The user field must be non-empty and at least 10 characters long, and the
                    // password must be non-empty. For example, an 8-character entry does nothing
                    // and shows no message. Name and phone are not checked.
                    if (!editUser!!.getText().toString().equals("", ignoreCase = true) &&
                        editUser!!.getText().toString().length >= 10
                    ) {
                        if (!editPassword!!.getText().toString().equals("", ignoreCase = true)) {
                            userSignup()
                        }
                    }
                }
            }
        )
    }

    fun userSignup() {
        Utility.getSharedInstance().showProgressDialog(this)
        // Every text value is trimmed. type and address are always sent as fixed values.
        val userDAO = UserDAO().apply {
            email = editUser!!.getText().toString().trim().toString()
            password = editPassword!!.getText().toString().trim().toString()
            name = Name!!.getText().toString().trim().toString()
            mobileNo = phonetext!!.getText().toString().trim().toString()
            type = "1"
            address="NA"
        }
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views and start activities.
        myApplication!!.getAPIInstance().userSignup(userDAO)
            .enqueue(
                object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        Utility.getSharedInstance().dismissProgressDialog()
                        // The body is null for a non-success HTTP response, and in that case only
                        // the dialog dismissal above takes effect.
                        val jsonObject = response.body()
                        if (jsonObject != null) {
                            if (jsonObject.get("status").asBoolean) {
                                Utility.getSharedInstance().dismissProgressDialog()

                                // Gson maps the nested userObject JSON onto a UserDAO, whose id
                                // and name are stored below.
                                val userObject: UserDAO = Gson().fromJson(
                                    jsonObject.get("userObject"),
                                    UserDAO::class.java
                                )
                                // "11" is the value SplashActivity compares against to send the
                                // user straight to the dashboard on the next launch.
                                SharedPreferenceManager.getInstance().writeString(
                                    SharedPreferenceManager.KEY_LOGIN_STATUS,
                                    "11"
                                )
                                SharedPreferenceManager.getInstance().writeString(
                                    "KEY_FOS_ID",
                                    userObject.id

                                )

                                SharedPreferenceManager.getInstance().writeString(
                                    "KEY_FOS_Name",
                                    userObject.name

                                )

                                // Finishing after starting the dashboard removes sign-up from the
                                // back stack.
                                val dashboard = Intent(getApplicationContext(), DashboardActivity::class.java)
                                startActivity(dashboard)
                                finish()
                                finish()
                            } else if (!jsonObject.get("status").asBoolean) {
                                Utility.getSharedInstance().dismissProgressDialog()
                            }
                        }
                    }

                    // Network or conversion failures only close the dialog and show no message to
                    // the user.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                        Utility.getSharedInstance().dismissProgressDialog()
                    }

                }
            )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
