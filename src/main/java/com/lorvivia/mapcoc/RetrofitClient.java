/*
 * Builds a new Retrofit on every call, with no converter; Retrofit requires baseUrl to end in "/".
 */
package com.lorvivia.mapcoc;

import retrofit2.Retrofit;

public class RetrofitClient {

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();
    }
}
