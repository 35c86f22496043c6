package com.milenor.redscore.config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * The app's server; the system property api.url points the app at another one.
     */
    public static final String BASE_URL = "https://scheduler.example/app/foot/";

    private static Retrofit retrofit = null;

    /**
     * Built on first use and then reused, so api.url is read only then and setting it later has no
     * effect. Retrofit requires the URL to end in '/'.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
