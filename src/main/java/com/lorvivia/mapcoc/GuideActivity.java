/*
 * Shows the guides of the category passed in the "category" intent extra as a list, and opens one
 * on tap. loadData checks the network, shows the spinner and starts a GetDataTask. The task
 * fetches JSON for the category, turns its "guides" array into Guide objects through getData and
 * stores them in mGuideList; onPostExecute then binds a new GuideAdapter. A row tap comes back
 * through viewData, which tries an AdMob interstitial, then a Facebook one. Once the ad is done or
 * has failed, it opens GuideDetailActivity with the guide's title, content and image. A banner is
 * tried from Facebook first, then from AdMob.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class for different guides within a category
 * @see android.app.Activity
 * @see android.widget.ListView
 * @see java.util.ArrayList
 * @see String
 * @see Json
 * @see JsonObject
 * @see GuideAdapter
 * @see Guide
 */
public class GuideActivity extends MasterActivity {

	/**
	 * Replaced wholesale by a fresh list from getData. It is written on the background thread and
	 * read back on the main thread in onPostExecute.
	 */
	public ArrayList<Guide> mGuideList = new ArrayList<Guide>();
	public GuideAdapter mAdapter;
	private final String mTitle = "";
	private TextView mTitleText;
	/**
	 * Set from the intent. If the extra is missing it is null, and string concatenation then puts
	 * the text "null" into the request URL.
	 */
	public String mCategory = "";
	public ListView mListView;
	public ProgressBar mProgress;
	private Button mRetryButton;
	private LinearLayout mRetryLayout;
	/**
	 * The guide last passed to viewData.
	 */
	public Guide mGuide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get saved category
		Intent intent = getIntent();
		mCategory = intent.getStringExtra("category");

		// Initialize toolbar
		setContentView(R.layout.activity_guide);
		Toolbar toolbar = findViewById(R.id.toolbar);
		mTitleText = toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		getSupportActionBar().setTitle("");
		mTitleText.setText("CoC Guides");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		// The arrow finishes at once, with no interstitial on the way out.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Initialize variables
		mListView = findViewById(R.id.list);
		mProgress = findViewById(R.id.progress);
		mRetryButton = findViewById(R.id.reload);
		mRetryLayout = findViewById(R.id.retryLayout);

		// On click retry button
		mRetryButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Log.d("CLICK", "CLICK");
				// Retry goes back through loadData, so connectivity is checked again before a new
				// task starts.
				loadData();

			}
		});

		// Load data
		loadData();



		ad_admob = findViewById(R.id.ad_admob);
		ad_fb = findViewById(R.id.ad_fb);


		if(AdsConfig.isConnected()) {
			loadBannerAd(true, false);
		}

	}

	RelativeLayout ad_admob ;
	NativeAdLayout ad_fb  ;



	/**
	 * Note the argument order: Facebook first, then AdMob. The chain runs (true,false) for a
	 * Facebook native banner, then (false,true) from its error listener for an AdMob banner, then
	 * (false,false) from the AdMob failure. That last call matches no branch and ends the chain.
	 * An exception hides ad_admob.
	 */
	private void loadBannerAd(boolean showFacebook, boolean showAdmob) {

		try {
			if (showFacebook) {
				// Only the AdMob slot is hidden here; ad_fb keeps the visibility it was inflated
				// with.
				ad_admob.setVisibility(View.GONE);
				AdsConfig.setFbNativeBanner(this, ad_fb, new NativeAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						loadBannerAd(false, true);
					}

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}

					@Override
					public void onMediaDownloaded(Ad ad) {

					}
				});
			} else {
				if (showAdmob) {
					ad_fb.setVisibility(View.GONE);
					ad_admob.setVisibility(View.VISIBLE);
					// The banner view returned by AdsConfig is added as a new child of ad_admob on
					// each call.
					ad_admob.addView(AdsConfig.setAdmobBanner(this, new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
							loadBannerAd(false, false);
						}
					}));
				}

			}
		}catch(Exception e){
			ad_admob.setVisibility(View.GONE);
		}

	}
	/**
	 * Method to fetch guide JSON data
	 */
	public void loadData() {
		// When offline, the retry layout replaces the spinner and nothing is fetched.
		if(isNetworkConnected()){
			mRetryLayout.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		    // An AsyncTask instance can run only once, so each load creates a new one.
		    new GetDataTask().execute();
		}else{
			mRetryLayout.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
		}

	}
	
	public void viewData(Guide guide, int position){
		mGuide = guide;
		viewGuide(guide);


	}

	public void viewGuide(Guide guide){

		// Three routes reach GuideDetailActivity, all with the same three extras: the AdMob
		// interstitial closing, the Facebook interstitial failing after AdMob failed, and the
		// Facebook interstitial being dismissed.
		AdsConfig.setAdmobInterstitial(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent intent = new Intent(GuideActivity.this, GuideDetailActivity.class);
				intent.putExtra("title", guide.getTitle());
				intent.putExtra("content", guide.getContent());
				intent.putExtra("image", guide.getImage());
				GuideActivity.this.startActivity(intent);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// A new Facebook interstitial using the SplashActivity.ads_fbinter unit is built
				// and loaded only when AdMob fails.
				InterstitialAd fbinterstitialAd = new InterstitialAd(GuideActivity.this, SplashActivity.ads_fbinter);
				fbinterstitialAd.loadAd(
						fbinterstitialAd.buildLoadAdConfig()
								.withAdListener(new AbstractAdListener() {
									@Override
									public void onError(Ad ad, AdError adError) {
										super.onError(ad, adError);
										Intent intent = new Intent(GuideActivity.this, GuideDetailActivity.class);
										intent.putExtra("title", guide.getTitle());
										intent.putExtra("content", guide.getContent());
										intent.putExtra("image", guide.getImage());
										GuideActivity.this.startActivity(intent);
									}

									@Override
									public void onAdLoaded(Ad ad) {
										super.onAdLoaded(ad);
										// The ad is shown as soon as it loads, so the dismiss
										// callback then opens the guide.
										if (fbinterstitialAd.isAdLoaded())
											fbinterstitialAd.show();

									}

									@Override
									public void onInterstitialDismissed(Ad ad) {
										super.onInterstitialDismissed(ad);
										Intent intent = new Intent(GuideActivity.this, GuideDetailActivity.class);
										intent.putExtra("title", guide.getTitle());
										intent.putExtra("content", guide.getContent());
										intent.putExtra("image", guide.getImage());
										GuideActivity.this.startActivity(intent);
									}
								})
								.build());
			}
		});


	}

	/**
	 * Method to parse guide array from api response
	 * @param guideArray Guide data from api response
	 * @return ArrayList<Guide>
	 */
	public ArrayList<Guide> getData(JsonArray guideArray) {

		// Each array element must be an object holding a "Guide" object; for example,
		// [{"Guide":{...}},{"Guide":{...}}] yields two Guides. An element without one makes json
		// null and throws, which GetDataTask reports as 0. A null array yields an empty list.
		ArrayList<Guide> guideList = new ArrayList<Guide>();
		Gson gson = new Gson();

		if(guideArray != null) {
			for (int i = 0; i < guideArray.size(); i++) {
				JsonElement json = guideArray.get(i).getAsJsonObject().getAsJsonObject("Guide");
				Guide item = gson.fromJson(json.toString(), Guide.class);
				// Every guide parsed here gets type 1.
				item.setType(1);
				guideList.add(item);
			}

		}


		return guideList;

	}

	APIService mAPIService;

	/**
	 * Fetches the same payload through Retrofit's APIService.getGuide. The response is parsed in
	 * the callback and shown through showGuides, while network failures and body read errors are
	 * only logged.
	 */
	private void retrofitGetData()
	{
		mAPIService = ApiUtils.getAPIService();
		mAPIService.getGuide(mCategory).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				try {
					String jsonStr = response.body().string();
					Log.d("RETROFIT GUIDE", jsonStr);

					JsonElement rootElement = new JsonParser().parse(jsonStr);
					JsonObject rootObject = rootElement.getAsJsonObject();
					if(rootObject != null) {
						mGuideList = getData(rootObject.getAsJsonArray("guides"));
					}
					showGuides();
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
	 * Method to initialize guide list view
	 * @see GuideAdapter
	 */
	public void showGuides() {

		// Rebinds the list and hides the spinner; any exception is swallowed, leaving the screen
		// as it was.
		try {
			mAdapter = new GuideAdapter(GuideActivity.this, mGuideList);
			mListView.setAdapter(mAdapter);
			mProgress.setVisibility(View.GONE);
		}catch(Exception e){}

	}

	/**
	 * Returns 1 when fetch and parse succeed and 0 on any exception. On 0, mGuideList keeps its
	 * previous contents, because it is assigned only after getData returns.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Integer>{

		@Override
		public Integer doInBackground(Void... params) {

			try {
                Json json = new Json();
                // The category is appended to the path as is, with no URL encoding.
                JsonElement rootElement = new JsonParser().parse(json.getData("http://coc.guides.example/contents/get_guides/"+ mCategory));
                JsonObject rootObject = rootElement.getAsJsonObject();
                if(rootObject != null) {
                    mGuideList = getData(rootObject.getAsJsonArray("guides"));
                }


            }catch(Exception e){
				return 0;
			}
			return 1;
		}

		@Override
		public void onPostExecute(Integer result) {

			try {
				// A new adapter wraps whichever list doInBackground left in mGuideList. This runs
				// on the main thread. A failed fetch (0) also shows the retry layout.
				mAdapter = new GuideAdapter(GuideActivity.this, mGuideList);
				mListView.setAdapter(mAdapter);
				mProgress.setVisibility(View.GONE);
				if (result == 0) mRetryLayout.setVisibility(View.VISIBLE);
				super.onPostExecute(result);
			}catch(Exception e){}

		}

	}


	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This checks only that the active network is connected, not that the server is reachable.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	}


	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed as soon as the base context is attached.
		MultiDex.install(this);
	}

}
