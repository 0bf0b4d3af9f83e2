package com.lorvivia.mapcoc.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorvivia.mapcoc.R;
import com.lorvivia.mapcoc.SplashActivity;

/**
 * Ad glue shared by the screens. SplashActivity preloads the two interstitials into the static
 * fields; the ad unit ids come from SplashActivity's fields.
 */
public class AdsConfig {
    public static InterstitialAd mFBInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd mAdmobInterstitialAd;
    private static Context mContext;

    /**
     * Keeps the application context for isConnected. Every screen but the splash calls it.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True when the active network is connected, as the screens' isNetworkConnected() tells it.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows the preloaded AdMob interstitial with this listener. When none is loaded the listener
     * is told at once, so the caller's fallback runs.
     */
    public static void setAdmobInterstitial(AdListener listener) {
        if (mAdmobInterstitialAd != null && mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.setAdListener(listener);
            mAdmobInterstitialAd.show();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static AdView setAdmobBanner(Context context, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(SplashActivity.ads_banner);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public static void setFbNativeBanner(Context context, NativeAdLayout container, NativeAdListener listener) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, SplashActivity.ads_fbnbanner);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    public static void setFbNative(Context context, NativeAdLayout container, NativeAdListener listener) {
        NativeAd nativeAd = new NativeAd(context, SplashActivity.ads_fbnative);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Fills the views of nativeads_admob from the ad and hands the ad to its view.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
}
