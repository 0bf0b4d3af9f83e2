/*
 * Declares the Retrofit endpoints for the layout server. Each method returns an unexecuted Call
 * whose raw ResponseBody the caller reads and parses itself, with the hall or category value
 * substituted into the URL path.
 */
package com.lorvivia.mapcoc;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface APIService {

  @GET("/contents/get_data/{hall}")
  Call<ResponseBody> getContents(@Path("hall") String hall);

  @GET("/contents/get_guides/{cat}")
  Call<ResponseBody> getGuide(@Path("cat") String cat);

  @GET("/videos/get_data/{hall}")
  Call<ResponseBody> getVideo(@Path("hall") String hall);

  @GET("/builder_bases/get_data/{hall}")
  Call<ResponseBody> getBuilderBase(@Path("hall") String hall);

  @GET("/builder_videos/get_data")
  Call<ResponseBody> getBuilderVideo();

  @GET("/funny_layouts/get_funny_layouts")
  Call<ResponseBody> getFunnyLayouts();

}
