/*
 * Converts an entered gold or elixir amount into a whole number of gems, using
 * Gems.doCalcResourceToGems, and shows it when the calculate button is pressed. It also shows one
 * native ad. AdMob is tried first through refreshAd, a load failure switches to a Facebook native
 * ad, and a Facebook error hides the whole ad area. The nativeAd field holds the AdMob ad on
 * screen so it can be destroyed when it is replaced or when the activity ends. Both back routes
 * pass through an interstitial before the activity finishes.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Class to convert gold or elixir amounts to gems
 */
public class GoldElixirActivity extends MasterActivity {

	private String mGold;
	private EditText mGoldText;
	private TextView mResultText;
	private TextView mTitleText;
	private Button mCalculateButton;

	/**
	 * The AdMob native ad currently shown. It is set only in the load callback and is destroyed
	 * when replaced and in onDestroy.
	 */
	private UnifiedNativeAd nativeAd;
	RelativeLayout nativeView;

	NativeAdLayout native_ad_container;
	RelativeLayout rl_ads;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gold_elixir);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The toolbar arrow calls onBackPressed, so it takes the same interstitial path as the
		// system back key.
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// setStatusBarColor exists only from API 21, and the colour takes effect only when
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		mTitleText = toolbar.findViewById(R.id.toolbar_title);
		getSupportActionBar().setTitle("");
		mGoldText = findViewById(R.id.gold_elixir);
		mResultText = findViewById(R.id.result);
		mCalculateButton = findViewById(R.id.calculate);

		InputFilter[] filters = new InputFilter[1];
		// The bounds given to InputFilterMinMax are 1 and Constants.maxNumber. The field can still be
		// left empty, and showResult treats that as 0.
		filters[0] = new InputFilterMinMax(1, Constants.maxNumber);
		mGoldText.setFilters(filters);

		mCalculateButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showResult();

			}
		});

		hideKeyboard();



		nativeView = findViewById(R.id.nativeView);
		native_ad_container = findViewById(R.id.native_ad_container);
		rl_ads = findViewById(R.id.rl_ads);


		// Ads are requested only when AdsConfig reports a connection; otherwise the ad views stay
		// as inflated and a toast is shown.
		if(AdsConfig.isConnected()) {
			showSequenceAd(true,false);
		}else {
			Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * The flags pick one network, and AdMob wins if both are true. The chain is (true,false) for
	 * AdMob, then (false,true) from the AdMob failure listener, then (false,false) from the
	 * Facebook error. That last call matches neither branch, so the chain ends there. Any
	 * exception during setup hides rl_ads.
	 */
	private void showSequenceAd(boolean showAdmob, boolean showFacebook) {
		try {
			if(showAdmob ){
				nativeView.setVisibility(View.VISIBLE);
				native_ad_container.setVisibility(View.GONE);
				refreshAd();
			}else if(showFacebook) {
				nativeView.setVisibility(View.GONE);
				native_ad_container.setVisibility(View.VISIBLE);
				AdsConfig.setFbNative(GoldElixirActivity.this, native_ad_container, new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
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
		AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.ads_native);
		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					// OnUnifiedNativeAdLoadedListener implementation.
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
						// You must call destroy on old ads when you are done with them,
						// otherwise you will have a memory leak.
						if (nativeAd != null) {
							nativeAd.destroy();
						}
						// Kept in the field so the next load or onDestroy can destroy it.
						nativeAd = unifiedNativeAd;
						RelativeLayout frameLayout =
								findViewById(R.id.nativeView);
						UnifiedNativeAdView adView;
						adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.nativeads_admob, null);
						AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);
						// Old children are removed first, so only the newest ad view stays in the
						// container.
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
			public void onAdFailedToLoad(int i) {
				showSequenceAd(false,true);
				Log.v("fail","fail");
			}
		})
				.build();
		adLoader.loadAd(new AdRequest.Builder().build());


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (nativeAd != null) {
			nativeAd.destroy();
		}
	}


	/**
	 * Method to show the gem cost of the entered resource amount
	 */
	public void showResult() {

		// The field is read afresh on each click. An empty field becomes "0" so that parseLong
		// gets a number rather than an empty string.
		mGold = mGoldText.getText().toString();

		if (mGold.equals("")) {
			mGold = "0";
		}

		double gems = Gems.doCalcResourceToGems(Long.parseLong(mGold));

		// Math.round rounds half up to the nearest long, so 1234.5 gems gives 1235 and 1234.49
		// gives 1234. The value is boxed into a Long and shown as, for example, "1235 Gems".
		Long roundedGems = Math.round(gems);

		mResultText.setText(roundedGems + " Gems");

	}

	private void hideKeyboard() {
		// ALWAYS_HIDDEN keeps the soft keyboard closed whenever this window gains focus, so it
		// does not open over the form at start.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed as soon as the base context is attached, the earliest point at
		// which the activity has a context.
		MultiDex.install(this);
	}


	@Override
	public void onBackPressed() {

		// super is not called, so the activity leaves only through finish in one of these
		// callbacks: after the interstitial closes, or when it fails to load.
		AdsConfig.setAdmobInterstitial(new AdListener() {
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
