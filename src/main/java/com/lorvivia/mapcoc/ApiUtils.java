/*
 * Builds APIService instances by passing the shared BASE_URL to RetrofitClient.
 */
package com.lorvivia.mapcoc;

public class ApiUtils {

  public static final String BASE_URL = "http://layouts.example";

  private ApiUtils() {}

  public static APIService getAPIService() {
    return RetrofitClient.getClient(BASE_URL).create(APIService.class);
  }

}// ./ ApiUtils
