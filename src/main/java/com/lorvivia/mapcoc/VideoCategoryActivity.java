/*
 * Lists videos for one Town Hall level and lets the user switch levels from a navigation drawer.
 * The level is held as a string in mHall, starting at "12". The drawer list, filled by
 * populateTownHallData, and the navigation menu both set it and call processData. processData
 * checks connectivity, updates the title and starts a GetDataTask, which fetches that level's JSON
 * in the background into mVideoList. onPostExecute then binds a VideoAdapter, or clears the list
 * and shows the retry layout, and a row's play button comes back through viewContent to open the
 * video.
 */
package com.lorvivia.mapcoc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class VideoCategoryActivity extends MasterActivity implements NavigationView.OnNavigationItemSelectedListener {
    public ArrayList<Video> mVideoList;
    private VideoAdapter mAdapter;
    private ListView mGridView;
    private TextView mTitleText;
    private LinearLayout mRetryLayout;
    private String mYouTubeId;
    NavigationView navigationView;
    ListView mDrawerListView;
    ProgressBar mProgress;
    Button mReloadButton;
    private Button mRetryButton;

    String mHall = "12";
    ArrayList<TownHall> mTownHallList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // syncState matches the toggle's icon to the drawer's current open or closed state; the
        // arrow drawable is tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // populateTownHallData has to run before the MenuAdapter is created, since the adapter is
        // given mTownHallList.
        populateTownHallData();
        mDrawerListView =  navigationView.findViewById(R.id.left_drawer);
        mDrawerListView.setAdapter(new MenuAdapter(this, mTownHallList, "hall"));

        mProgress = (ProgressBar)findViewById(R.id.progress);
        mProgress.setVisibility(View.VISIBLE);

        mGridView = (ListView)findViewById(R.id.listview);
        mReloadButton = (Button)findViewById(R.id.reload);
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processData();
            }
        });

        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        // R.id.reload is looked up twice, so mRetryButton and mReloadButton are the same button.
        // The listener set on mRetryButton below replaces the one set on mReloadButton; both call
        // processData.
        mRetryButton = (Button)findViewById(R.id.reload);
        mRetryLayout = (LinearLayout)findViewById(R.id.retryLayout);

        mDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into mTownHallList, which runs from Town
                // Hall 13 at position 0 down to Town Hall 2 at position 11.
                mHall = mTownHallList.get(position).getHall();
                processData();
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        getSupportActionBar().setTitle("");
        // The first title shows the default level, "Videos: Town Hall 12"; processData rewrites it
        // on each online load.
        mTitleText.setText("Videos: Town Hall " + mHall);

        // Get Data
        processData();

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICK", "CLICK");
                processData();
            }
        });

    }

    /**
     * Builds twelve entries, for levels 13 down to 2. For i = 7 the entry is named "Town Hall 7",
     * its icon name is "h7" and its hall value is "7", the string that is later appended to the
     * request URL.
     */
    private void populateTownHallData() {
        mTownHallList = new ArrayList<>();
        TownHall townHall;
        for (int i = 13; i >= 2; i--) {
            townHall = new TownHall();
            townHall.setName("Town Hall " + i);
            townHall.setIcon("h" + i);
            townHall.setHall(Integer.toString(i));
            mTownHallList.add(townHall);
        }
    }


    /**
     * Each element of the "videos" array carries its fields under "Video"; that object is
     * re-serialized and parsed by Gson into a Video. A null array gives an empty list. An element
     * without that member throws inside GetDataTask's try, so the task returns 0.
     */
    public ArrayList<Video> getVideoData(JsonArray values) {
        ArrayList<Video> videoList = new ArrayList<Video>();
        Video video;
        Gson g = new Gson();
        String videoData;
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                videoData = values.get(i).getAsJsonObject().getAsJsonObject("Video").toString();
                video = g.fromJson(videoData, Video.class);
                videoList.add(video);
            }
        }
        return videoList;
    }

    /**
     * mVideoList can be null only before the first successful parse, and then the list view's
     * adapter is left unchanged.
     */
    public void loadData() {
        if (mVideoList != null) {
            mAdapter = new VideoAdapter(this, mVideoList);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it fall through to
        // the default handling.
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

        // Menu ids map to levels 11 down to 1. Any other id leaves mHall unchanged, yet the code
        // below still reloads and closes the drawer.
        if (id == R.id.hall11) {
            mHall = "11";
        }
        else if (id == R.id.hall10) {
            mHall = "10";
        }
        else if (id == R.id.hall9) {
            mHall = "9";
        }
        else if (id == R.id.hall8) {
            mHall = "8";
        }
        else if (id == R.id.hall7) {
            mHall = "7";
        }
        else if (id == R.id.hall6) {
            mHall = "6";
        }
        else if (id == R.id.hall5) {
            mHall = "5";
        }
        else if (id == R.id.hall4) {
            mHall = "4";
        }
        else if (id == R.id.hall3) {
            mHall = "3";
        }
        else if (id == R.id.hall2) {
            mHall = "2";
        }
        else if (id == R.id.hall1) {
            mHall = "1";
        }

        // Reload
        processData();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void processData() {
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            // The title is updated before the fetch, so it names the new level even if that load
            // fails.
            mTitleText.setText("Videos: Town Hall " + mHall);
            new GetDataTask().execute();
        }
        else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            // Offline, no task starts, so the list keeps the previous level's rows and the title
            // keeps the old level, while mHall may already name a new one.
            Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Plays the tapped row's video, even when a reload has already replaced mVideoList.
     */
    public void viewContent(Video video, int position) {
        mYouTubeId = video.getVideoId();
        openYouTubeApp();
    }

    private void openYouTubeApp() {
        try {
            // If no app can open the watch URL, the resulting ActivityNotFoundException is caught
            // and ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + mYouTubeId));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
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

        // Starts MainMenuActivity for the home item, but still passes every item to super and
        // returns its result.
        if (id == R.id.home) {
            startActivity(new Intent(VideoCategoryActivity.this, MainMenuActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate runs.
        MultiDex.install(this);
    }

    private class GetDataTask extends AsyncTask<Void, Void, Integer> {
        @Override
        public Integer doInBackground(Void... params) {
            try {
                // mHall is appended as the last path segment, so level 7 requests a path ending in
                // get_data/7. The read runs off the UI thread, and mVideoList is read afterwards
                // by onPostExecute on the UI thread.
                String videoData = new Json().getData("http://coc.example/videos/get_data/" + mHall);
                JsonParser parser = new JsonParser();

                Log.d("Video Data", videoData);

                JsonObject json = parser.parse(videoData).getAsJsonObject();
                if (json != null) {
                    mVideoList = getVideoData(json.getAsJsonArray("videos"));
                }
            }
            catch (Exception e) {
                // On failure mVideoList keeps the previous level's videos; onPostExecute then
                // empties the list and shows the retry layout.
                Log.d("ERROR", e.getMessage());
                return 0;
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                mProgress.setVisibility(View.GONE);
                // loadData runs before the failure check, so on result 0 the adapter it sets from
                // the old list is immediately replaced by null.
                loadData();
                if (result == 0) {
                    mGridView.setAdapter(null);
                    mRetryLayout.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(result);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
