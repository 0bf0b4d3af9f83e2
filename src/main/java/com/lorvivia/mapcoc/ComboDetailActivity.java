/*
 * Shows one army composition: its title in the toolbar and heading, a bundled HTML guide in a
 * WebView, and a play button that opens its video on YouTube. The title, id and video id come from
 * the launching intent under the keys title, id and video_id. A banner chain tries a Facebook
 * native banner, then an AdMob banner. Back presses finish the screen only from an AdMob
 * interstitial callback.
 */
package com.lorvivia.mapcoc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.lorvivia.mapcoc.ads.AdsConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;

public class ComboDetailActivity extends MasterActivity {

    private Button mPlayButton;
    private TextView mTitleText;
    private WebView mGuideContentText;
    private TextView mGuideTitleText;
    private ImageView mImageView;
    private String mVideoId = "";
    private String mTitle;
    private String mId;
    RelativeLayout ad_admob;
    NativeAdLayout ad_fb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mId = intent.getStringExtra("id");
        // No default is applied, so a missing extra replaces the initial empty mVideoId with null.
        mVideoId = intent.getStringExtra("video_id");

        setContentView(R.layout.activity_combo_detail);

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
        mGuideTitleText = (TextView) findViewById(R.id.title);
        mGuideContentText = (WebView) findViewById(R.id.content);
        mImageView = (ImageView) findViewById(R.id.image);
        mPlayButton = (Button) findViewById(R.id.play);

        getSupportActionBar().setTitle("");
        mTitleText.setText(mTitle);
        mGuideTitleText.setText(mTitle);

        mGuideContentText.loadUrl("file:///android_asset/html/armycomp_"+mId+".html");

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYouTubeApp();
            }
        });

        ad_admob = (RelativeLayout) findViewById(R.id.ad_admob);
        ad_fb = (NativeAdLayout)findViewById(R.id.ad_fb);

        if (AdsConfig.isConnected()) {
            loadBannerAd(true, false);
        }
    }

    /**
     * Uses the same fallback as the combo list: (true, false) tries Facebook, whose error retries
     * with (false, true) for AdMob. An AdMob failure calls (false, false), which matches no branch
     * and ends the chain. An exception during setup hides the AdMob container.
     */
    private void loadBannerAd(boolean useFb, boolean useAdmob) {

        try {
            if (useFb) {
                // Only the Facebook container is left showing while that banner is tried.
                ad_admob.setVisibility(View.GONE);
                AdsConfig.setFbNativeBanner(this, ad_fb, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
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
                });
            } else if (useAdmob) {
                ad_fb.setVisibility(View.GONE);
                ad_admob.setVisibility(View.VISIBLE);
                ad_admob.addView(AdsConfig.setAdmobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        loadBannerAd(false, false);
                    }
                }));
            }

        } catch (Exception e) {
            ad_admob.setVisibility(View.GONE);
        }
    }

    public void openYouTubeApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+mVideoId));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex for this context so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    /**
     * super.onBackPressed is not called; the screen finishes only once the interstitial closes or
     * fails to load.
     */
    @Override
    public void onBackPressed() {
        AdsConfig.setAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                ComboDetailActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                ComboDetailActivity.this.finish();
            }
        });
    }
}
