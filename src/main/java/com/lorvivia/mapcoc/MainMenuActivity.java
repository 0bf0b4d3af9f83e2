/*
 * Shows the app's main menu as a grid of eight fixed entries and sends each selection through an
 * interstitial ad before opening the matching screen. onCreate sets up the toolbar and fills mData
 * with generateMenuData. It hands that list to MainMenuAdapter and starts the banner chain when
 * AdsConfig reports a connection. The adapter calls back into viewContent with the tapped entry,
 * which stores its id in mMode and picks the target activity by that id. Navigation happens inside
 * ad callbacks: an AdMob interstitial is tried first and a Facebook interstitial if that fails,
 * and the target starts when an ad closes or the Facebook ad errors.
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

public class MainMenuActivity extends MasterActivity {
    TextView mTitleText;
    /**
     * Id of the entry last passed to viewContent; it starts empty and is overwritten on every
     * selection, so it only reflects the latest tap.
     */
    private String mMode = "";
    /**
     * Banner containers for the two ad networks; loadBannerAd hides whichever one it is not
     * filling, and both are null until onCreate looks them up.
     */
    RelativeLayout ad_admob;
    NativeAdLayout ad_fb;

    /**
     * generateMenuData builds this list and MainMenuAdapter keeps a reference to the same list, so
     * the grid shows entries in the order they are added there.
     */
    private MainMenuAdapter mAdapter;
    private GridView mGridView;
    private ArrayList<MainMenu> mData;

    /**
     * Installs MultiDex as soon as the base context is attached, before onCreate runs, so classes
     * in secondary dex files can be loaded on platforms without native multidex support.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Builds the screen in a fixed order: layout and toolbar, status bar colour, menu data,
     * adapter, then the ad views and banner. generateMenuData must run before the adapter is
     * created because mData is null until then, and the ad views must be found before loadBannerAd
     * touches them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Uses the AppCompat back-arrow drawable as the navigation icon; without the listener set
        // next, the icon would show but a tap would do nothing.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle navigation icon press
                onBackPressed();
            }
        });
        // Initialize the toolbar title text
        mTitleText = toolbar.findViewById(R.id.toolbar_title);

        // Initialize the grid view
        mGridView = (GridView) findViewById(R.id.list);

        // Remove the title in the action bar.
        getSupportActionBar().setTitle("");

        // setStatusBarColor exists only from API 21, hence the version check; the flag makes the
        // window draw the system bar backgrounds itself, which the colour needs in order to take
        // effect. On older devices the status bar keeps the theme's look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        generateMenuData();

        // Set up adapter and associate with the grid view.
        mAdapter = new MainMenuAdapter(this, mData);
        // The adapter is given this activity as its context because its click handlers cast that
        // context back to MainMenuActivity to call viewContent.
        mGridView.setAdapter(mAdapter);
        ad_admob = (RelativeLayout) findViewById(R.id.ad_admob);
        ad_fb = (NativeAdLayout) findViewById(R.id.ad_fb);
        // Banners are requested only when AdsConfig reports a connection, and the chain always
        // starts with the Facebook native banner (first flag true, second false).
        if (AdsConfig.isConnected()) {
            loadBannerAd(true, false);
        }

    }

    /**
     * Tries one ad network per call and moves down a fixed chain through the listeners: Facebook
     * native banner, then AdMob banner, then nothing. For example, loadBannerAd(true, false) hides
     * the AdMob box and requests the Facebook banner. Its onError calls loadBannerAd(false, true),
     * which hides the Facebook box and adds an AdMob banner. That banner's failure calls
     * loadBannerAd(false, false), which matches neither branch and returns. Any exception thrown
     * while setting up either ad hides the AdMob container.
     */
    private void loadBannerAd(boolean ad_fb_show, boolean ad_admob_show) {
        try {
            if (ad_fb_show) {
                // The AdMob box is hidden first so that only the Facebook layout takes space while
                // its native banner loads.
                ad_admob.setVisibility(View.GONE);
                AdsConfig.setFbNativeBanner(this, ad_fb, new NativeAdListener() {
                    // onMediaDownloaded, onAdLoaded, onAdClicked and onLoggingImpression do
                    // nothing; only an error changes what is shown.
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The chain cannot loop: this call passes false for Facebook, and the
                        // AdMob failure handler below passes false for both.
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
            } else {
                if (ad_admob_show) {
                    ad_fb.setVisibility(View.GONE);
                    ad_admob.setVisibility(View.VISIBLE);
                    // The banner view built by AdsConfig.setAdmobBanner is added as a child of the
                    // container made visible just above.
                    ad_admob.addView(AdsConfig.setAdmobBanner(this, new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // An AdMob failure ends the chain, because with both flags false the
                            // next call does nothing.
                            loadBannerAd(false, false);
                        }
                    }));
                }
            }
        } catch (Exception e) {
            // A setup failure on either branch hides the AdMob container; the Facebook container
            // keeps whatever visibility it had.
            ad_admob.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds mData from scratch with eight entries, each with an id, a label and a drawable. The
     * ids are the keys viewContent compares against, so a new entry needs a matching branch there,
     * or it falls to that method's final else branch.
     */
    private void generateMenuData() {
        MainMenu c;
        mData = new ArrayList<MainMenu>();
        // A fresh MainMenu is created per entry because the list stores references; reusing one
        // object would leave every slot showing the last values set.
        c = new MainMenu();
        c.setId("base");
        c.setTitle("Top Maps");
        c.setImage(R.drawable.ic_m_top_base);
        mData.add(c);
        c = new MainMenu();
        c.setId("builder");
        c.setTitle("Builder Base");
        c.setImage(R.drawable.ic_m_builder_base);
        mData.add(c);
        c = new MainMenu();
        c.setId("funny");
        c.setTitle("Funny Layouts");
        c.setImage(R.drawable.ic_m_funny);
        mData.add(c);
        // Id "gems" maps to GemsCategoryActivity in viewContent, not to
        // GemsCalculationModeActivity, which only the final else branch there opens.
        c = new MainMenu();
        c.setId("gems");
        c.setTitle("Gems Tips");
        c.setImage(R.drawable.ic_m_free_gems);
        mData.add(c);
        c = new MainMenu();
        c.setId("guide");
        c.setTitle("News & Guide");
        c.setImage(R.drawable.ic_m_guide);
        mData.add(c);
        c = new MainMenu();
        c.setId("video");
        c.setTitle("Videos");
        c.setImage(R.drawable.ic_m_video);
        mData.add(c);
        c = new MainMenu();
        c.setId("combo");
        c.setTitle("Army Compositions");
        c.setImage(R.drawable.ic_m_troops);
        mData.add(c);
        c = new MainMenu();
        c.setId("xp");
        c.setTitle("XP Calculator");
        c.setImage(R.drawable.ic_m_xp);
        mData.add(c);
    }

    /**
     * Maps the entry's id to a target activity but never starts it directly; every start happens
     * inside an ad callback. Each branch follows the same sequence. It requests an AdMob
     * interstitial through AdsConfig and starts the target when that ad closes. If the AdMob ad
     * fails to load, the branch builds a Facebook InterstitialAd with the placement id in
     * SplashActivity.ads_fbinter and shows it once loaded. The target then starts when that ad is
     * dismissed or reports an error.
     */
    public void viewContent(MainMenu content) {
        // equals is called on the stored id, so the entry passed in must have a non-null id.
        mMode = content.getId();
        if (mMode.equals("gems")) {
            // If neither onAdClosed nor onAdFailedToLoad is ever called on this listener, no
            // screen opens for this tap.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Starting the target only after the ad closes keeps the ad in front until the
                    // user dismisses it.
                    startActivity(new Intent(MainMenuActivity.this, GemsCategoryActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A new Facebook interstitial is created for each AdMob failure and held only
                    // in this final local, which the inner listener captures to check isAdLoaded
                    // and call show.
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // An error from the Facebook ad still opens the
                                            // target, so a failure on both networks does not block
                                            // navigation.
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, GemsCategoryActivity.class));
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            super.onAdLoaded(ad);
                                            // show is called only after isAdLoaded confirms the ad
                                            // is ready; if it reports false, nothing is shown and
                                            // this listener starts no activity.
                                            if (fbinterstitialAd.isAdLoaded()) {
                                                fbinterstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            // Dismissing the shown Facebook ad opens the same
                                            // target as the error path above.
                                            startActivity(new Intent(MainMenuActivity.this, GemsCategoryActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("guide")) {
            // "guide" runs the same AdMob-then-Facebook sequence with GuideCategoryActivity as the
            // target in all three places a start occurs.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, GuideCategoryActivity.class));
                }

                // errorCode is not inspected; any AdMob load failure switches to the Facebook
                // interstitial.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, GuideCategoryActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, GuideCategoryActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("base")) {
            // "base", labelled Top Maps in generateMenuData, opens TownHallListActivity from the
            // same three callbacks.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, TownHallListActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // SplashActivity.ads_fbinter is read at the moment AdMob fails, so whatever
                    // value it holds then is the placement id used.
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, TownHallListActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, TownHallListActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("builder")) {
            // "builder" opens BuilderBaseCategoryActivity through the same ad sequence.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, BuilderBaseCategoryActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    // The listener is attached through
                    // buildLoadAdConfig().withAdListener(...).build(), so it is registered before
                    // loading begins and receives the load result.
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, BuilderBaseCategoryActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, BuilderBaseCategoryActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("video")) {
            // "video" opens VideoCategoryActivity through the same ad sequence.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, VideoCategoryActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, VideoCategoryActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, VideoCategoryActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("combo")) {
            // "combo", labelled Army Compositions, opens ComboActivity through the same ad
            // sequence.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, ComboActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, ComboActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, ComboActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("xp")) {
            // "xp" opens XPCalculatorActivity through the same ad sequence.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, XPCalculatorActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, XPCalculatorActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, XPCalculatorActivity.class));
                                        }
                                    }).build());
                }
            });
        } else if (mMode.equals("funny")) {
            // "funny" opens FunnyLayoutActivity through the same ad sequence.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, FunnyLayoutActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, FunnyLayoutActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, FunnyLayoutActivity.class));
                                        }
                                    }).build());
                }
            });
        } else {
            // Fallback for ids that no branch above matches. Every id that generateMenuData adds
            // has its own branch, so from this grid the fallback is reached only by an entry whose
            // id differs from those eight.
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(MainMenuActivity.this, GemsCalculationModeActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(MainMenuActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            startActivity(new Intent(MainMenuActivity.this, GemsCalculationModeActivity.class));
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
                                            startActivity(new Intent(MainMenuActivity.this, GemsCalculationModeActivity.class));
                                        }
                                    }).build());
                }
            });
        }

    }

}
