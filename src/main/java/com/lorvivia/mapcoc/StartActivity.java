/*
 * Home menu that routes to the app's sections and asks once for a store rating. Every button and
 * its matching image set mMode to the same key and call showInterstitial, which only calls
 * viewContent to start the activity for that key. onResume steps a saved "showRate" preference so
 * the rating dialog appears on the second resume only. Creation also relaxes the main thread's
 * StrictMode policy, tints the status bar, and reads a stored Firebase registration id into
 * mDeviceId for logging.
 */
package com.lorvivia.mapcoc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

public class StartActivity extends AppCompatActivity {
	private static final String TAG = "StartActivity";
	private TextView mPrivacyPolicyText;
	private String mDeviceId = "";
	private final String mIsSaved = "";
	private final boolean mIsShowRate = false;
    private LinearLayout mGuideLayout;
    private LinearLayout mBaseLayout;
    /**
     * Section key read by viewContent. Each click handler writes it just before calling
     * showInterstitial, so the screen opened is the one last tapped; the initial empty value would
     * go to the default screen.
     */
    public String mMode = "";
    private TextView mTitleText;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Button mGuideButton;
    private Button mBaseButton;
    private Button mGemsButton;
    private Button mXPButton;
    private ImageView mBaseImage;
    private ImageView mGuideImage;
    private ImageView mGemsImage;
    private ImageView mXPImage;
    private ImageView mComboImage;
    private Button mComboButton;
    private ImageView mVideoImage;
    private Button mVideoButton;
    private ImageView mFunnyImage;
    private Button mFunnyButton;
    private ImageView mBuilderBaseImage;
    private Button mBuilderBaseButton;
	/**
	 * Last value read from the "showRate" preference; this class writes "1" on the first resume
	 * and "2" after showing the dialog.
	 */
	private String mShowRate = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// permitAll turns off StrictMode checks for the calling main thread, so disk or network
		// work on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.activity_game);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

        mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mGuideButton = (Button) findViewById(R.id.guide);
        mBaseButton = (Button) findViewById(R.id.base);
        mBaseImage = (ImageView) findViewById(R.id.baseImage);
        mGuideImage = (ImageView) findViewById(R.id.guideImage);
        mGemsImage = (ImageView) findViewById(R.id.gemsImage);
        mGemsButton = (Button) findViewById(R.id.gems);
        mXPButton = (Button) findViewById(R.id.xp);
        mXPImage = (ImageView) findViewById(R.id.xpImage);
        mComboImage = (ImageView) findViewById(R.id.comboImage);
        mComboButton = (Button) findViewById(R.id.combo);
        mVideoImage = (ImageView) findViewById(R.id.videoImage);
        mVideoButton = (Button) findViewById(R.id.video);
        mFunnyImage = (ImageView) findViewById(R.id.funnyImage);
        mFunnyButton = (Button) findViewById(R.id.funny);
        mBuilderBaseImage = (ImageView) findViewById(R.id.builderImage);
        mBuilderBaseButton = (Button) findViewById(R.id.builder);
        mPrivacyPolicyText = (TextView) findViewById(R.id.privacy);

        // The default title is blanked so the visible text comes from the toolbar's own TextView.
        getSupportActionBar().setTitle("");

        mTitleText.setText("CoC Maps & Guide");

		mPrivacyPolicyText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// ACTION_VIEW hands the policy page to whichever app handles web links.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy-site.example/map-coc-policy/privacy_policy.html")));
			}
		});

        // Buttons and images are wired in pairs to the same key. A new section needs a new pair
        // here plus a branch in viewContent.
        mBaseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "base";


                showInterstitial();

            }
        });

        mGuideButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "guide";


                showInterstitial();

            }
        });

        mComboButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
				mMode = "combo";


                showInterstitial();

            }
        });

        mVideoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
				mMode = "video";


                showInterstitial();

            }
        });

        mGemsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "gems";


                showInterstitial();

            }
        });

        mXPButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "xp";

                showInterstitial();

            }
        });

        mFunnyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "funny";

                showInterstitial();

            }
        });

        mBuilderBaseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "builder";

                showInterstitial();

            }
        });

        mBaseImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "base";


                showInterstitial();

            }
        });

        mGuideImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "guide";


                showInterstitial();

            }
        });

        mGemsImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "gems";


                showInterstitial();

            }
        });

        mVideoImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "video";


                showInterstitial();

            }
        });

        mXPImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "xp";

                showInterstitial();

            }
        });

        mComboImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "combo";

                showInterstitial();

            }
        });

        mFunnyImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "funny";

                showInterstitial();

            }
        });

        mBuilderBaseImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMode = "builder";

                showInterstitial();

            }
        });



		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}

		registerFirebaseRegId();

	}

	/**
	 * Both buttons dismiss the dialog first; Rate then opens the store page for the fixed package
	 * name through openApp. When the dialog appears is decided only in onResume.
	 */
	private void showRatingDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_rating);
		dialog.setTitle("Rate Us");

		dialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				openApp(StartActivity.this, "mapcoc.clashofclans.cocbaseslayout.mapsmaster.clashofclansbaselayouts");
			}
		});

		dialog.show();
	}

	/**
	 * Maps mMode to a target screen by string comparison. "funny", the initial empty value and any
	 * unknown key all fall through to FunnyLayoutActivity. The new screen starts on top of this
	 * one, which stays in the back stack.
	 */
	private void viewContent() {
		if (mMode.equals("gems")) {
			startActivity(new Intent(this, GemsCategoryActivity.class));
		} else if (mMode.equals("guide")) {
			startActivity(new Intent(this, GuideCategoryActivity.class));
		} else if (mMode.equals("base")) {
			startActivity(new Intent(this, MainActivity.class));
		} else if (mMode.equals("video")) {
			startActivity(new Intent(this, VideoCategoryActivity.class));
		} else if (mMode.equals("combo")) {
			startActivity(new Intent(this, ComboActivity.class));
		} else if (mMode.equals("xp")) {
			startActivity(new Intent(this, XPCalculatorActivity.class));
		} else if (mMode.equals("builder")) {
            startActivity(new Intent(this, BuilderBaseCategoryActivity.class));
        } else {
			startActivity(new Intent(this, FunnyLayoutActivity.class));
		}
	}

    /**
     * Shows no ad itself; it only forwards to viewContent.
     */
    public void showInterstitial() {
        viewContent();
    }

	// Open app store by package name
	public void openApp(Context context, String packageName) {
		// The market: URI needs an installed store app to handle it. If no activity can,
		// startActivity throws ActivityNotFoundException and the https listing opens instead.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	private void registerFirebaseRegId() {
		// Reads "regId" from the private "ah_firebase" preferences. When the key is absent, the
		// default null is stored and the log line shows null.
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		mDeviceId = sharedPreferences.getString("regId", null);
		Log.e(TAG, "Firebase reg id: " + mDeviceId);
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs on first display and on every return from a section screen, so each return
		// can advance this value.
		mShowRate = Utils.getPrefValue("showRate", StartActivity.this);

		// First visit marks the rating as pending; the next one shows the dialog once
		if (mShowRate.equals("0") || mShowRate.equals("")) {
			Utils.savePrefValue("showRate", "1", StartActivity.this);
		} else if (mShowRate.equals("1")) {
			showRatingDialog();
			// Once "2" is saved, neither branch matches again, so the dialog appears only once
			// unless the preference is reset.
			Utils.savePrefValue("showRate", "2", StartActivity.this);
		}
	}

	public boolean isNetworkConnected() {
		// Returns true whenever an active NetworkInfo exists, without checking whether it is
		// actually connected. getActiveNetworkInfo returns null when there is no default network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install loads the secondary dex files on platforms without native multidex
		// support.
		MultiDex.install(this);
	}
}
