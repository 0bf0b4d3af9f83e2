/*
 * Shows a fixed list of eight army compositions and opens a detail screen for the one tapped, with
 * ads around both steps. onCreate sets up the toolbar and list, fills the list through
 * loadMenuData, then starts a banner chain that tries a Facebook native banner first and an AdMob
 * banner second. viewContent records the tapped combo and calls viewMenu, which runs an AdMob
 * interstitial and falls back to a Facebook interstitial. ComboDetailActivity is launched with the
 * combo's title, id and video id only after an ad closes or fails, and back presses finish the
 * activity only from an interstitial callback.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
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

import java.util.ArrayList;

public class ComboActivity extends MasterActivity {

    private ListView mListView;
    private TextView mTitleText;
    private ArrayList<TroopCombo> mMenuList;
    private TroopComboAdapter mAdapter;
    /**
     * Set by viewContent to the combo last tapped.
     */
    public TroopCombo mTroop;
    RelativeLayout ad_admob;
    NativeAdLayout ad_fb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mListView = (ListView) findViewById(R.id.list);

        getSupportActionBar().setTitle("");
        mTitleText.setText("Army Compositions");

        // Status bar colour can only be set from Lollipop on; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // loadMenuData uses mListView, so it must run after the view lookups above.
        loadMenuData();

        ad_admob = (RelativeLayout) findViewById(R.id.ad_admob);
        ad_fb = (NativeAdLayout)findViewById(R.id.ad_fb);

        // Ads are requested only when AdsConfig reports a connection, and the chain starts with
        // the Facebook banner.
        if (AdsConfig.isConnected()) {
            loadBannerAd(true, false);
        }
    }

    /**
     * Each flag pair picks one step of the banner fallback: (true, false) tries Facebook, (false,
     * true) tries AdMob, and (false, false) matches neither branch, which ends the chain. Any
     * exception thrown while setting up a banner hides the AdMob container.
     */
    private void loadBannerAd(boolean useFb, boolean useAdmob) {

        try {
            if (useFb) {
                // The AdMob container is hidden while the Facebook banner is tried, so only one ad
                // area takes space.
                ad_admob.setVisibility(View.GONE);
                AdsConfig.setFbNativeBanner(this, ad_fb, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        // A Facebook failure moves on to the AdMob banner.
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
                // Switches the visible area from the Facebook container to the AdMob one before
                // the banner view is added to it.
                ad_fb.setVisibility(View.GONE);
                ad_admob.setVisibility(View.VISIBLE);
                ad_admob.addView(AdsConfig.setAdmobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Calling with both flags false does nothing, so an AdMob failure ends the
                        // chain; the container stays visible with the failed view in it.
                        loadBannerAd(false, false);
                    }
                }));
            }

        } catch (Exception e) {
            ad_admob.setVisibility(View.GONE);
        }
    }

    /**
     * pos is not used here.
     */
    public void viewContent(TroopCombo troopCombo, int pos) {
        mTroop = troopCombo;
        viewMenu(troopCombo);
    }

    /**
     * The detail screen opens only from an ad callback: after the AdMob interstitial closes, or,
     * if it fails to load, after the Facebook interstitial is dismissed or reports an error. The
     * same three extras are built in each of the three places, so a new extra must be added to all
     * of them; ComboDetailActivity reads them by these keys.
     */
    public void viewMenu(final TroopCombo troopCombo) {

        AdsConfig.setAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(ComboActivity.this, ComboDetailActivity.class);
                intent.putExtra("title", troopCombo.getTitle());
                intent.putExtra("id", troopCombo.getId());
                intent.putExtra("video_id", troopCombo.getVideoId());
                startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The Facebook interstitial is created only after AdMob fails, with the unit id
                // held in SplashActivity.ads_fbinter.
                final InterstitialAd fbInterstitialAd = new InterstitialAd(ComboActivity.this, SplashActivity.ads_fbinter);
                fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);

                        // Shown as soon as it has loaded; dismissing it leads to the detail screen
                        // below.
                        if (fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        Intent intent = new Intent(ComboActivity.this, ComboDetailActivity.class);
                        intent.putExtra("title", troopCombo.getTitle());
                        intent.putExtra("id", troopCombo.getId());
                        intent.putExtra("video_id", troopCombo.getVideoId());
                        startActivity(intent);
                    }

                    // A Facebook error still opens the detail screen, so the tap is not lost when
                    // both ad networks fail.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        Intent intent = new Intent(ComboActivity.this, ComboDetailActivity.class);
                        intent.putExtra("title", troopCombo.getTitle());
                        intent.putExtra("id", troopCombo.getId());
                        intent.putExtra("video_id", troopCombo.getVideoId());
                        startActivity(intent);
                    }
                }).build());
            }
        });
    }

    /**
     * Builds the eight combos in display order. Each id picks the guide asset armycomp_<id>.html
     * in ComboDetailActivity, e.g. goho loads armycomp_goho.html, and each video id becomes the
     * YouTube watch link there.
     */
    private void loadMenuData() {
        mMenuList = new ArrayList<TroopCombo>();

        TroopCombo troopCombo1 = new TroopCombo();
        troopCombo1.setId("dragons");
        troopCombo1.setTitle("Dragons");
        troopCombo1.setVideoId("zPLIu5yBtiI");
        mMenuList.add(troopCombo1);

        TroopCombo troopCombo2 = new TroopCombo();
        troopCombo2.setId("gianthealer");
        troopCombo2.setTitle("Giant+Healer");
        troopCombo2.setVideoId("hip7p6o0YA0");
        mMenuList.add(troopCombo2);

        TroopCombo troopCombo3 = new TroopCombo();
        troopCombo3.setId("goho");
        troopCombo3.setTitle("GoHo");
        troopCombo3.setVideoId("r0qWWfn2HLA");
        mMenuList.add(troopCombo3);

        TroopCombo troopCombo4 = new TroopCombo();
        troopCombo4.setId("golaloon");
        troopCombo4.setTitle("GooLaLoon");
        troopCombo4.setVideoId("cd3FaEzFXWQ");
        mMenuList.add(troopCombo4);

        TroopCombo troopCombo5 = new TroopCombo();
        troopCombo5.setId("golemx5");
        troopCombo5.setTitle("Golems x5");
        troopCombo5.setVideoId("TcB05Yn-n8M");
        mMenuList.add(troopCombo5);

        TroopCombo troopCombo6 = new TroopCombo();
        troopCombo6.setId("gowiva");
        troopCombo6.setTitle("GoWiVa");
        troopCombo6.setVideoId("qvviJzHyKuw");
        mMenuList.add(troopCombo6);

        TroopCombo troopCombo7 = new TroopCombo();
        troopCombo7.setId("gowiwipe");
        troopCombo7.setTitle("GoWiWipe");
        troopCombo7.setVideoId("9AzRUbJWHvk");
        mMenuList.add(troopCombo7);

        TroopCombo troopCombo8 = new TroopCombo();
        troopCombo8.setId("lavaloonion");
        troopCombo8.setTitle("LavaLoonion");
        troopCombo8.setVideoId("vkOat0Er1VI");
        mMenuList.add(troopCombo8);

        mAdapter = new TroopComboAdapter(this, mMenuList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex for this context so classes in secondary dex files can load on
        // platforms without built-in multidex support.
        MultiDex.install(this);
    }

    /**
     * super.onBackPressed is not called; the activity finishes only when the interstitial closes
     * or fails to load, so back has no effect until one of these callbacks runs.
     */
    @Override
    public void onBackPressed() {
        AdsConfig.setAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                ComboActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                ComboActivity.this.finish();
            }
        });
    }
}
