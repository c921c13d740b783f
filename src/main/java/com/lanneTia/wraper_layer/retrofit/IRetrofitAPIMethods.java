/*
 * Declares the app's HTTP calls for Retrofit to implement. Each method returns an unexecuted
 * Call<JsonObject>, which the caller must execute or enqueue, and the reply arrives as a raw Gson
 * object rather than a typed model. Paths have no leading slash, so each one resolves against the
 * client's base URL. Device and schedule calls post a DeviceDAO as the JSON body, and account
 * calls post a UserDAO.
 */
package com.lanneTia.wraper_layer.retrofit;

import com.lanneTia.intigration_layer.model.request_model.DeviceDAO;
import com.lanneTia.intigration_layer.model.request_model.UserDAO;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRetrofitAPIMethods {

/**
 * Both schedule calls post a DeviceDAO, and only the path decides whether the schedule is written
 * or read.
 */
@Headers("Content-Type: application/json")
@POST("MobileApis/setScheduleBySwitchKey")
    Call<JsonObject> setScheduleBySwitchKey(@Body DeviceDAO deviceDAO);

@Headers("Content-Type: application/json")
@POST("MobileApis/getScheduleBySwitchKey")
    Call<JsonObject> getScheduleBySwitchKey(@Body DeviceDAO deviceDAO);


    @Headers("Content-Type: application/json")
    @POST("MobileApis/getDeviceDetailsByUserId")
    Call<JsonObject> getDeviceDetailsByUserId(@Body DeviceDAO deviceDAO);

    @Headers("Content-Type: application/json")
    @POST("MobileApis/setImage")
    Call<JsonObject> setImage(@Body DeviceDAO deviceDAO);

    @Headers("Content-Type: application/json")
    @POST("MobileApis/login")
    Call<JsonObject> userLogin(@Body UserDAO userDAO);

    @Headers("Content-Type: application/json")
    @POST("MobileApis/registerUser")
    Call<JsonObject> userSignup(@Body UserDAO userDAO);

    @Headers("Content-Type: application/json")
    @POST("MobileApis/getDeviceDetailsByUserIdGroupBy")
    Call<JsonObject> getDeviceDetailsByUserIdGroupBy(@Body DeviceDAO deviceDAO);

    @Headers("Content-Type: application/json")
    @POST("MobileApis/deleteDeviceByMacAddress")
    Call<JsonObject> deleteDeviceByMacAddress(@Body DeviceDAO deviceDAO);

    @Headers("Content-Type: application/json")
    @POST("MobileApis/renameSwitchKeyName")
    Call<JsonObject> renameSwitchKeyName(@Body DeviceDAO deviceDAO);

    /**
     * The API key goes as a query parameter named X-API-KEY rather than a header, so it appears in
     * the request URL.
     */
    @Headers("Content-Type: application/json")
    @GET("track/alltrackbystyle")
    Call<JsonObject> alltrackbystyle(@Query("id") String id, @Query("X-API-KEY") String xApiKey);

    /**
     * These have no parameters or headers, so each request asks for the whole resource.
     */
    @GET("getBottomsBanner")
    Call<JsonObject> getBanners();

    @GET("getAddLiveLink")
    Call<JsonObject> getAds();

    /**
     * Paging uses limit and offset, which are passed as strings and added to the query.
     */
    @Headers("Content-Type: application/json")
    @GET("slider/all")
    Call<JsonObject> getSlider(@Query("X-API-KEY") String xApiKey, @Query("limit") String limitItem,@Query("offset") String offset);

}
