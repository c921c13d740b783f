/*
 * Presents a login screen that checks two input fields locally, sends them to a remote login call,
 * and on a successful reply stores session values in shared preferences before opening the
 * dashboard. initView must run before onClick, because onClick dereferences the button and fields
 * that initView looks up. userLogin reads the same cached text fields when it builds the request.
 * The reply arrives later through a Retrofit callback, which closes the progress dialog that
 * userLogin opened.
 */
package com.lanneTia.front_end_layer.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.lanneTia.R
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
import com.lanneTia.intigration_layer.model.request_model.UserDAO
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import com.google.gson.Gson
import com.google.gson.JsonObject

import android.content.Intent

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity(), View.OnClickListener {
    private var mButLog: Button? = null
    private var editUser: EditText? = null
    private var editPassword: EditText? = null
    private var myApplication: MyApplication? = null
    /**
     * The layout is set first because initView and onClick find views by id, and those lookups
     * only succeed once the content view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)
        myApplication = MyApplication()
        ActivityCompat.requestPermissions(this@LoginActivity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            PackageManager.PERMISSION_GRANTED
        );
        ActivityCompat.requestPermissions(this@LoginActivity,
            arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
            PackageManager.PERMISSION_GRANTED
        );
        initView()
        onClick()



    }

    /**
     * The login button and both text fields are kept in fields for the click handlers and
     * userLogin. Assigning paintFlags replaces any other flags on the forgot-password label with
     * the underline flag alone.
     */
    fun initView() {
        mButLog = findViewById(R.id.butLogin)
        editUser = findViewById(R.id.editUser)
        editPassword = findViewById(R.id.editPassword)

        val forgotPassWord = findViewById<CustomTextViewRegular>(R.id.txtFogotPassword)
        forgotPassWord.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }


    /**
     * The sign-up label opens SignupActivity, the forgot-password label only shows a toast, and
     * the login button runs local checks before calling userLogin.
     */
    fun onClick() {
        val signUp =
            findViewById<CustomTextViewRegular>(R.id.txtSignUp)
                signUp.setOnClickListener {
                    val intent = Intent(applicationContext, SignupActivity::class.java)
                   startActivity(intent)
            }

        val forgotPassWord =
            findViewById<CustomTextViewRegular>(R.id.txtFogotPassword)
        forgotPassWord.setOnClickListener {
            Toast.makeText(this, "Work in progress", Toast.LENGTH_SHORT).show()
        }

        mButLog!!.setOnClickListener(View.OnClickListener {
            if (editUser!!.text.toString().equals("", true) || !(editUser!!.text.toString().length >= 10)) {
                Toast.makeText(this, "Enter valid email-id", Toast.LENGTH_SHORT).show()
            }else if (editPassword!!.text.toString().equals("", true)) {
                Toast.makeText(this, "Enter password", Toast.LENGTH_SHORT).show()
            }else {
                userLogin()
            }
        })


    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
        TODO("not implemented")
    }



    /**
     * The request is a UserDAO holding the trimmed user text as the mobile number plus the trimmed
     * password, and enqueue returns at once while the callback runs when the server answers.
     */
    fun userLogin() {
        Utility.sharedInstance.showProgressDialog(this)
        val userObject = UserDAO()
        userObject.setMobileNo(editUser!!.text.toString().trim())
        userObject.setPassword(editPassword!!.text.toString().trim())
                myApplication!!.apiInstance.userLogin(userObject)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    // A true "status" field in a non-null body is the only path that logs in; any
                    // other answer, an HTTP error without a body among them, just closes the dialog.
                    Utility.sharedInstance.dismissProgressDialog()
                    val responseData = response.body()
                    if (responseData != null) {
                        if (responseData.has("status")) {
                            if (responseData.get("status").asBoolean) {
                                Utility.sharedInstance.dismissProgressDialog()
                                // The reply's "userObject" member is parsed into a UserDAO. Its id
                                // and name are then saved under separate keys next to a fixed
                                // login-status value.
                                val loginObject =
                                    Gson().fromJson<UserDAO>(
                                        responseData["userObject"],
                                        UserDAO::class.java
                                    )
                                SharedPreferenceManager.getInstance().writeString(
                                    "KEY_LOGIN_STATUS",
                                    "11"
                                )
                                SharedPreferenceManager.getInstance().writeString(
                                    "KEY_FOS_ID",
                                    loginObject.getId()
                                )

                                SharedPreferenceManager.getInstance().writeString(
                                    "KEY_FOS_Name",
                                    loginObject.getName()
                                )

                                val intent = Intent(
                                    applicationContext,
                                    DashboardActivity::class.java
                                )
                                 // Calling finish drops the login screen, so going back from the
                                 // dashboard does not return here.
                                 startActivity(intent)
                                finish()




                            } else {
                                if (!responseData["status"].asBoolean) {
                                    Utility.sharedInstance.dismissProgressDialog()
                                }
                            }
                        }
                    }
                }

                // A transport failure, such as no connection, only closes the progress dialog and
                // shows no message.
                override fun onFailure(
                    call: Call<JsonObject>,
                    t: Throwable
                ) {
                    Utility.sharedInstance.dismissProgressDialog()
                }
            })
    }
}
