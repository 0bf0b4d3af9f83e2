/*
 * Shows the builder base layouts for one hall level in a list, with a drawer for switching levels
 * and an interstitial ad before a layout's detail screen opens. onCreate wires the views and calls
 * processData, which checks connectivity and starts GetDataTask. The task fetches JSON for mHall
 * on a background thread and fills mDataList through getData, then onPostExecute hands the list to
 * BuilderBaseAdapter or shows the retry layout. Drawer list taps and navigation items change mHall
 * before calling processData, while the reload button refetches the current mHall. A row's button
 * in the adapter calls back into viewData, which opens the detail activity once the ad flow ends.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;

import com.lorvivia.mapcoc.ads.AdsConfig;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuilderBaseActivity extends MasterActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  public static final String LOG_TAG = "BuilderBaseActivity";
  NavigationView navigationView;
  ListView mDrawerListView;
  /**
   * Holds the drawer entries built by populateTownHallData, ordered from MAX_BUILDER_HALL down to
   * 1, so list position 0 is the highest hall.
   */
  ArrayList<TownHall> mTownHallList;
  //list grid view
  private ListView mGridView;
  //API services
  APIService mAPIService;
  ProgressBar mProgress;
  //data from request
  public ArrayList<BuilderBase> mDataList;
  Button mReloadButton;
  //data for one detail
  public BuilderBase mMap;

  /**
   * Sets the highest builder hall level. Both the number of drawer rows and the first hall fetched
   * derive from it.
   */
  private static final int MAX_BUILDER_HALL = 9;

  /**
   * Kept as a string because it goes straight into the request path and the toolbar title. It
   * starts at "9", taken from MAX_BUILDER_HALL.
   */
  String mHall = String.valueOf(MAX_BUILDER_HALL);

  /**
   * Recreated rather than updated each time loadData or loadUI runs.
   */
  private BuilderBaseAdapter mAdapter;
  private TextView mTitleText;
  private Button mRetryButton;
  /**
   * Shown when there is no network or when a fetch fails, and hidden again when processData starts
   * a new fetch.
   */
  private LinearLayout mRetryLayout;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_builder_base);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    //set status bar color
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Status bar colouring needs API 21 or later; older devices keep the theme's default status
      // bar.
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.BLACK);
    }

    // Create a ActionBarDrawerToggle button and add it to the toolbar.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // The toggle draws the drawer icon in the toolbar. syncState below matches that icon to the
    // drawer's current open state.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    toggle.getDrawerArrowDrawable().setColor(Color.WHITE);
    toggle.syncState();

    //custom navigation view
    navigationView = findViewById(R.id.nav_view);

    navigationView.setNavigationItemSelectedListener(this);
    // A null tint list keeps the menu icons in their own colours instead of applying the theme
    // tint.
    navigationView.setItemIconTintList(null);

    //Populate hall List
    populateTownHallData();

    //Set listview adapter
    mDrawerListView = navigationView.findViewById(R.id.left_drawer);
    // Needs mTownHallList from populateTownHallData above. The click listener below indexes the
    // same list by row position, so rows and entries line up.
    mDrawerListView.setAdapter(
        new MenuAdapter(BuilderBaseActivity.this, mTownHallList, "builder"));

    //progress
    mProgress = findViewById(R.id.progress);
    // Makes the spinner visible before the first fetch starts at the end of onCreate.
    mProgress.setVisibility(View.VISIBLE);

    mGridView = findViewById(R.id.listview);

    mReloadButton = findViewById(R.id.reload);
    mReloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        processData();
      }
    });

    mTitleText = toolbar.findViewById(R.id.toolbar_title);

    // Finds the same reload view as mReloadButton, so the listener set at the end of onCreate
    // replaces the earlier one; both listeners call processData.
    mRetryButton = findViewById(R.id.reload);
    mRetryLayout = findViewById(R.id.retryLayout);

    mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the row position straight to a hall, e.g. position 0 gives "9" and position 8 gives
        // "1".
        mHall = mTownHallList.get(position).getHall();

        processData();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
      }
    });

    // Clears the default action bar title so only the custom toolbar TextView shows the hall.
    getSupportActionBar().setTitle("");
    mTitleText.setText("Builder Base Hall " + mHall);

    // Starts the first fetch, which is for hall 9 because mHall still holds its initial value.
    processData();
    mRetryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        processData();
      }
    });
  }

  /**
   * Populate hall list
   */
  private void populateTownHallData() {
    // Builds entries from MAX_BUILDER_HALL down to 1, each with a display name, an icon key of
    // "bh" plus the number, and the number as a string. With 9 the list holds nine entries,
    // starting at hall 9.
    mTownHallList = new ArrayList<TownHall>();
    for (int i = MAX_BUILDER_HALL; i >= 1; i--) {
      TownHall townHall = new TownHall();
      townHall.setName("Builder Hall " + i);
      townHall.setIcon("bh" + i);
      townHall.setHall(Integer.toString(i));
      mTownHallList.add(townHall);
    }
  }

  /**
   * Get data in json
   *
   * @param jsonArray array
   */
  public ArrayList<BuilderBase> getData(JsonArray jsonArray) {
    ArrayList<BuilderBase> list = new ArrayList<>();
    Gson gson = new Gson();

    // A null array yields an empty list, not null.
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.size(); i++) {
        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
        // Each element wraps its fields under a "BuilderBase" key, and that inner object is
        // reserialized for Gson. If an element lacks the key, object is null and toString throws,
        // which GetDataTask counts as a failed fetch.
        JsonObject object = jsonObject.getAsJsonObject("BuilderBase");
        BuilderBase builderBase = gson.fromJson(object.toString(), BuilderBase.class);
        list.add(builderBase);
      }
    }
    return list;
  }

  /**
   * Get data from REST API
   */
  private void retrofitGetData() {
    // Fetches the same builder base data asynchronously through Retrofit. Retrofit on Android
    // delivers the callback on the main thread, so it can hide the progress bar and call loadUI
    // directly.
    mAPIService = ApiUtils.getAPIService();
    mAPIService.getBuilderBase(mHall).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
          String outputData = response.body().string();

          Log.d("BUILDER BASES", outputData);

          JsonParser parser = new JsonParser();
          JsonObject object = parser.parse(outputData).getAsJsonObject();

          if (object != null) {
            // The list sits under the "bases" key of the top-level object.
            mDataList = getData(object.getAsJsonArray("bases"));
          }

          mProgress.setVisibility(View.GONE);
          loadUI();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
      }
    });
  }

  public void loadUI() {
    // Does nothing while mDataList is null, which leaves any adapter that is already set.
    if (mDataList != null) {
      mAdapter = new BuilderBaseAdapter(this, mDataList);
      mGridView.setAdapter(mAdapter);
    }
  }

  /**
   * load data to grid view
   */
  public void loadData() {
    // Called from GetDataTask.onPostExecute. A fresh adapter replaces the old one for the newly
    // fetched hall.
    if (mDataList != null) {
      mAdapter = new BuilderBaseAdapter(this, mDataList);
      mGridView.setAdapter(mAdapter);
    }
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // Back first closes an open drawer; it leaves the activity only when the drawer is already
    // closed.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();

    // Maps the menu ids for halls 8 down to 1. Any other id leaves mHall unchanged, so processData
    // then refetches the current hall.
    if (id == R.id.hall8) {
      mHall = "8";
    } else if (id == R.id.hall7) {
      mHall = "7";
    } else if (id == R.id.hall6) {
      mHall = "6";
    } else if (id == R.id.hall5) {
      mHall = "5";
    } else if (id == R.id.hall4) {
      mHall = "4";
    } else if (id == R.id.hall3) {
      mHall = "3";
    } else if (id == R.id.hall2) {
      mHall = "2";
    } else if (id == R.id.hall1) {
      mHall = "1";
    }

    processData();

    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * Process data from REST API
   */
  public void processData() {
    // When offline, this shows the retry layout and a toast, and neither fetches nor clears
    // mDataList.
    if (isNetworkConnected()) {
      mRetryLayout.setVisibility(View.GONE);
      mProgress.setVisibility(View.VISIBLE);
      // The title changes before the fetch, so it names the requested hall even if the fetch
      // fails.
      mTitleText.setText("Builder Base Hall " + mHall);
      // Creates a new task on every call, because an AsyncTask instance can execute only once.
      new GetDataTask().execute();
    } else {
      mRetryLayout.setVisibility(View.VISIBLE);
      mProgress.setVisibility(View.GONE);
      Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * View one item
   * @param map one item
   * @param position position
   */
  public void viewData(BuilderBase map, int position) {
    // Stores the chosen item in mMap, then starts the ad-gated navigation with it.
    mMap = map;
    viewContent(mMap);
  }

  /**
   * View detail
   * @param builderBase one item
   */
  public void viewContent(final BuilderBase builderBase) {
    // Passes a listener to AdsConfig. The detail screen opens from onAdClosed, or, if that ad
    // fails to load, from a fallback interstitial whose error or dismissal both open it. The
    // extras copy the BuilderBase fields under fixed keys for BuilderBaseDetailActivity.
    AdsConfig.setAdmobInterstitial(new AdListener() {
      @Override
      public void onAdClosed() {
        Intent intent = new Intent(BuilderBaseActivity.this, BuilderBaseDetailActivity.class);
        intent.putExtra("id", builderBase.getId());
        intent.putExtra("hall", builderBase.getHall());
        intent.putExtra("image", builderBase.getImage());
        intent.putExtra("download", builderBase.getDownload());
        intent.putExtra("view", builderBase.getView());
        intent.putExtra("like", builderBase.getLike());
        intent.putExtra("layout_link", builderBase.getLayoutLink());
        startActivity(intent);
      }

      @Override
      public void onAdFailedToLoad(int i) {
        // Builds the fallback ad from the id held in SplashActivity.ads_fbinter.
        InterstitialAd fbinterstitialAd = new InterstitialAd(
            BuilderBaseActivity.this, SplashActivity.ads_fbinter);
        fbinterstitialAd.loadAd(
            fbinterstitialAd.buildLoadAdConfig()
                .withAdListener(new AbstractAdListener() {
                  @Override
                  public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    Intent intent = new Intent(BuilderBaseActivity.this, BuilderBaseDetailActivity.class);
                    intent.putExtra("id", builderBase.getId());
                    intent.putExtra("hall", builderBase.getHall());
                    intent.putExtra("image", builderBase.getImage());
                    intent.putExtra("download", builderBase.getDownload());
                    intent.putExtra("view", builderBase.getView());
                    intent.putExtra("like", builderBase.getLike());
                    intent.putExtra("layout_link", builderBase.getLayoutLink());
                    startActivity(intent);
                  }

                  @Override
                  public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    // Shows the ad only after the SDK confirms it loaded.
                    if (fbinterstitialAd.isAdLoaded()) {
                      fbinterstitialAd.show();
                    }
                  }

                  @Override
                  public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    Intent intent = new Intent(BuilderBaseActivity.this, BuilderBaseDetailActivity.class);
                    intent.putExtra("id", builderBase.getId());
                    intent.putExtra("hall", builderBase.getHall());
                    intent.putExtra("image", builderBase.getImage());
                    intent.putExtra("download", builderBase.getDownload());
                    intent.putExtra("view", builderBase.getView());
                    intent.putExtra("like", builderBase.getLike());
                    intent.putExtra("layout_link", builderBase.getLayoutLink());
                    startActivity(intent);
                  }
                })
                .build());

      }
    });
  }

  /**
   * Check if have connection
   * @return true if connected / false if not
   */
  public boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null network info means no active network at all, so the null check must come before
    // isConnected.
    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.home, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The home id finishes the activity, and the event still passes on to super.
    if (id == R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Returns 1 on success and 0 when the download, parsing or mapping throws. onPostExecute reads
   * that code on the UI thread.
   */
  private class GetDataTask extends AsyncTask<Void, Void, Integer> {

    @Override
    public Integer doInBackground(Void... params) {
      try {
        Json json = new Json();
        // Builds the URL from mHall as it stands when the task runs in the background, not when
        // the task was created.
        String outputData = json.getData("http://layouts.example/builder_bases/get_data/" + mHall);

        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(outputData).getAsJsonObject();

        if (object != null) {
          // Assigns mDataList from the background thread; onPostExecute reads it after
          // doInBackground returns.
          mDataList = getData(object.getAsJsonArray("bases"));
        }
      } catch (Exception ignored) {
        // Any exception, such as a body that is not a JSON object, gives result 0 and leaves
        // mDataList at its previous value.
        return 0;
      }
      return 1;
    }

    @Override
    public void onPostExecute(Integer result) {
      try {
        mProgress.setVisibility(View.GONE);
        // loadData runs even on failure, so the null adapter set below is what clears the list
        // after an error.
        loadData();
        if (result == 0) {
          mGridView.setAdapter(null);
          mRetryLayout.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(result);
      } catch (Exception ignored) {

      }
    }

  }// ./ GetDataTask

  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
    // MultiDex.install must run in attachBaseContext, before other code loads classes from the
    // secondary dex files.
    MultiDex.install(this);
  }

}// ./ BuilderBaseActivity
