/*
 * Fetches ad unit ids from a remote server at launch, stores them in public static fields read by
 * other screens, preloads interstitials into AdsConfig and shows an app-open ad before moving on.
 * onCreate queues one Volley GET. Its response handler parses DataArray, and both the
 * parse-failure path and the network-error path end in GoNext, which opens StartActivity and
 * closes this screen. GoNext is also reached when the app-open ad is dismissed, fails to show or
 * fails to load, so on a good response the splash stays up until one of those callbacks fires.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorvivia.mapcoc.ads.AdsConfig;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Ad unit ids, null until a response sets them; static so that MoneyActivity and
     * TownHallListActivity can read them after this activity has finished.
     */
    public static String ads_inter, ads_fbinter, ads_native, ads_fbnative, ads_banner, ads_fbnbanner, ads_appopen;
    /**
     * Preferences file named after the package and kept in a public static field; it holds the
     * app-open id under "AppOpenID".
     */
    public static SharedPreferences mysharedpreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // MODE_PRIVATE keeps the file readable only by this app.
        mysharedpreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        mRequestQueue = Volley.newRequestQueue(this);
        mStringRequest = new StringRequest(Request.Method.GET, "https://ads-server.example/getadsdetails?appid=YOUR_APP_ID",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray list = jsonObj.getJSONArray("DataArray");
                            // Every element of DataArray overwrites the fields and starts new
                            // loads, so the last element wins. An empty array leaves the ids null
                            // and goes on at once.
                            if (list.length() == 0) GoNext();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject con = list.getJSONObject(i);
                                ads_inter = con.getString("ads_inter");
                                ads_native = con.getString("ads_native");
                                ads_banner = con.getString("ads_banner");
                                ads_appopen = con.getString("ads_appopen");

                                // commit writes synchronously, so the id is stored before the loop
                                // moves on to start the ad loads.
                                SharedPreferences.Editor editor = mysharedpreferences.edit();
                                editor.putString("AppOpenID", con.getString("ads_appopen"));

                                editor.commit();

                                ads_fbnative = con.getString("ads_fbnative");
                                ads_fbnbanner = con.getString("ads_fbnbanner");
                                ads_fbinter = con.getString("ads_fbinter");
                                //Facebook Start
                                //Interstitial
                                AdsConfig.mFBInterstitialAd = new InterstitialAd(SplashActivity.this, ads_fbinter);
                                AdSettings.addTestDevice("1111");
                                AdsConfig.mFBInterstitialAd.loadAd();  //for facebook
                                //Admob
                                AdsConfig.mAdmobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);
                                AdsConfig.mAdmobInterstitialAd.setAdUnitId(ads_inter);
                                AdsConfig.mAdmobInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("1111").build());

                                // The app-open ad is shown as soon as it loads, and navigation
                                // waits on its callbacks rather than on the request finishing.
                                AppOpenAd.AppOpenAdLoadCallback listener =
                                        new AppOpenAd.AppOpenAdLoadCallback() {
                                            @Override
                                            public void onAppOpenAdLoaded(AppOpenAd ad) {
                                                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                                    @Override
                                                    public void onAdDismissedFullScreenContent() {
                                                        GoNext();
                                                    }

                                                    @Override
                                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                        GoNext();
                                                    }

                                                    @Override
                                                    public void onAdShowedFullScreenContent() {
                                                    }
                                                };
                                                ad.show(SplashActivity.this, fullScreenContentCallback);
                                            }

                                            @Override
                                            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                                                Log.e("AdmobBeta","Error- "+ loadAdError.toString());
                                                GoNext();
                                            }
                                        };
                                AppOpenAd.load(SplashActivity.this, ads_appopen, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, listener);

                            }
                        } catch ( JSONException e ) {
                            // A missing key or malformed body stops parsing here. Fields set
                            // before the failing key keep their values, and the app goes on.
                            e.printStackTrace();
                            GoNext();

                        }




                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged, and the app goes on without the ad ids.
                Log.i("fail", "Error :"+error.toString());
                GoNext();
            }
        });
        mRequestQueue.add(mStringRequest);

    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are no longer sent once the
        // activity is destroyed.
        mRequestQueue.stop();
        super.onDestroy();
    }
    /**
     * Finishing after starting StartActivity keeps Back there from returning to the splash.
     * Several callbacks lead here, and each call starts StartActivity again.
     */
    public void GoNext() {


        Intent i = new Intent( SplashActivity.this, StartActivity.class );
        startActivity(i);
        finish();

    }

}
