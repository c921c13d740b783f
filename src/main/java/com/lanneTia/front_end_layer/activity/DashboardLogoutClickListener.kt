/*
 * Asks for confirmation before logging out. Yes writes "0" under KEY_LOGIN_STATUS in shared
 * preferences, starts LoginActivity and finishes the dashboard. No only closes the dialog.
 */
package com.lanneTia.front_end_layer.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager

class DashboardLogoutClickListener(val activity: DashboardActivity) : View.OnClickListener  {


    override fun onClick(v: View?) {
        AlertDialog.Builder(activity).apply {
            setTitle("Do you want to logout ?")
            setMessage("")
            setPositiveButton("Yes", DialogInterface.OnClickListener { _, _ ->
                SharedPreferenceManager.getInstance().writeString(
                    "KEY_LOGIN_STATUS", "0")
                val intent = Intent(activity, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK clears every activity from the task before
                // LoginActivity starts, so Back from the login screen cannot reach earlier
                // screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent)


                // Finishes the dashboard too, after the login screen has been started.
                activity.finish()
            })
            setNegativeButton("No", DialogInterface.OnClickListener { _, _ ->
                // No Operation
            })
            show()
        }
    }
}
