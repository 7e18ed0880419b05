/*
 * Sends the app's three form-encoded POST requests to the server through one Retrofit client,
 * built per instance from Constant.getBaseUrl(). Each public method builds its call and enqueues
 * it, so it returns at once. The answer, or the failure, reaches the given callback later as a
 * Gson JsonObject.
 */
package com.apps.srashtasoft.siricommands.DataProvider;

import com.apps.srashtasoft.siricommands.Utils.Constant;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server calls. Each answers a JsonObject with "result": the subjects with "version" and
 * "privacy_url" for getData and getVersion (result false: no newer version), a "message" for
 * addFeedback.
 */
public class DPSecurity {

    interface Api {
        @FormUrlEncoded
        @POST("getVersion")
        Call<JsonObject> getVersion(@Field("version") String version, @Field("fcm_id") String fcm_id);

        @FormUrlEncoded
        @POST("getData")
        Call<JsonObject> getData(@Field("fcm_id") String fcm_id);

        @FormUrlEncoded
        @POST("addFeedback")
        Call<JsonObject> addFeedback(@Field("name") String name, @Field("email") String email,
                                     @Field("message") String message);
    }

    /**
     * The base URL is read only once, when the instance is built, so a later change of
     * "server.url" reaches only instances made after it.
     */
    private final Api api = new Retrofit.Builder()
            .baseUrl(Constant.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api.class);

    public void getVersion(Callback<JsonObject> callback, String version, String fcm_id) {
        api.getVersion(version, fcm_id).enqueue(callback);
    }

    public void getData(Callback<JsonObject> callback, String fcm_id) {
        api.getData(fcm_id).enqueue(callback);
    }

    public void addFeedback(Callback<JsonObject> callback, String name, String email, String message) {
        api.addFeedback(name, email, message).enqueue(callback);
    }
}
