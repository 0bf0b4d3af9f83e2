/*
 * Converts a gem count typed by the user into a dollar amount and shows it, while filling an ad
 * slot on the same screen. onCreate wires the toolbar, the input filter and the calculate button.
 * When AdsConfig reports a connection, it starts an ad waterfall: showSequenceAd(true,false) runs
 * refreshAd for an AdMob native ad, whose load failure calls showSequenceAd(false,true) for a
 * Facebook native ad, whose error hides the ad area. The loaded AdMob ad is held in nativeAd so
 * that a later load or onDestroy can release it. The system Back key waits on an interstitial
 * callback before the screen finishes.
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

public class MoneyActivity extends MasterActivity {
    /**
     * Last text read from mGemsText by showResult, with empty input already replaced by "0".
     */
    private String mGems;
    private EditText mGemsText;
    private TextView mResultText;
    private Button mCalculateButton;
    private TextView mTitleText;


    /**
     * AdMob native ad now on screen; each new load destroys the previous one before replacing it,
     * and onDestroy destroys the last one.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * nativeView hosts the AdMob ad and native_ad_container the Facebook one; rl_ads is the ad
     * area hidden when the waterfall ends without an ad or throws.
     */
    RelativeLayout nativeView, rl_ads;
    NativeAdLayout native_ad_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        Toolbar toolbar = findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The toolbar arrow finishes at once, unlike onBackPressed, which waits for an
        // interstitial callback.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mTitleText = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        // The action bar title is blanked so it does not show alongside the custom toolbar_title
        // view.
        getSupportActionBar().setTitle( "");

        mGemsText = (EditText) findViewById( R.id.gems );
        mResultText = (TextView) findViewById( R.id.result );
        mCalculateButton = (Button) findViewById( R.id.calculate );
        // The 1..Constants.maxGemsNumber bounds go to the filter. showResult parses this text with
        // Integer.parseInt, which throws on anything but an int, so the field must only ever hold
        // digits.
        mGemsText.setFilters(new InputFilter[]{ new InputFilterMinMax(1, Constants.maxGemsNumber)});
        mCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult();
            }

        });

        // Runs before the ad setup so the keyboard stays closed as soon as the window gets focus.
        hideKeyboard();

        nativeView = findViewById(R.id.nativeView);
        native_ad_container = findViewById(R.id.native_ad_container);
        rl_ads = findViewById(R.id.rl_ads);
        if (AdsConfig.isConnected()) {
            showSequenceAd(true,false);

        } else {
            Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Picks the ad slot from two flags: AdMob when showAdmob is set, else Facebook when
     * showFacebook is set, else nothing. A (false,false) call, as made from the Facebook error,
     * changes no views, so that caller hides rl_ads itself. Any exception thrown while setting up
     * a slot hides rl_ads.
     */
    private void showSequenceAd(boolean showAdmob, boolean showFacebook) {
        try {
            if (showAdmob) {
                nativeView.setVisibility(View.VISIBLE);
                native_ad_container.setVisibility(View.GONE);
                refreshAd();
            } else if (showFacebook) {
                nativeView.setVisibility(View.GONE);
                native_ad_container.setVisibility(View.VISIBLE);
                AdsConfig.setFbNative(this, native_ad_container, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        showSequenceAd(false,false);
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
        } catch (Exception e){
            rl_ads.setVisibility(View.GONE);
        }
    }

    private void refreshAd() {

        // The ad unit id is the static field SplashActivity fills from its server response, so it
        // is null if that response never set it.
        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.ads_native);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroying the old ad first releases its resources when a second load
                        // arrives for the same screen.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Same view as nativeView; its children are cleared so only the newest ad
                        // view stays inside it.
                        RelativeLayout frameLayout = findViewById( R.id.nativeView );
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate( R.layout.nativeads_admob, null);
                        AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd,
                                adView);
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

        // A failed AdMob load moves the waterfall on to the Facebook native slot.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                showSequenceAd(false,true);
                Log.v("fail","fail");
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void hideKeyboard()
    { // hide keyboard on create function
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains
        // focus, even though the gems field can take focus.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
    }

    /**
     * Reads the field, treats empty as 0, converts the count with Gems.doCalcGemToCash and shows
     * it with two decimals; a total of 12.5 prints "$12.50". String.format uses the default
     * locale, so the decimal separator may be a comma.
     */
    public void showResult(){
        mGems = mGemsText.getText().toString();
        if( mGems.equals("") ) mGems = "0";
        double total = Gems.doCalcGemToCash( Integer.parseInt(mGems) );
        mResultText.setText("$" + String.format("%.02f", total));

    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install lets classes from secondary dex files load on platforms without
        // built-in multidex support.
        MultiDex.install(this);
    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the screen closes only when this listener reports
        // the interstitial closed or failed to load.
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
