/*
 * Shows a list of funny layouts fetched as a JSON array, with a banner ad slot and an interstitial
 * ad in front of both the detail screen and leaving. onCreate wires the views and calls loadData,
 * which checks connectivity and starts GetDataTask. That task fills mData through getMapData on a
 * background thread, then builds a FunnyLayoutAdapter on the UI thread. Rows call back into
 * viewData, which hands the chosen item to viewMap. viewMap opens FunnyLayoutMapActivity once an
 * interstitial closes or fails, and tries a second interstitial when the first fails. The progress
 * bar and retry layout are switched so that only one of them shows.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.lorvivia.mapcoc.ads.AdsConfig;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunnyLayoutActivity extends MasterActivity {
    public FunnyLayoutAdapter mAdapter;
    RelativeLayout ad_admob;
    NativeAdLayout ad_fb;
    /**
     * Null until a load succeeds; it is written on GetDataTask's worker thread and read on the UI
     * thread to build mAdapter.
     */
    public ArrayList<FunnyLayout> mData;
    APIService mAPIService;
    public ListView mListView;
    public ProgressBar mProgress;
    private Button mRetryButton;
    private LinearLayout mRetryLayout;
    /**
     * Holds the last item passed to viewData; viewMap works from its own parameter instead.
     */
    public FunnyLayout mMap;

    private TextView mTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        mListView = (ListView) findViewById(R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mRetryButton = (Button) findViewById(R.id.reload);
        mRetryLayout = (LinearLayout) findViewById(R.id.retryLayout);

        // The action bar title is blanked so that only the custom toolbar_title text shows.
        getSupportActionBar().setTitle("");
        mTitleText.setText("Funny Layouts");
        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("CLICK", "CLICK");
                loadData();
            }
        });
        // The list fetch starts before the ad views are looked up, since it does not depend on
        // them.
        loadData();

        ad_admob = (RelativeLayout) findViewById(R.id.ad_admob);
        ad_fb = (NativeAdLayout) findViewById(R.id.ad_fb  );
        // Starts with the fb native banner; loadBannerAd falls back to the admob banner from its
        // error callback.
        if(AdsConfig.isConnected())
            loadBannerAd(true,false);

    }
    /**
     * Fills the banner slot from one ad network. With fb=true it tries the native banner in ad_fb,
     * and on error it calls itself with (false,true) to try the admob banner. An admob failure
     * calls (false,false), which matches neither branch and changes nothing. Any exception hides
     * ad_admob.
     */
    private void loadBannerAd(boolean fb,boolean admob){
        try {
            if (fb) {
                // Hides the admob slot so that only the fb slot can show while the native banner
                // loads.
                ad_admob.setVisibility(View.GONE);
                AdsConfig.setFbNativeBanner(this, ad_fb, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        loadBannerAd(false,true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            }else if (admob){
                // Swaps visibility so the admob view takes the slot in place of the failed native
                // banner.
                ad_fb.setVisibility(View.GONE);
                ad_admob.setVisibility(View.VISIBLE);
                ad_admob.addView( AdsConfig.setAdmobBanner(this, new AdListener(){
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // xu ly load ads
                        loadBannerAd(false,false);
                    }
                }));
            }
        }catch (Exception e){
            ad_admob.setVisibility(View.GONE);
        }

    }

    /**
     * Called from onCreate and from the retry button. Each call made with a connection starts a
     * new GetDataTask; without one, only the retry layout is shown.
     */
    public void loadData() {
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            new GetDataTask().execute();
        } else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    private void retrofitGetData() {
        mAPIService = ApiUtils.getAPIService();

        mAPIService.getFunnyLayouts().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String str = response.body().string();
                    Log.d("RETROFIT", str);
                    JsonElement element = new JsonParser().parse(str);

                    if (element != null) {
                        mData = getMapData(element.getAsJsonArray());
                    }

                    mProgress.setVisibility(View.GONE);
                    loadUI();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Replaces the adapter with one over the current mData, and does nothing while mData is null.
     */
    public void loadUI() {
        if (mData != null) {
            mAdapter = new FunnyLayoutAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Each element must be an object that wraps the item under the key "FunnyLayout", as in
     * [{"FunnyLayout":{...}}]. The inner object is serialized again and mapped by Gson onto
     * FunnyLayout. A null array gives an empty list. An element without that key makes
     * getAsJsonObject return null, and toString then throws, so the whole parse fails.
     */
    public ArrayList<FunnyLayout> getMapData(JsonArray array) {
        ArrayList<FunnyLayout> data = new ArrayList<FunnyLayout>();
        Gson gson = new Gson();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                data.add(gson.fromJson(array.get(i).getAsJsonObject().getAsJsonObject("FunnyLayout").toString(), FunnyLayout.class));
            }
        }
        return data;
    }

    /**
     * Entry point from the adapter's download button; position is not used.
     */
    public void viewData(FunnyLayout map , int position) {
        mMap = map;
        viewMap(map);
    }

    /**
     * Opens FunnyLayoutMapActivity for map once the admob interstitial closes. If that ad fails to
     * load, it opens the screen once a fb interstitial is dismissed or reports an error instead.
     * map is final because the anonymous listeners capture it.
     */
    public void viewMap(final FunnyLayout map){
        AdsConfig.setAdmobInterstitial(new AdListener(){
            @Override
            public void onAdClosed() {
                // xu ly show man hinh
                Intent i = new Intent(FunnyLayoutActivity.this, FunnyLayoutMapActivity.class);
                // These six extras are repeated in both fb paths below, so a change to one key has
                // to be made in all three places.
                i.putExtra("image", map.getImage());
                i.putExtra("download", map.getDownload());
                i.putExtra("view", map.getView());
                i.putExtra("id", map.getId());
                i.putExtra("like", map.getLike());
                i.putExtra("layout_link", map.getLayoutLink());
                startActivity(i);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // xu ly ads facebook

                InterstitialAd fbinterstitialAd = new InterstitialAd(FunnyLayoutActivity.this, SplashActivity.ads_fbinter);
                // Set a listener to get notified on changes or when the user interact with the ad
                fbinterstitialAd.loadAd(
                        fbinterstitialAd.buildLoadAdConfig()
                                .withAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                        // A fb error still opens the detail screen, so a failed ad
                                        // does not block it.
                                        Intent in = new Intent(FunnyLayoutActivity.this, FunnyLayoutMapActivity.class);
                                        in.putExtra("image", map.getImage());
                                        in.putExtra("download", map.getDownload());
                                        in.putExtra("view", map.getView());
                                        in.putExtra("id", map.getId());
                                        in.putExtra("like", map.getLike());
                                        in.putExtra("layout_link", map.getLayoutLink());
                                        startActivity(in);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                        // The ad is shown as soon as it loads, and navigation then
                                        // waits for onInterstitialDismissed.
                                        if(fbinterstitialAd.isAdLoaded()){
                                            fbinterstitialAd.show();
                                        }
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        Intent in = new Intent(FunnyLayoutActivity.this, FunnyLayoutMapActivity.class);
                                        in.putExtra("image", map.getImage());
                                        in.putExtra("download", map.getDownload());
                                        in.putExtra("view", map.getView());
                                        in.putExtra("id", map.getId());
                                        in.putExtra("like", map.getLike());
                                        in.putExtra("layout_link", map.getLayoutLink());
                                        startActivity(in);
                                    }
                                })
                        .build());
            }

        });
    }

    /**
     * Fetches and parses the list off the main thread. A failure leaves mData as it was, which is
     * null on the first load, returns 0 and shows the retry layout in place of the spinner.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {
        @Override
        public Integer doInBackground(Void... arg0) {
            try {
                // Fetch and parse both run on the worker thread. Any exception, including a
                // response that is not a JSON array, becomes result 0.
                mData = getMapData(new JsonParser().parse(new Json().getData("https://coc.example/funny_layouts/get_funny_layouts")).getAsJsonArray());
            } catch (Exception e) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                // Even with result 0 an adapter is rebuilt when an earlier load filled mData.
                if (mData != null) {
                    mAdapter = new FunnyLayoutAdapter(FunnyLayoutActivity.this, mData);
                    mListView.setAdapter(mAdapter);
                }
                // The spinner is always hidden here, whatever the result, so one of the list or
                // the retry layout takes its place.
                mProgress.setVisibility(View.GONE);
                if (result == 0) mRetryLayout.setVisibility(View.VISIBLE);
                super.onPostExecute(result);
            } catch (Exception e) {}
        }
    }

    /**
     * True when the active network is connected, even one with no internet access. It does not
     * check that the server is reachable.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext so that the base context already
        // exists; it loads the secondary dex files on devices older than API 21.
        MultiDex.install(this);
    }
    /**
     * The back key and the toolbar arrow both finish only after the admob interstitial closes or
     * fails to load. super is not called, so leaving depends on these callbacks.
     */
    @Override
    public void onBackPressed() {
        AdsConfig.setAdmobInterstitial(new AdListener(){
            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                finish();
            }

        });

    }
}
