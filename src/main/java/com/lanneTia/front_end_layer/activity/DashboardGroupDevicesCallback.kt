/*
 * Retrofit callback for a group-devices request. When the body's "status" is true, it parses the
 * "userObject" array into DeviceDAO objects and makes them MyApplication.groupdevieceListMaster. A
 * false or missing status, a null body or a failed call leaves that list as it was.
 */
package com.lanneTia.front_end_layer.activity

import com.lanneTia.intigration_layer.model.request_model.DeviceDAO
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardGroupDevicesCallback: Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseJson = response.body()

        if (responseJson != null && responseJson.has("status")) {
            val status = responseJson.get("status")

            if (status.asBoolean) {
                val gson = Gson()
                // Gson maps each array element to a DeviceDAO by field name, and an empty array
                // gives an empty list.
                val dev = gson.fromJson(
                    responseJson.get("userObject"),
                    Array<DeviceDAO>::class.java
                )
                // Replaces the shared list as a whole rather than merging into it.
                MyApplication.groupdevieceListMaster = dev.toList()

            } else {
                val message = responseJson.get("status")
                message.asBoolean
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

    }

}
