/*
 * Shows one guide received through intent extras: the title goes in the toolbar and the heading,
 * the HTML body goes in a WebView with JavaScript enabled, and a header image is fetched with
 * Picasso from a fixed upload path plus the image name. With a connection, a banner chain runs: a
 * Facebook native banner first, an AdMob banner if that errors, and nothing after a second
 * failure. Back navigation finishes the activity from an AdMob interstitial callback.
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
import android.webkit.WebView;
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
import com.squareup.picasso.Picasso;

public class GuideDetailActivity extends MasterActivity {

	private String mTitle;
	private String mContent;
	/**
	 * The empty default is replaced in onCreate by the "image" extra, which is null when the extra
	 * is absent.
	 */
	private String mImage = "";
	private TextView mTitleText;
	private TextView mGuideTitleText;
	private WebView mGuideContentText;
	private ImageView mImageView;

	RelativeLayout ad_admob;
	NativeAdLayout ad_fb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_detail);

		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		mContent = intent.getStringExtra("content");
		mImage = intent.getStringExtra("image");

		Toolbar actionbar = findViewById(R.id.toolbar);
		setSupportActionBar(actionbar);
		actionbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		actionbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(Color.BLACK);
		}


		mTitleText = actionbar.findViewById(R.id.toolbar_title);
		mGuideTitleText = (TextView) findViewById(R.id.title);
		mGuideContentText = (WebView) findViewById(R.id.content);
		mImageView = (ImageView) findViewById(R.id.image);

		getSupportActionBar().setTitle("");

		mTitleText.setText(mTitle);
		mGuideTitleText.setText(mTitle);
		mGuideContentText.getSettings().setJavaScriptEnabled(true);
		// Empty base and history URLs; the extra's string is rendered directly as UTF-8 HTML.
		mGuideContentText.loadDataWithBaseURL("", mContent, "text/html", "UTF-8", "");
		
		// The image name from the intent is appended to the fixed path unchanged.
		Picasso
		  .get()
		  .load("http://content.example/img/uploads/guides/" + mImage)
		  .into(mImageView);


		ad_admob = (RelativeLayout) findViewById(R.id.ad_admob);
		ad_fb = (NativeAdLayout) findViewById(R.id.ad_fb);

		if (AdsConfig.isConnected()) {
			loadBannerAd(true, false);
		}

	}

	// First step shows the Facebook native banner, second step falls back to the AdMob banner
	private void loadBannerAd(boolean useFb, boolean useAdmob) {

		// An exception on either step hides only the AdMob container.
		try {
			if (useFb) {
				// The AdMob container is hidden while the Facebook banner is tried; ad_fb keeps
				// its layout visibility.
				ad_admob.setVisibility(View.GONE);
				AdsConfig.setFbNativeBanner(GuideDetailActivity.this, ad_fb, new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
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

				// AdsConfig.setAdmobBanner returns a view that is added to ad_admob; if it fails,
				// the call with (false, false) matches neither branch and the chain stops.
				ad_admob.addView(AdsConfig.setAdmobBanner(GuideDetailActivity.this, new AdListener() {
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
	

	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the screen closes only through finish() in the AdMob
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
