/*
 * Shows a grid of fourteen town hall levels and opens MainActivity for the one tapped, placing an
 * ad before it. onCreate builds the list in generateMenuData, binds it through TownHallMenuAdapter
 * and routes taps to viewContent. viewContent tries the AdMob interstitial from AdsConfig and
 * falls back to a freshly loaded Facebook interstitial, and whichever callback ends the ad starts
 * MainActivity with the level as the "town_hall" extra. The banner slot uses the reverse order:
 * Facebook native banner first, then the AdMob banner.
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
import android.widget.AdapterView;
import android.widget.GridView;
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

public class TownHallListActivity extends MasterActivity {
    /**
     * Rows for the grid, with index 0 holding the highest level; filled by generateMenuData before
     * the adapter is made.
     */
    private ArrayList<TownHall> mData;
    private GridView mGridView;
    private TownHallMenuAdapter mAdapter;
    private TextView mTitleText;

    RelativeLayout ad_admob;
    NativeAdLayout ad_fb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_townhall_list);

        Toolbar toolbar = findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mTitleText = ((TextView) toolbar.findViewById(R.id.toolbar_title));

        mGridView = (GridView) findViewById(R.id.list);
        getSupportActionBar().setTitle( "" );
        mTitleText.setText( "Town Hall Maps");

        // Must run before the adapter is built, since mData is null until then.
        generateMenuData();
        mAdapter = new TownHallMenuAdapter(this, mData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                viewContent(position);
            }
        });

        ad_admob= findViewById(R.id.ad_admob);
        ad_fb= findViewById(R.id.ad_fb);
        if (AdsConfig.isConnected()) {
            loadBannerAd(true,false );
        }
    }

    /**
     * Parameters are in the order (showFacebook, showAdmob), the reverse of
     * MoneyActivity.showSequenceAd, so (true,false) means Facebook first. A Facebook error retries
     * with AdMob, and an AdMob failure calls (false,false), which matches neither branch and
     * leaves the views as they are. An exception hides only ad_admob.
     */
    private void loadBannerAd(boolean showFacebook, boolean showAdmob) {
        try {
            if (showFacebook) {
                ad_admob.setVisibility(View.GONE);
                AdsConfig.setFbNativeBanner(this, ad_fb, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false,true);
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
            } else if (showAdmob) {
                ad_fb.setVisibility(View.GONE);
                ad_admob.setVisibility(View.VISIBLE);
                // setAdmobBanner returns the banner view, which is placed inside ad_admob.
                ad_admob.addView(AdsConfig.setAdmobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        loadBannerAd(false, false);
                    }
                }));
            }
        } catch (Exception e){
            ad_admob.setVisibility(View.GONE);
        }
    }


    private void generateMenuData(){
        mData = new ArrayList<TownHall>();
        // Counts down from 14 to 1, so position 0 is "Town Hall 14" with icon "h14" and hall "14",
        // and position 13 is "Town Hall 1".
        for( int i=14; i>=1; i-- ){
            TownHall rec = new TownHall();
            rec.setName("Town Hall " + i);
            rec.setIcon("h"+i);
            rec.setHall(Integer.toString(i));
            mData.add( rec );
        }
    }

    /**
     * position is final because the anonymous listeners read it later to pick the hall value. This
     * activity is not finished, so Back from MainActivity returns to the grid.
     */
    public void viewContent(final int position){
        AdsConfig.setAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent( TownHallListActivity.this, MainActivity.class);
                intent.putExtra("town_hall", mData.get(position).getHall());
                startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {

                // Each fallback builds a new Facebook interstitial from the id SplashActivity
                // stored, not the one preloaded into AdsConfig.
                final InterstitialAd fbinterstitialAd = new InterstitialAd(TownHallListActivity.this, SplashActivity.ads_fbinter);
                fbinterstitialAd.loadAd(fbinterstitialAd.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        Intent intent = new Intent( TownHallListActivity.this, MainActivity.class);
                        intent.putExtra("town_hall", mData.get(position).getHall());
                        startActivity(intent);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        // The ad is shown as soon as it loads; MainActivity opens on dismissal, or
                        // on a load error without any ad.
                        if (fbinterstitialAd.isAdLoaded()) {
                            fbinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        Intent intent = new Intent( TownHallListActivity.this, MainActivity.class);
                        intent.putExtra("town_hall", mData.get(position).getHall());
                        startActivity(intent);
                    }
                }).build());

            }
        });

    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the screen closes only through these two
        // interstitial callbacks.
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
