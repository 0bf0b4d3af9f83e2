/*
 * Shows a menu of four gem-calculation modes and opens the matching calculator screen for the one
 * tapped, with a native ad below it. Each button stores a mode string in mMode and then calls
 * viewContent, which maps that string to an activity. Ads run as a fallback chain: onCreate asks
 * for the AdMob native ad, a failure there switches to the Facebook native ad, and a Facebook
 * error hides the ad area. nativeAd holds the live AdMob ad so it can be destroyed on replacement
 * and in onDestroy. Back navigation waits on an interstitial before finishing.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.lorvivia.mapcoc.ads.AdsConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class GemsCalculationModeActivity extends MasterActivity {
	private TextView mTitleText;
	/**
	 * Set by each button's click handler right before viewContent reads it; it stays empty until
	 * the first tap.
	 */
	public String mMode = "";
	private Button mGoldElixir;
	private Button mTime;
	private Button mDark;
	private Button mUsd;
	/**
	 * The AdMob native ad currently shown, or null before the first load; kept so it can be
	 * destroyed when a newer ad replaces it and when the screen is destroyed.
	 */
	private UnifiedNativeAd nativeAd;
	/**
	 * rl_ads wraps both ad slots; nativeView holds the AdMob ad and native_ad_container the
	 * Facebook one, and showSequenceAd makes one of the two visible and hides the other.
	 */
	RelativeLayout rl_ads, nativeView;
	NativeAdLayout native_ad_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gems_calculation_mode);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		// The toolbar arrow goes through onBackPressed so it takes the same interstitial path as
		// the device back key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// setStatusBarColor exists only from API 21, and the bar colour is only drawn with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);	
		}
		// Clearing the action bar title keeps it from showing next to the custom toolbar_title
		// text view.
		getSupportActionBar().setTitle("");
		mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitleText.setText("Gems for Clash of Clans");
		mGoldElixir = (Button) findViewById(R.id.gold_elixir);
		mTime = (Button) findViewById(R.id.time);
		mDark = (Button) findViewById(R.id.dark);
		mUsd = (Button) findViewById(R.id.usd);
		mGoldElixir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMode = "gold";
				viewContent();
			}
		});
		mTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMode = "time";
				viewContent();
			}
		});
		mDark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMode = "dark";
				viewContent();
			}
		});
		mUsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMode = "usd";
				viewContent();
			}
		});
		nativeView = findViewById(R.id.nativeView);
		native_ad_container = findViewById(R.id.native_ad_container);
		rl_ads = findViewById(R.id.rl_ads);
	    // Offline, no ad request is made and the ad views keep their layout visibility; only a
	    // short toast is shown.
	    if (AdsConfig.isConnected()) {
       		showSequenceAd(true,false);
		} else {
			Toast toast = Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	/**
	 * useAdmob loads the AdMob native ad and useFb the Facebook one; useAdmob wins if both are
	 * true. With both false nothing is loaded, which ends the fallback chain. Any exception hides
	 * the whole ad area.
	 */
	private void showSequenceAd(boolean useAdmob, boolean useFb){
		try {
			if (useAdmob) {
				nativeView.setVisibility(View.VISIBLE);
				native_ad_container.setVisibility(View.GONE);
				// refreshAd returns at once; the load result arrives later through its listeners,
				// which may re-enter this method with only the Facebook flag set.
				refreshAd();
			} else if (useFb) {
				nativeView.setVisibility(View.GONE);
				native_ad_container.setVisibility(View.VISIBLE);
				AdsConfig.setFbNative(GemsCalculationModeActivity.this, native_ad_container, new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
						// Passing both flags false does nothing, so this just ends the chain; the
						// next line hides the ad area.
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
	private void refreshAd() {
		// Builds a new AdMob loader for the native ad unit in SplashActivity.ads_native; each call
		// makes a fresh request.
		AdLoader.Builder builder = new AdLoader.Builder(this,SplashActivity.ads_native);

		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

						// Destroy the previous ad before keeping the new one, so at most one AdMob
						// native ad is held.
						if (nativeAd != null) {
							nativeAd.destroy();
						}
						nativeAd = unifiedNativeAd;
						RelativeLayout frameLayout =
								findViewById(R.id.nativeView);
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.nativeads_admob, null);
						AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);
						// removeAllViews before addView makes a reload replace the old ad view
						// instead of stacking a second one.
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
				// An AdMob failure is the only path to the Facebook native ad.
				showSequenceAd(false, true);
				Log.v("fail","fail");
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (nativeAd != null) {
			nativeAd.destroy();
		}
	}
	private void viewContent() {
		final Intent intent;
		// "usd", and any other value, falls to the default and opens MoneyActivity; for example
		// tapping the Time button sets "time" and opens GemsActivity.
		switch (mMode) {
			case "gold":
				intent = new Intent(GemsCalculationModeActivity.this, GoldElixirActivity.class);
				break;

			case "time":
				intent = new Intent(GemsCalculationModeActivity.this, GemsActivity.class);
				break;
			case "dark":
				intent = new Intent(GemsCalculationModeActivity.this, DarkElixirActivity.class);
				break;
			default:
				intent = new Intent(GemsCalculationModeActivity.this, MoneyActivity.class);
				break;
		}
		startActivity(intent);
	}
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex needs the base context in place, so install follows super.attachBaseContext.
		MultiDex.install(this);
	}
	@Override
	public void onBackPressed() {
		// Back does not finish at once: AdsConfig gets a listener, and the screen closes only when
		// it reports the interstitial closed or failed to load.
		AdsConfig.setAdmobInterstitial(new AdListener(){
			@Override
			public void onAdClosed() {
				finish();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				finish();
			}
		});
	}
}
