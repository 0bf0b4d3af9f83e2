/*
 * Shows how much experience one level takes and the total up to it, using Gems, along with a
 * native ad. onCreate runs MasterActivity.onCreate first, so AdsConfig.isConnected can read the
 * context it needs. With a network, showSequenceAd(true, false) asks AdMob through refreshAd. An
 * AdMob failure switches to the Audience Network native, and an error there hides the ad area.
 * Leaving the screen always goes through the AdMob interstitial listener.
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
 * Experience calculator: the experience of one level and the total up to it, with a native ad that
 * falls back through two ad sources.
 */
public class XPCalculatorActivity extends MasterActivity {
  private Button mCalculateButton;
  private EditText mLevelText;
  private TextView mResultText;
  private TextView mTitleText;
  private String mLevel;

  /**
   * The AdMob ad on screen. It is kept so it can be destroyed when a newer ad replaces it or when
   * the screen ends.
   */
  private UnifiedNativeAd nativeAd;
  RelativeLayout nativeView;
  NativeAdLayout native_ad_container;
  RelativeLayout rl_ads;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xp_calculator);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Setting the status bar colour needs Lollipop; older devices keep the theme's colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.BLACK);
    }

    mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

    // The action bar title is blanked so that only the custom toolbar_title text shows.
    getSupportActionBar().setTitle("");
    mTitleText.setText("XP Calculator");

    mLevelText = (EditText) findViewById(R.id.level);
    mResultText = (TextView) findViewById(R.id.result);
    mCalculateButton = (Button) findViewById(R.id.calculate);

    // Up to level 1000 the totals of Gems.doTotalExperience stay within an int.
    mLevelText.setFilters(new InputFilter[] { new InputFilterMinMax(1, 1000) });

    mCalculateButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        showResult();
      }
    });

    hideKeyboard();

    nativeView = (RelativeLayout) this.findViewById(R.id.nativeView);
    native_ad_container = (NativeAdLayout) findViewById(R.id.native_ad_container);
    rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
    // With no network no ad is requested, and rl_ads keeps whatever visibility the layout gives
    // it.
    if(AdsConfig.isConnected()) {
      showSequenceAd(true, false);
    }else {
      Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * The flags pick the source: (true, any) uses AdMob and (false, true) uses the Audience Network
   * native. (false, false) matches neither branch, so the caller must hide rl_ads itself.
   */
  private void showSequenceAd(boolean isnative, boolean isFbNative) {
    try {
      if (isnative) {
        nativeView.setVisibility(View.VISIBLE);
        native_ad_container.setVisibility(View.GONE);
        refreshAd();
      }
      else if (isFbNative) {
        nativeView.setVisibility(View.GONE);
        native_ad_container.setVisibility(View.VISIBLE);
        AdsConfig.setFbNative(this, native_ad_container, new NativeAdListener() {
          @Override
          public void onMediaDownloaded(Ad ad) {

          }

          @Override
          public void onError(Ad ad, AdError adError) {
            // This call does nothing with both flags false, so the next line removes the ad area.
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
    }
    catch (Exception e){
      // Any exception while switching ad views or starting a load hides the whole ad area rather
      // than leaving an empty frame.
      rl_ads.setVisibility(View.GONE);
    }
  }

  private void refreshAd(){
    AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.ads_native);
    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
      @Override
      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Each newly loaded ad is a separate object, so the previous one is released before the
        // field is overwritten.
        if(nativeAd!=null)
          nativeAd.destroy();
        nativeAd = unifiedNativeAd;
        RelativeLayout adamobLayout = findViewById(R.id.nativeView);
        // The view is inflated without a parent. removeAllViews then clears nativeView so it holds
        // only this one ad view.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.nativeads_admob, null);
        AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);
        adamobLayout.removeAllViews();
        adamobLayout.addView(adView);
      }
    });

    VideoOptions videoOptions = new VideoOptions.Builder()
            .build();

    NativeAdOptions adOptions = new NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build();

    builder.withNativeAdOptions(adOptions);

    AdLoader adLoader = builder.withAdListener(new AdListener(){
      @Override
      public void onAdFailedToLoad(int errorCode) {
        // Example: an AdMob "no fill" leads here and loads the Audience Network native into
        // native_ad_container.
        showSequenceAd(false, true);
        Log.v("fail", "fail");
      }
    }).build();

    adLoader.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the last AdMob ad, if one ever loaded.
    if(nativeAd!=null)
      nativeAd.destroy();
  }

  private void hideKeyboard() {
    // Keeps the soft keyboard from opening by itself when the level field is shown.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  /**
   * An empty field counts as 0. Example: level 4 gives 150 XP, and 300 XP in total.
   */
  public void showResult() {
    mLevel = mLevelText.getText().toString();
    // Without this, Integer.parseInt would throw on an empty field.
    mLevel = mLevel.equals("") ? "0" : mLevel;

    int level = Integer.parseInt(mLevel);

    int experience = Gems.doExperience(level);
    int total = Gems.doTotalExperience(level);

    mResultText.setText(experience + " XP\nTotal: " + total + " XP");
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex is installed right after the base context is attached, before any other setup of
    // the activity.
    MultiDex.install(this);
  }

 @Override
  public void onBackPressed() {
    // super.onBackPressed is never called, so the screen closes only through finish() in this
    // listener. This happens when a shown ad is closed, or at once when setAdmobInterstitial finds
    // no loaded ad. The toolbar's back arrow takes the same path.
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
