/*
 * Lists gem tip titles as a tappable list and opens a detail screen for the chosen tip, with a
 * banner ad below. loadData splits the fixed mGuide string on "#" into 24 GemsGuide items,
 * deriving each id from its title, and hands them to GemsGuideAdapter. The adapter calls viewData
 * on a row tap, which stores the item's id and title and passes them to GemsGuideDetailActivity as
 * "id" and "title" extras. Banner ads try Facebook first and fall back to AdMob; back waits on an
 * interstitial.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GemsGuideActivity extends MasterActivity {
	RelativeLayout ad_admob;
	NativeAdLayout ad_fb;

	private ArrayList<GemsGuide> mGuideList;

	private GemsGuideAdapter mAdapter;

	private TextView mTitleText;
	private ListView mListView;
	private String mId, mTitle;
	/**
	 * Titles separated by "#"; their order here is the display order in the list.
	 */
	private final String mGuide = "Bigger Coffers#Get those Goblins!#Bigger & Better#Nice and Tidy#Release the Beasts#Gold Grab#Elixir Escapade#Sweet Victory!#Empire Builder#Wall Buster#Humiliator#Union Buster#Conqueror#Unbreakable#Friend in Need#Mortar Mauler#Heroic Heist#League All-Star#X-Bow Exterminator#Firefighter#War Hero#Treasurer#Anti-Artillery#Sharing is Caring";
	private final String mCategory = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gems_guide);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mListView = (ListView) findViewById(R.id.list);
		getSupportActionBar().setTitle("");
		mTitleText.setText("Gems Tips");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}
		// loadData runs before the ad views are looked up, so the list fills whether or not an ad
		// loads.
		loadData();
		ad_admob = findViewById(R.id.ad_admob);
		ad_fb = findViewById(R.id.ad_fb);
		if (AdsConfig.isConnected())
		{
			// Arguments are (fb, admob): the Facebook native banner is tried first.
			loadBannerAd(true,false);
		}
	}
	private void loadBannerAd(boolean fb, boolean admob){
		try {
			if (fb) {
				ad_admob.setVisibility(View.GONE);
				AdsConfig.setFbNativeBanner(GemsGuideActivity.this, ad_fb, new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError adError) {
						// On a Facebook error the AdMob banner is tried next; an AdMob failure
						// then calls with both flags false, which does nothing.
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
			} else if (admob) {
				ad_fb.setVisibility(View.GONE);
				ad_admob.setVisibility(View.VISIBLE);
				AdView adview = AdsConfig.setAdmobBanner(GemsGuideActivity.this, new AdListener(){
					@Override
					public void onAdFailedToLoad(int errorCode) {
						loadBannerAd(false, false);
					}
				});
				// The banner view built by AdsConfig goes into ad_admob; its load result arrives
				// later through the listener above.
				ad_admob.addView(adview);
			}
		}catch (Exception e){
			ad_admob.setVisibility(View.GONE);
		}
	}
	/**
	 * position is not used; only the tapped item's id and title are passed on.
	 */
	public void viewData(GemsGuide gemsGuide, int position) {
		mId = gemsGuide.getId();
		mTitle = gemsGuide.getTitle();
		viewContent();
	}


	public void viewContent(){
		// mId and mTitle are set by viewData first; for "Bigger & Better" the extras are id
		// "bigger_better" and that title.
		Intent intent = new Intent(GemsGuideActivity.this, GemsGuideDetailActivity.class);
		intent.putExtra("id", mId);
		intent.putExtra("title", mTitle);
		startActivity(intent);
	}

	private void loadData() {
		mGuideList = new ArrayList<>();
		for (String valueTitle : mGuide.split("#")) {
			GemsGuide gemsGuide = new GemsGuide();
			gemsGuide.setId(getIdFromTitle(valueTitle));
			gemsGuide.setTitle(valueTitle);
			mGuideList.add(gemsGuide);
		}
		mAdapter = new GemsGuideAdapter(this, mGuideList);
		mListView.setAdapter(mAdapter);
	}
	/**
	 * Spaces become underscores, listed punctuation is dropped, hyphens become underscores, double
	 * underscores collapse, then all is lowercased. Example: "Bigger & Better" becomes
	 * "Bigger_&_Better", then "Bigger__Better", then "bigger_better"; "X-Bow Exterminator" gives
	 * "x_bow_exterminator".
	 */
	private String getIdFromTitle(String title)
	{
		title = title.replace(" ", "_");
		title = title.replace("'", "");
		title = title.replace("&", "");
		title = title.replace("/", "");
		title = title.replace(".", "");
		title = title.replace("!", "");
		title = title.replace("-", "_");
		// Needed because removing "&" leaves an underscore on each side of the gap.
		title = title.replace("__", "_");
		return title.toLowerCase();
	}
	@Override
	public void attachBaseContext (Context base){
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	@Override
	public void onBackPressed() {
		// The screen finishes only after the listener reports the interstitial closed or failed to
		// load.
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
