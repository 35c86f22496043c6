/*
 * Retrofit interface for four GET endpoints relative to APIClient's base URL. Each returns a Call
 * of the shared MyResponse envelope.
 */
package com.milenor.redscore.config;

import com.milenor.redscore.model.MyResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Repository {

    @GET("ads")
    Call<MyResponse> getAds();

    @GET("ad_options")
    Call<MyResponse> getAdOptions();

    @GET("version")
    Call<MyResponse> getVersion();

    /**
     * @param date yyyy-MM-dd
     */
    @GET("matches")
    Call<MyResponse> getLiveMatchesByDate(@Query("date") String date);
}
