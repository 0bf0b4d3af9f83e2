/*
 * Presents a Builder Base menu screen with three entries (guide, video, builder), each reachable
 * from a button or its image, plus a native ad slot. A tap stores the choice in mMode and calls
 * viewContent, which hands AdsConfig an AdMob interstitial listener and opens the matching screen
 * when that ad closes. If the AdMob ad fails to load, a Facebook interstitial is tried, and the
 * screen opens when it is dismissed or errors. The native slot uses a similar chain: onCreate
 * starts an AdMob native load through refreshAd, a failure switches the slot to a Facebook native
 * ad, and that ad's error hides the ad area. nativeAd holds the current AdMob native ad so it can
 * be destroyed when replaced and in onDestroy.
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
import android.widget.ImageView;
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

public class BuilderBaseCategoryActivity extends MasterActivity {

    /**
     * Written by each click listener just before viewContent reads it. Only "guide", "video" and
     * "builder" select a destination; any other value, including the empty start value, matches no
     * branch, so viewContent then does nothing.
     */
    public String mMode = "";
    private Button mGuideButton, mVideoButton, mBuilderBaseButton;
    private ImageView mGuideImage,mVideoImage,mBuilderBaseImage;
    private TextView mTitleText;

    /**
     * nativeView hosts the inflated AdMob native view and native_ad_container the Facebook one.
     * rl_ads is the ad area that gets hidden when the Facebook fallback errors or when
     * showSequenceAd throws.
     */
    RelativeLayout nativeView ,rl_ads;
    NativeAdLayout native_ad_container;
    /**
     * Latest AdMob native ad placed in nativeView; null until the first load succeeds. It is
     * retained so it can be destroyed before a newer ad replaces it and again in onDestroy.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Wires the toolbar and the six click targets, colours the status bar, then starts the native
     * ad chain only if AdsConfig reports a connection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder_base_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Back navigation finishes this activity, returning to whichever screen is below it in the
        // task.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleText = toolbar.findViewById(R.id.toolbar_title);

        mGuideButton = findViewById(R.id.guide);
        mGuideImage = findViewById(R.id.guideImage);
        mVideoImage = findViewById(R.id.videoImage);
        mVideoButton = findViewById(R.id.video);
        mBuilderBaseImage = findViewById(R.id.builderImage);
        mBuilderBaseButton = findViewById(R.id.builder);

        // The action bar title is blanked so that only the custom toolbar_title text shows, rather
        // than two titles.
        getSupportActionBar().setTitle("");
        mTitleText.setText("Builder Base");

        // Each button and its image set the same mode, so tapping either the label or the picture
        // of an entry leads to the same screen.
        mGuideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "guide";
                viewContent();
            }
        });

        mVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "video";
                viewContent();
            }
        });

        mBuilderBaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "builder";
                viewContent();
            }
        });

        mGuideImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "guide";
                viewContent();
            }
        });

        mVideoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "video";
                viewContent();
            }
        });

        mBuilderBaseImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "builder";
                viewContent();
            }
        });
        // setStatusBarColor exists only from Lollipop on, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        nativeView = findViewById(R.id.nativeView);
        native_ad_container = findViewById(R.id.native_ad_container);
        rl_ads = findViewById(R.id.rl_ads);
        // AdMob is requested first with (true, false); Facebook is reached only as a fallback from
        // refreshAd's failure callback. Offline, no ad load starts and the ad views keep their
        // layout visibility.
        if (AdsConfig.isConnected()) showSequenceAd(true, false);
        else
            Toast.makeText(this, "Please Connect to Internet...!", Toast.LENGTH_SHORT).show();

    }

    /**
     * The flags pick the network: admob_flag wins if both are true, and with both false nothing
     * inside the try runs. Any exception from view calls or AdsConfig is swallowed by hiding
     * rl_ads, so the screen stays usable without an ad.
     */
    private void showSequenceAd(boolean admob_flag, boolean fb_flag) {
        try {
            if (admob_flag) {
                // Only one of the two containers is visible at a time, matching the network
                // currently being tried.
                nativeView.setVisibility(View.VISIBLE);
                native_ad_container.setVisibility(View.GONE);
                refreshAd();

            } else if (fb_flag) {
                nativeView.setVisibility(View.GONE);
                native_ad_container.setVisibility(View.VISIBLE);
                AdsConfig.setFbNative(BuilderBaseCategoryActivity.this, native_ad_container, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // With both flags false this call changes nothing, so the effective result
                        // is hiding rl_ads: the chain ends with no ad shown.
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

    /**
     * Builds an AdLoader for the unit id held in SplashActivity.ads_native. Results arrive later
     * through the listeners registered here, not as a return value.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.ads_native);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroy the previously shown ad before replacing it.
                        if (nativeAd != null) {
                            // Destroying the old ad before dropping the reference releases its
                            // resources; after the assignment below it could no longer be reached.
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;

                        // Looks up the same view as the nativeView field by id.
                        RelativeLayout frameLayout = findViewById(R.id.nativeView);
                        UnifiedNativeAdView adView;

                        // Inflated with a null parent because the view is attached explicitly
                        // below; removeAllViews first keeps exactly one ad view in the container
                        // across reloads.
                        adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.nativeads_admob, null);
                        AdsConfig.populateUnifiedNativeAdView(unifiedNativeAd, adView);      ///Populate it
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);


                    }
                });

        // Default video options, passed on so native ads with video use the SDK defaults.
        VideoOptions videoOptions =
                new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    // A failed AdMob load switches the slot to the Facebook native ad via
                    // showSequenceAd(false, true); the log line only records the failure.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Fall back to the Facebook native ad.
                        showSequenceAd(false, true);
                        Log.v("fail", "fail");
                    }
                })
                .build();

        // Starts the asynchronous load; everything after this happens in the callbacks above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Releases the retained native ad when the activity ends; replacements during its life are
     * destroyed in the load callback instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Navigation happens only inside ad callbacks, so the destination opens after the interstitial
     * closes or after both networks fail. Example: tap Video, AdMob reports onAdFailedToLoad,
     * Facebook loads and shows, and its dismissal starts VideoActivity; if Facebook also errors,
     * onError starts VideoActivity directly.
     */
    private void viewContent() {
        if (mMode.equals("builder")) {
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // A new Facebook interstitial is created for each AdMob failure, using the
                    // unit id in SplashActivity.ads_fbinter. It is final so the listener can call
                    // isAdLoaded and show on it.
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(BuilderBaseCategoryActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            // On a Facebook error the user still reaches
                                            // BuilderBaseActivity, just without an ad.
                                            Intent i = new Intent(BuilderBaseCategoryActivity.this, BuilderBaseActivity.class);
                                            startActivity(i);
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            super.onAdLoaded(ad);
                                            // The ad is shown only once the SDK confirms it is
                                            // loaded; BuilderBaseActivity then opens from
                                            // onInterstitialDismissed.
                                            if (fbinterstitialAd.isAdLoaded()) {
                                                fbinterstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            Intent i = new Intent(BuilderBaseCategoryActivity.this, BuilderBaseActivity.class);
                                            startActivity(i);
                                        }
                                    })
                                    .build()
                    );
                }

                @Override
                public void onAdClosed() {
                    // AdMob path: the destination opens when the user closes the interstitial.
                    Intent i = new Intent(BuilderBaseCategoryActivity.this, BuilderBaseActivity.class);
                    startActivity(i);
                }
            });

        } else if (mMode.equals("guide")) {
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Same fallback as the builder branch, differing only in the destination
                    // GuideActivity.
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(BuilderBaseCategoryActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            Intent i = new Intent(BuilderBaseCategoryActivity.this, GuideActivity.class);
                                            // GuideActivity receives category "builder" on every
                                            // path, so it can tell which section's guide was
                                            // requested.
                                            i.putExtra("category", "builder");
                                            startActivity(i);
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
                                            Intent i = new Intent(BuilderBaseCategoryActivity.this, GuideActivity.class);
                                            i.putExtra("category", "builder");
                                            startActivity(i);
                                        }
                                    })
                                    .build()
                    );
                }

                @Override
                public void onAdClosed() {
                    // The extra is repeated here because this intent is built separately from the
                    // Facebook paths.
                    Intent i = new Intent(BuilderBaseCategoryActivity.this, GuideActivity.class);
                    i.putExtra("category", "builder");
                    startActivity(i);
                }
            });

        } else if (mMode.equals("video")) {
            AdsConfig.setAdmobInterstitial(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Same fallback again, with VideoActivity as the destination; no extra is
                    // passed.
                    final InterstitialAd fbinterstitialAd = new InterstitialAd(BuilderBaseCategoryActivity.this, SplashActivity.ads_fbinter);
                    fbinterstitialAd.loadAd(
                            fbinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                            Intent i = new Intent(BuilderBaseCategoryActivity.this, VideoActivity.class);
                                            startActivity(i);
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
                                            Intent i = new Intent(BuilderBaseCategoryActivity.this, VideoActivity.class);
                                            startActivity(i);
                                        }
                                    })
                                    .build()
                    );
                }

                @Override
                public void onAdClosed() {
                    // AdMob close path for the video entry.
                    Intent i = new Intent(BuilderBaseCategoryActivity.this, VideoActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Only delegates to the superclass; no ad refresh happens on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * MultiDex.install runs after super.attachBaseContext so the base context exists; it lets
     * classes stored in secondary dex files load on platforms without native multidex support.
     */
    @Override
    public void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        MultiDex.install(this);
    }
}
