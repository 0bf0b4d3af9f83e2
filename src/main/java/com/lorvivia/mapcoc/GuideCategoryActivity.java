/*
 * Presents a menu of four guide categories and opens the guide list for the chosen one, with
 * native ads on the page. Each of the eight image and button taps stores a category in mCat and
 * goes through showInterstitial to viewGuide. viewGuide starts GuideActivity with that category
 * once an AdMob interstitial closes, or falls back to a Facebook interstitial if the AdMob one
 * fails to load. Native ads run as a chain: AdMob first through refreshAd, then the Facebook
 * native ad on failure, and the whole ad area is hidden when that also errors. The back button
 * likewise waits on an interstitial callback before finishing.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class GuideCategoryActivity extends MasterActivity {

	private TextView mTitleText;
	private ImageView mBase;
	private ImageView mNews;

	private ImageView mWar;
	/**
	 * Last category picked; every tap listener writes it just before calling showInterstitial, so
	 * after any tap it holds one of "base", "war", "news" or "tactics".
	 */
	public String mCat;
	private Button mBaseButton;
	private Button mNewsButton;
	private ImageView mTactics;
	private Button mWarButton;
	private Button mTacticsButton;
	/**
	 * AdMob native ad currently on screen, kept so the next load and onDestroy can destroy it;
	 * null until the first ad loads.
	 */
	private UnifiedNativeAd nativeAd;
	RelativeLayout nativeView;
RelativeLayout rl_ads;
	NativeAdLayout native_ad_container;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_category);

		Toolbar actionbar = findViewById(R.id.toolbar);
		setSupportActionBar(actionbar);
		actionbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		actionbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(Color.BLACK);
		}


		// The visible title is a TextView inside the toolbar layout, so the default action bar
		// title is blanked on the next line to avoid showing two titles.
		mTitleText = actionbar.findViewById(R.id.toolbar_title);

		getSupportActionBar().setTitle("");

		mTitleText.setText("CoC Guides");

		mBase = (ImageView) findViewById(R.id.baseImage);
		mNews = (ImageView) findViewById(R.id.newsImage);
		mWar = (ImageView) findViewById(R.id.warImage);
		mTactics = (ImageView) findViewById(R.id.tacticsImage);
		mBaseButton = (Button) findViewById(R.id.base);
		mNewsButton = (Button) findViewById(R.id.news);
		mWarButton = (Button) findViewById(R.id.war);
		mTacticsButton = (Button) findViewById(R.id.tactics);
		
		// Each category's image and button set the same string, so both lead to the same guide
		// list.
		mBase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "base";
				showInterstitial();

			}
		});
		mWar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "war";
				showInterstitial();

			}
		});
		mNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "news";
				showInterstitial();

			}
		});
		mTactics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "tactics";
				showInterstitial();

			}
		});
		mBaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "base";
				showInterstitial();

			}
		});
		mWarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "war";
				showInterstitial();

			}
		});
		mNewsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "news";
				showInterstitial();

			}
		});
		mTacticsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCat = "tactics";
				showInterstitial();

			}
		});
		nativeView = (RelativeLayout) findViewById(R.id.nativeView);
		native_ad_container = (NativeAdLayout) findViewById(R.id.native_ad_container);
rl_ads=(RelativeLayout)findViewById(R.id.rl_ads);
		// Ads are requested only with a connection; without one a toast appears and the ad
		// containers keep their layout defaults.
		if (AdsConfig.isConnected()) {
			showSequenceAd(true, false);}
		else {
			Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT).show();


		}

		
	}

	// First step shows the AdMob native ad, second step falls back to the Facebook native ad
	private void showSequenceAd(final boolean useAdmob, final boolean useFb) {
		// Any exception while switching views or calling AdsConfig hides the whole ad area rl_ads
		// instead of crashing onCreate.
		try{
			if (useAdmob) {
				nativeView.setVisibility(View.VISIBLE);
				native_ad_container.setVisibility(View.GONE);
				refreshAd();
			} else if (useFb) {
				nativeView.setVisibility(View.GONE);
				native_ad_container.setVisibility(View.VISIBLE);

				AdsConfig.setFbNative(GuideCategoryActivity.this, native_ad_container, new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
						// showSequenceAd(false, false) matches neither branch, so the chain ends
						// here and rl_ads is hidden.
						showSequenceAd(false, false);
						rl_ads.setVisibility(View.GONE);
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
				});

			}
		}catch (Exception e){
			rl_ads.setVisibility(View.GONE);
		}


	}

	/**
	 * Builds an AdMob AdLoader for the unit id in SplashActivity.ads_native; a loaded ad is
	 * inflated into nativeView, and a failed load switches the page to the Facebook native step.
	 */
	private void refreshAd() {


		AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.ads_native);

		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

						// Releases the previously held ad before replacing it, so only one native
						// ad object is kept alive.
						if (nativeAd != null) {
							nativeAd.destroy();
						}
						nativeAd = unifiedNativeAd;

						RelativeLayout frameLayout =
								findViewById(R.id.nativeView);
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.nativeads_admob, null);
						AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);
						// Clears earlier ad views so the container holds only the newly loaded ad.
						frameLayout.removeAllViews();
						frameLayout.addView(adView);
					}

				});

		VideoOptions videoOptions = new VideoOptions.Builder()
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Falling back with (false, true) hides nativeView and shows native_ad_container
				// for the Facebook ad.
				showSequenceAd(false,true);
				Log.v("fail", "fail");

			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the last loaded native ad; stays null when no AdMob ad ever loaded.
		if (nativeAd != null) {
			nativeAd.destroy();
		}

	}


	
	/**
	 * Only forwards the current mCat; the interstitial and the navigation both happen in
	 * viewGuide.
	 */
	public void showInterstitial() {

		viewGuide(mCat);

	}

	/**
	 * category is captured as final, so the callbacks use the value from the tap even if mCat
	 * changes before they fire. Example: tapping the war image sets mCat to "war", and
	 * GuideActivity receives the extra "category" = "war" once the AdMob ad closes, or once the
	 * Facebook fallback errors or is dismissed.
	 */
	private void viewGuide(final String category) {
		AdsConfig.setAdmobInterstitial(new AdListener() {

			@Override
			public void onAdClosed() {
				Intent intent = new Intent(GuideCategoryActivity.this, GuideActivity.class);
				intent.putExtra("category", category);
				startActivity(intent);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				// Fallback interstitial using the id in SplashActivity.ads_fbinter; both its error
				// and its dismissal start GuideActivity, so the user reaches the guide on either
				// outcome.
				final InterstitialAd fbinterstitialAd = new InterstitialAd(GuideCategoryActivity.this, SplashActivity.ads_fbinter);
				// Set listeners for the Interstitial Ad
				AbstractAdListener listener = new AbstractAdListener() {

					@Override
					public void onError(Ad ad, AdError adError) {
						super.onError(ad, adError);
						Intent intent = new Intent(GuideCategoryActivity.this, GuideActivity.class);
						intent.putExtra("category", category);
						startActivity(intent);
					}

					@Override
					public void onAdLoaded(Ad ad) {
						super.onAdLoaded(ad);
						// Show the ad
						if(fbinterstitialAd.isAdLoaded()){
							fbinterstitialAd.show();
						}

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						super.onInterstitialDismissed(ad);
						Intent intent = new Intent(GuideCategoryActivity.this, GuideActivity.class);
						intent.putExtra("category", category);
						startActivity(intent);
					}
				};
				fbinterstitialAd.loadAd(
						fbinterstitialAd.buildLoadAdConfig().withAdListener(listener)
								.build());
			}
		});
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs MultiDex after super has attached the base context.
		MultiDex.install(this);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the activity finishes only from onAdClosed or onAdFailedToLoad
		// of the AdMob interstitial.
		AdsConfig.setAdmobInterstitial(new AdListener() {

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
