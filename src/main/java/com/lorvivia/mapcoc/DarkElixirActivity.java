/*
 * Converts a dark elixir amount typed by the user into a gem cost and shows it rounded, using
 * Gems.doCalcDarkElixirToGems when the calculate button is tapped. A native ad chain runs
 * alongside: it tries an AdMob native ad first, then a Facebook native ad, and hides the whole ad
 * area when both fail. The loaded AdMob ad is kept in nativeAd so it can be destroyed when
 * replaced or when the activity is destroyed.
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

public class DarkElixirActivity extends MasterActivity {

    private EditText mDarkElixirText;
    private TextView mResultText;
    private TextView mTitleText;
    private Button mCalculateButton;
    private String mDarkElixir;
    RelativeLayout nativeView;
    /**
     * The AdMob native ad now shown; it is kept so it can be destroyed before a new one replaces
     * it and in onDestroy.
     */
    private UnifiedNativeAd nativeAd;
    NativeAdLayout native_ad_container;
    RelativeLayout rl_ads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dark_elixir);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setTitle("");

        mDarkElixirText = (EditText) findViewById(R.id.dark_elixir);
        mResultText = (TextView) findViewById(R.id.result);
        mCalculateButton = (Button) findViewById(R.id.calculate);

        // The filter bounds are 1 and Constants.maxNumber, which is one billion.
        mDarkElixirText.setFilters(new InputFilter[]{
                new InputFilterMinMax(1, Constants.maxNumber)});

        mCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult();
            }
        });
        hideKeyboard();

        nativeView = (RelativeLayout) findViewById(R.id.nativeView);
        native_ad_container = (NativeAdLayout)findViewById(R.id.native_ad_container);
        rl_ads = (RelativeLayout)findViewById(R.id.rl_ads);

        // Without a connection no ad is requested, and the user gets a toast instead.
        if (AdsConfig.isConnected()) {
            showSequenceAd(true, false);
        } else {
            Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flags pick one step: (true, false) loads the AdMob native ad and (false, true) shows the
     * Facebook native ad. (false, false) does nothing. An AdMob failure reaches Facebook through
     * refreshAd's listener. A Facebook error hides rl_ads, as does any exception thrown here.
     */
    private void showSequenceAd(boolean useAdmob, boolean useFb) {
        try {
            if (useAdmob) {
                // Only the container for the network being tried is visible.
                nativeView.setVisibility(View.VISIBLE);
                native_ad_container.setVisibility(View.GONE);

                refreshAd();
            } else if (useFb) {
                nativeView.setVisibility(View.GONE);
                native_ad_container.setVisibility(View.VISIBLE);

                AdsConfig.setFbNative(this, native_ad_container, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        // This call matches no branch; the line below is what hides the ad area.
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
        } catch (Exception e) {
            rl_ads.setVisibility(View.GONE);
        }

    }

    private void refreshAd() {
        // The ad unit id comes from SplashActivity.ads_native.
        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.ads_native);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroys the previous ad before keeping the new one, so only one loaded ad is
                // held at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;

                RelativeLayout nativeAdView = (RelativeLayout) findViewById(R.id.nativeView);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.nativeads_admob, null);

                AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);

                // Clears the container first so a reloaded ad replaces the old view instead of
                // being added beside it.
                nativeAdView.removeAllViews();
                nativeAdView.addView(adView);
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
                // Fall back to the Facebook native ad.
                showSequenceAd(false, true);
                Log.v("fail", "fail");
            }
        }).build();

        // Results arrive later through the listeners above; until then the layout stays as
        // showSequenceAd set it.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last loaded native ad; earlier ones were destroyed when they were replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void hideKeyboard() {
        // Keeps the soft keyboard hidden when the window gains focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * An empty field is read as 0, so tapping calculate with no input shows the gem cost of 0 dark
     * elixir. The double result is rounded to the nearest whole number before display, e.g. 12.5
     * becomes 13 and shows as 13 Gems.
     */
    public void showResult() {
        mDarkElixir = mDarkElixirText.getText().toString();
        if (mDarkElixir.equals("")) mDarkElixir = "0";
        long darkElixir = Long.parseLong(mDarkElixir);
        double gems = Gems.doCalcDarkElixirToGems(darkElixir);
        mResultText.setText(Math.round(gems) + " Gems");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex for this context so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    /**
     * super.onBackPressed is not called; the activity finishes only when the interstitial closes
     * or fails to load.
     */
    @Override
    public void onBackPressed() {
        AdsConfig.setAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                DarkElixirActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                DarkElixirActivity.this.finish();
            }
        });
    }
}
