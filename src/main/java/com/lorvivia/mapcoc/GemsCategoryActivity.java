/*
 * Offers two choices, a gem calculator and a gems guide, and opens the chosen one only after an
 * interstitial has run its course. Each button sets mMode and calls viewContent, which picks the
 * target from that string. For either target the AdMob interstitial is tried first; if it fails to
 * load, a Facebook interstitial is loaded and shown, and the target activity starts when either ad
 * is closed or the Facebook one errors. The screen also carries the same native-ad fallback as the
 * calculation menu: AdMob native, then Facebook native, then a hidden ad area.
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

public class GemsCategoryActivity extends MasterActivity {
	private TextView mTitleText;
	/**
	 * Holds "calculate" or "guide" once a button is tapped; viewContent treats anything other than
	 * "calculate" as the guide.
	 */
	public String mMode = "";
	private Button mGuide;
	private Button mCalculate;
	/**
	 * Last AdMob native ad shown, or null; destroyed when replaced and in onDestroy.
	 */
	private UnifiedNativeAd nativeAd;
	RelativeLayout rl_ads,nativeView;
	NativeAdLayout native_ad_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gems_category);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toolbar arrow calls finish directly, with no interstitial step.
				finish();
			}
		});
		mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
		// Blank action bar title so only the custom toolbar_title text shows.
		getSupportActionBar().setTitle("");
		mTitleText.setText("Gems for Clash of Clans");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);	
		}
		mGuide = (Button) findViewById(R.id.guide);
		mCalculate = (Button) findViewById(R.id.calculate);
		mCalculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMode = "calculate";
				viewContent();
			}
		});
		mGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMode = "guide";
				viewContent();
			}
		});
		nativeView = findViewById(R.id.nativeView);
		native_ad_container = findViewById(R.id.native_ad_container);
		rl_ads = findViewById(R.id.rl_ads);
	    // Without a connection no ad is requested; the user just sees a toast.
	    if (AdsConfig.isConnected()) {
       		showSequenceAd(true,false);
		} else {
			Toast toast = Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	/**
	 * Same order as the other screens: AdMob native when useAdmob, Facebook native when useFb,
	 * nothing when both are false. Any exception hides the ad area.
	 */
	private void showSequenceAd(boolean useAdmob, boolean useFb){
		try {
			if (useAdmob) {
				nativeView.setVisibility(View.VISIBLE);
				native_ad_container.setVisibility(View.GONE);
				// The AdMob load completes asynchronously; its failure listener calls back here
				// with only the Facebook flag set.
				refreshAd();
			} else if (useFb) {
				nativeView.setVisibility(View.GONE);
				native_ad_container.setVisibility(View.VISIBLE);
				AdsConfig.setFbNative(GemsCategoryActivity.this, native_ad_container, new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
						// Both flags false does nothing and so ends the fallback; hiding rl_ads
						// removes the empty slot.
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
		// Each call builds a fresh loader and request for the native unit id held in
		// SplashActivity.ads_native.
		AdLoader.Builder builder = new AdLoader.Builder(this,SplashActivity.ads_native);

		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

						// Only one AdMob native ad is kept; the old one is released before the
						// reference is overwritten.
						if (nativeAd != null) {
							nativeAd.destroy();
						}
						nativeAd = unifiedNativeAd;
						RelativeLayout frameLayout =
								findViewById(R.id.nativeView);
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.nativeads_admob, null);
						AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);
						// Clearing the container first makes a reload replace the ad rather than
						// add a second view.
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
				// Falls back to the Facebook native ad in native_ad_container.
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
		// Both branches run the same ad sequence and differ only in the activity they open:
		// GemsCalculationModeActivity for "calculate", GemsGuideActivity otherwise.
		if (mMode.equals("calculate")) {
			AdsConfig.setAdmobInterstitial(new AdListener(){
				@Override
				public void onAdClosed() {
					// Navigation happens only after the AdMob interstitial is dismissed.
					startActivity(new Intent(GemsCategoryActivity.this, GemsCalculationModeActivity.class));
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A new Facebook interstitial is built on each AdMob failure, using the unit
					// id in SplashActivity.ads_fbinter, so the second network is asked only when
					// AdMob has nothing.
					InterstitialAd fbinterstitialAd = new InterstitialAd(GemsCategoryActivity.this, SplashActivity.ads_fbinter);
					InterstitialAd.InterstitialAdLoadConfig loadAdConfig = fbinterstitialAd.buildLoadAdConfig()
							.withAdListener(new AbstractAdListener() {
								@Override
								public void onError(Ad ad, AdError adError) {
									super.onError(ad, adError);
									// A Facebook error still opens the calculator, so the user is
									// not left on this screen.
									startActivity(new Intent(GemsCategoryActivity.this, GemsCalculationModeActivity.class));
								}
								@Override
								public void onAdLoaded(Ad ad) {
									super.onAdLoaded(ad);
									// Shown as soon as it reports loaded; navigation waits for
									// onInterstitialDismissed below.
									if (fbinterstitialAd.isAdLoaded()) {
										fbinterstitialAd.show();
									}
								}
								@Override
								public void onInterstitialDismissed(Ad ad) {
									super.onInterstitialDismissed(ad);
									startActivity(new Intent(GemsCategoryActivity.this, GemsCalculationModeActivity.class));
								}
							}).build();
					fbinterstitialAd.loadAd(loadAdConfig);
				}
			});
		}else{
			// Guide branch: same AdMob-then-Facebook order as above, ending in GemsGuideActivity.
			AdsConfig.setAdmobInterstitial(new AdListener(){
				@Override
				public void onAdClosed() {
					startActivity(new Intent(GemsCategoryActivity.this, GemsGuideActivity.class));
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					InterstitialAd fbinterstitialAd = new InterstitialAd(GemsCategoryActivity.this, SplashActivity.ads_fbinter);
					InterstitialAd.InterstitialAdLoadConfig loadAdConfig = fbinterstitialAd.buildLoadAdConfig()
							.withAdListener(new AbstractAdListener() {
								@Override
								public void onError(Ad ad, AdError adError) {
									super.onError(ad, adError);
									startActivity(new Intent(GemsCategoryActivity.this, GemsGuideActivity.class));
								}
								@Override
								public void onAdLoaded(Ad ad) {
									super.onAdLoaded(ad);
									if (fbinterstitialAd.isAdLoaded()) {
										fbinterstitialAd.show();
									}
								}
								@Override
								public void onInterstitialDismissed(Ad ad) {
									super.onInterstitialDismissed(ad);
									startActivity(new Intent(GemsCategoryActivity.this, GemsGuideActivity.class));
								}
							}).build();
					fbinterstitialAd.loadAd(loadAdConfig);
				}
			});
		}
	}
		@Override
		public void attachBaseContext (Context base){
			super.attachBaseContext(base);
			// MultiDex is installed once super has attached the base context.
			MultiDex.install(this);
		}
	}
