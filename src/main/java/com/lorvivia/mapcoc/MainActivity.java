/*
 * Shows base layouts for one selected town hall level in a grid, split into four tabs: war,
 * farming, trophy and hybrid. onCreate sets up the toolbar, the drawer of town halls and the tab
 * labels, then calls processData, which checks the network and starts GetDataTask. The task
 * downloads JSON for mHall and turns its four arrays into the shared lists mWar, mFarming, mTrophy
 * and mHybrid through getMapData. Its onPostExecute then calls loadData, which binds the list
 * named by mCurrent to the grid. viewData and viewMap show an interstitial ad before opening
 * MapDetailActivity with the chosen map's fields as extras.
 */
package com.lorvivia.mapcoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

public class MainActivity extends MasterActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final String LOG_TAG = "MainActivity";

    /*VARIABLE*/
    static int MAX_TOWNHALL = 14;

    /*FIELDS*/

    APIService mAPIService;
    private ListView mGridView;
    TextView mWarText;
    TextView mFarmingText;
    TextView mTrophyText;
    TextView mHybridText;
    ProgressBar mProgress;
    NavigationView navigationView;
    ListView mDrawerListView;
    /**
     * Ordered from MAX_TOWNHALL down to 3, so a drawer row index i maps to level MAX_TOWNHALL - i.
     */
    ArrayList<TownHall> mTownHallList;
    public BaseMap mMap;
    /**
     * One of "war", "farming", "trophy" or "hybrid"; loadData uses it to pick which downloaded
     * list the grid shows.
     */
    public String mCurrent = "war";

    MapAdapter mAdapter;
    RetrofitClient retrofitClient;
    Button mReloadButton;
    /**
     * Town hall level as text. It is used both in the toolbar title and as the last path segment
     * of the download address.
     */
    String mHall = "12";
    private LinearLayout mRetryLayout;
    private TextView mTitleText;

    /**
     * Null until the first download finishes, and set back to null when a download fails. Filled
     * on the background thread and read on the main thread only after the task posts its result.
     */
    ArrayList<BaseMap> mWar;
    ArrayList<BaseMap> mFarming;
    ArrayList<BaseMap> mTrophy;
    ArrayList<BaseMap> mHybrid;
    /**
     * The list the grid currently shows; it refers to one of the four lists above rather than a
     * copy of it.
     */
    ArrayList<BaseMap> mData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*INITIALIZE FIELDS*/
        if (getIntent().getStringExtra("town_hall") != null) {
            mHall = getIntent().getStringExtra("town_hall");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        /*FIND VIEW*/
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // Must run before the MenuAdapter below, which is given mTownHallList.
        populateTownHallData();
        mDrawerListView = navigationView.findViewById(R.id.left_drawer);
        mDrawerListView.setAdapter(new MenuAdapter(this, mTownHallList, "hall"));

        mProgress = findViewById(R.id.progress);
        // Visible from the start; processData and onPostExecute decide when it hides.
        mProgress.setVisibility(View.VISIBLE);
        mGridView = findViewById(R.id.gridview);
        mWarText = findViewById(R.id.war);
        mFarmingText = findViewById(R.id.farming);
        mTrophyText = findViewById(R.id.trophy);
        mHybridText = findViewById(R.id.hybrid);
        mReloadButton = findViewById(R.id.reload);
        mRetryLayout = findViewById(R.id.retryLayout);
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the whole download for the current mHall, not just a tab switch.
                processData();
            }
        });
        mTitleText = toolbar.findViewById(R.id.toolbar_title);


        /*IMPLEMENT*/
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is "14" and row 11 is "3", following the countdown in
                // populateTownHallData.
                mHall = mTownHallList.get(i).getHall();
                processData();
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });

        mWarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab handler highlights its own label, grays the other three and rebinds
                // from lists that are already downloaded, without a network call.
                mWarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "war";
                loadData();
            }
        });
        mFarmingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFarmingText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "farming";
                loadData();

            }
        });
        mTrophyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTrophyText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "trophy";
                loadData();
            }
        });
        mHybridText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHybridText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
                mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
                mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
                mWarText.setBackgroundColor(Color.parseColor("#cccccc"));
                mCurrent = "hybrid";
                loadData();
            }
        });

        getSupportActionBar().setTitle("");
        // Set here as well because processData only updates the title when a network is present.
        mTitleText.setText("Town Hall " + mHall);
        /*CALL*/
        processData();
    }

    private void test() {
        mAPIService = ApiUtils.getAPIService();
        mAPIService.getContents("12").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.d("RETROFIT", response.body().string());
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

    /**
     * Stores the chosen map in mMap so it stays reachable after the ad flow, then starts that
     * flow.
     */
    public void viewData(BaseMap map, int pos) {
        mMap = map;
        viewMap(map);
    }

    /**
     * The detail screen opens from one of three places: when the AdMob ad closes, when the
     * Facebook fallback ad fails, or when that ad is dismissed. Each path puts the same eight
     * extras, so a change to the extras must be made in all three.
     */
    public void viewMap(final BaseMap baseMap) {
        AdsConfig.setAdmobInterstitial(new AdListener(){
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainActivity.this, MapDetailActivity.class);
                intent.putExtra("image", baseMap.getImage());
                intent.putExtra("hall", baseMap.getHall());
                intent.putExtra("type", baseMap.getType());
                intent.putExtra("download", baseMap.getDownload());
                intent.putExtra("view", baseMap.getView());
                intent.putExtra("id", baseMap.getId());
                intent.putExtra("like", baseMap.getLike());
                intent.putExtra("layout_link", baseMap.getLayoutLink());
                Log.d("Layout Link", String.valueOf(baseMap.getLayoutLink()));
                startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Fall back to a Facebook interstitial when the AdMob one fails
                final InterstitialAd fbinterstitialAd = new InterstitialAd(MainActivity.this, SplashActivity.ads_fbinter);
                // Loading is asynchronous; the listener below reacts to the outcome instead of
                // this call returning it.
                fbinterstitialAd.loadAd(
                        fbinterstitialAd
                                .buildLoadAdConfig()
                                .withAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                        Intent intent = new Intent(MainActivity.this, MapDetailActivity.class);
                                        intent.putExtra("image", baseMap.getImage());
                                        intent.putExtra("hall", baseMap.getHall());
                                        intent.putExtra("type", baseMap.getType());
                                        intent.putExtra("download", baseMap.getDownload());
                                        intent.putExtra("view", baseMap.getView());
                                        intent.putExtra("id", baseMap.getId());
                                        intent.putExtra("like", baseMap.getLike());
                                        intent.putExtra("layout_link", baseMap.getLayoutLink());
                                        Log.d("Layout Link", String.valueOf(baseMap.getLayoutLink()));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                        // Shows the ad only once the SDK reports it loaded;
                                        // dismissing it leads to onInterstitialDismissed.
                                        if (fbinterstitialAd.isAdLoaded()) {
                                            fbinterstitialAd.show();
                                        }
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        Intent intent = new Intent(MainActivity.this, MapDetailActivity.class);
                                        intent.putExtra("image", baseMap.getImage());
                                        intent.putExtra("hall", baseMap.getHall());
                                        intent.putExtra("type", baseMap.getType());
                                        intent.putExtra("download", baseMap.getDownload());
                                        intent.putExtra("view", baseMap.getView());
                                        intent.putExtra("id", baseMap.getId());
                                        intent.putExtra("like", baseMap.getLike());
                                        intent.putExtra("layout_link", baseMap.getLayoutLink());
                                        Log.d("Layout Link", String.valueOf(baseMap.getLayoutLink()));
                                        startActivity(intent);
                                    }
                                }).build()
                );
            }
        });
    }

    private void populateTownHallData() {
        mTownHallList = new ArrayList<>();
        // For each level from MAX_TOWNHALL down to 3 it builds the name "Town Hall N", the icon
        // name "hN" and the level text "N".
        for (int i = MAX_TOWNHALL; i >= 3; i--) {
            TownHall townHall = new TownHall();
            townHall.setName("Town Hall " + i);
            townHall.setIcon("h" + i);
            townHall.setHall(Integer.toString(i));
            mTownHallList.add(townHall);
        }
    }


    /**
     * Resets the tab highlight to war. processData calls this so each reload starts on the war
     * tab.
     */
    private void selectWarTab() {
        mWarText.setBackgroundDrawable(getResources().getDrawable(R.drawable.textline));
        mFarmingText.setBackgroundColor(Color.parseColor("#cccccc"));
        mTrophyText.setBackgroundColor(Color.parseColor("#cccccc"));
        mHybridText.setBackgroundColor(Color.parseColor("#cccccc"));
        mCurrent = "war";
    }


    /**
     * Each element must be an object with a "Layout" object, which Gson maps onto BaseMap. An
     * element without one throws, and GetDataTask's catch sets all four lists to null. A null
     * array, for example a category key missing from the response, gives an empty list. An array
     * of three elements gives three maps in the same order.
     */
    public ArrayList<BaseMap> getMapData(JsonArray array) {
        ArrayList<BaseMap> list = new ArrayList<>();
        Gson gson = new Gson();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = array.get(i).getAsJsonObject();
                BaseMap map = gson.fromJson(object.getAsJsonObject("Layout").toString(), BaseMap.class);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Starts from an empty list, so an unknown mCurrent shows an empty grid. A known tab whose
     * list is still null (no download yet, or the last one failed) leaves the current adapter as it is.
     * Switching tabs only reuses the downloaded lists and makes no network call.
     */
    public void loadData() {
        // The new list only matters when mCurrent matches none of the four tab names.
        mData = new ArrayList<>();
        if (mCurrent.equals("war")) {
            mData = mWar;
        } else if (mCurrent.equals("farming")) {
            mData = mFarming;
        } else if (mCurrent.equals("trophy")) {
            mData = mTrophy;
        } else if (mCurrent.equals("hybrid")) {
            mData = mHybrid;
        }
        // A null list leaves the previous adapter in place. After a failed download, onPostExecute
        // clears the grid itself.
        if (mData != null) {
            mAdapter = new MapAdapter(this, mData);
            mGridView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each menu id maps to a fixed level string. An id that matches none keeps the previous
        // mHall, and the download below still reruns for it.
        if (id == R.id.hall12) {
            mHall = "12";
        } else if (id == R.id.hall11) {
            mHall = "11";
        } else if (id == R.id.hall10) {
            mHall = "10";
        } else if (id == R.id.hall9) {
            mHall = "9";
        } else if (id == R.id.hall8) {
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
        Log.d("CLICK HALL", mHall);
        processData();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after the download has been started, and the item is reported as
        // handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * Selects the war tab and loads the map data of the current town hall,
     * or shows the retry layout when there is no network connection.
     */
    public void processData() {
        selectWarTab();
        mCurrent = "war";
        // The list fields are left alone on both branches, so a failed check keeps showing the
        // last grid under the retry layout.
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mTitleText.setText("Town Hall " + mHall);
            // A fresh task is needed for each load because an AsyncTask instance can only be
            // executed once.
            new GetDataTask().execute();
        } else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Only an active network that is connected counts.
        return ni != null && ni.isConnected();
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
        // Opens the main menu with "showRate" set to true and still hands the item on to the
        // superclass.
        if (id == R.id.home) {
            Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
            intent.putExtra("showRate", true);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Attach context and install MultiDex
     */
    @Override
    public void attachBaseContext(Context ctx) {
        // The base context must be attached before MultiDex.install can read the app's files
        // through it.
        super.attachBaseContext(ctx);
        MultiDex.install(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Downloads the map lists of the current town hall and shows the selected tab.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {

        @Override
        public Integer doInBackground(Void... voids) {
            // Any failure (network, parsing, a missing "Layout") is printed, all four lists are
            // set to null so no tab shows another hall's maps, and the task returns 0.
            try {
                // Runs on a worker thread, so no views are touched here. Results reach the UI only
                // through the shared list fields and onPostExecute.
                Json json = new Json();
                // mHall is appended as is. Without a "town_hall" extra it keeps the default "12".
                String selectedUrl = "http://maps.example/contents/get_data/" + mHall;
                String result = json.getData(selectedUrl);
                Log.d("RETURN", result);
                JsonParser parser = new JsonParser();
                // A response that is not a JSON object throws here and takes the failure path.
                JsonObject obj = parser.parse(result).getAsJsonObject();
                if (obj != null) {
                    JsonArray jsonArrayWar = obj.getAsJsonArray("war");
                    JsonArray jsonArrayFarming = obj.getAsJsonArray("farming");
                    JsonArray jsonArrayTrophy = obj.getAsJsonArray("trophy");
                    JsonArray jsonArrayHybrid = obj.getAsJsonArray("hybrid");
                    // Each list is replaced whole, so after a successful run no tab still holds
                    // maps from a previously selected hall.
                    mWar = getMapData(jsonArrayWar);
                    mFarming = getMapData(jsonArrayFarming);
                    mTrophy = getMapData(jsonArrayTrophy);
                    mHybrid = getMapData(jsonArrayHybrid);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mWar = mFarming = mTrophy = mHybrid = null;
                return 0;
            }

            // 1 marks success for onPostExecute. A response missing some category keys still
            // counts as success and gives empty lists for those tabs.
            return 1;
        }

        @Override
        public void onPostExecute(Integer integer) {
            // Runs on the main thread after the download. The progress bar is hidden and
            // loadData() runs; a failed download then empties the grid and shows the retry
            // layout. Any exception here is ignored.
            try {
                // For example, after a failed download mCurrent is "war" and mWar is null.
                // loadData then keeps the old adapter, and the check below clears the grid and
                // shows the retry layout.
                mProgress.setVisibility(View.GONE);
                loadData();
                if (integer == 0) {
                    mGridView.setAdapter(null);
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(integer);
            } catch (Exception ex) {
            }
        }
    }
}
