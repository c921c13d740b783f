/*
 * Shows the splash layout and, after a five-second delay, sends the user to the dashboard when the
 * stored login status is "11" and to the login screen otherwise, finishing itself in both cases.
 * The delay is a runnable posted to a Handler in initView and removed again in onDestroy.
 */
package com.lanneTia.front_end_layer.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.lanneTia.R
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager

class SplashActivity : AppCompatActivity() {

    private var mDelayHandler: Handler? = null

    //Splash screen timer
    private val splashTime = (5 * 1000).toLong()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initView()
        onClick()
    }

    fun initView() {
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, splashTime)
    }

    fun onClick() {

    }

    public override fun onDestroy() {

        if (mDelayHandler != null){
            // Drops the pending runnable so it cannot start a screen after the splash has been
            // destroyed.
            mDelayHandler!!.removeCallbacks(mRunnable)
        }
        super.onDestroy()
    }

    internal val mRunnable: Runnable = Runnable {
        // Skips navigation if the activity is already finishing. A missing key reads as "0", which
        // takes the login branch.
        if (!isFinishing) {
            val login= SharedPreferenceManager.getInstance().readString(SharedPreferenceManager.KEY_LOGIN_STATUS, "0")
            if(login.equals("11")) {
                val dashboard = Intent(getApplicationContext(), DashboardActivity::class.java)
                startActivity(dashboard)
                finish()
            } else {
                val login = Intent(applicationContext, LoginActivity::class.java)
                startActivity(login)
                finish()
            }
        }
    }

}
