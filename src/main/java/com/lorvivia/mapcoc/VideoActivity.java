/*
 * Shows a list of Builder Base videos fetched as JSON, and opens a tapped video in whatever app
 * handles YouTube watch links. onCreate sets up the toolbar and views, then calls
 * populateVideoData. populateVideoData checks connectivity and either shows the retry layout or
 * starts a GetDataTask. That task parses the download off the UI thread into the shared mVideoList
 * field. Its onPostExecute then hides the progress bar and binds a BuilderBaseVideoAdapter to the
 * list view, while viewContent turns a list position into a video id for openYouTubeApp.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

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

public class VideoActivity extends MasterActivity {
    public ArrayList<Video> mVideoList;
    public BuilderBaseVideoAdapter mAdapter;
    public ListView mListView;
    private Button mRetryButton;
    private TextView mTitleText;
    private LinearLayout mRetryLayout;
    APIService mAPIService;
    private String mYouTubeId;
    public ProgressBar mProgress;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        // The action bar's own title is blanked so that only the custom toolbar_title text view
        // shows a title.
        getSupportActionBar().setTitle("");
        mTitleText.setText("Builder Base Videos");

        // setStatusBarColor exists only from API 21, and the color takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both sit inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        mListView = (ListView)findViewById(R.id.listview);
        mProgress = (ProgressBar)findViewById(R.id.progress);
        mRetryButton = (Button)findViewById(R.id.reload);
        mRetryLayout = (LinearLayout)findViewById(R.id.retryLayout);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CLICK", "CLICK");
                populateVideoData();
            }
        });

        // Get Data
        populateVideoData();

    }

    public void viewContent(Video video, int position) {
        // The id is read from mVideoList at position, not from the video argument, so it depends
        // on mVideoList still holding the list the adapter was built from.
        mYouTubeId = mVideoList.get(position).getVideoId();
        Log.d("ID", mYouTubeId);
        openYouTubeApp();
    }

    public void populateVideoData() {
        if (isNetworkConnected()) {
            mRetryLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            // An AsyncTask instance can be executed only once, so every load, including each retry
            // tap, creates a new GetDataTask.
            new GetDataTask().execute();
        }
        else {
            mRetryLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Each element of the "videos" array carries its fields under "BuilderVideo"; that object is
     * serialized back to text and parsed by Gson into a Video. A null array, as when the response
     * has no "videos" key, yields an empty list. An element lacking "BuilderVideo" makes
     * getAsJsonObject return null, so toString throws.
     */
    public ArrayList<Video> getVideoData(JsonArray values) {
        ArrayList<Video> videoList = new ArrayList<Video>();
        Video video;
        Gson g = new Gson();
        String videoData;
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                videoData = values.get(i).getAsJsonObject().getAsJsonObject("BuilderVideo").toString();
                video = g.fromJson(videoData, Video.class);
                videoList.add(video);
            }
        }
        return videoList;
    }

    /**
     * Uses Retrofit's asynchronous enqueue on APIService.getBuilderVideo instead of the AsyncTask.
     * The body text is parsed into an object whose "videos" array goes through getVideoData before
     * loadData binds it. Only an IOException from reading the body is caught here, and onFailure
     * just prints the error without hiding the progress bar.
     */
    private void retrofitGetData() {
        mAPIService = ApiUtils.getAPIService();
        Call<ResponseBody> call = mAPIService.getBuilderVideo();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject json = parser.parse(response.body().string()).getAsJsonObject();
                    if (json != null) {
                            mVideoList = getVideoData(json.getAsJsonArray("videos"));
                    }
                    loadData();
                }
                catch (IOException e) {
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
     * Hides the progress bar, then replaces the list view's adapter with one over the current
     * mVideoList; a null list leaves the previous adapter in place.
     */
    public void loadData() {
        mProgress.setVisibility(View.GONE);
        if (mVideoList != null) {
            mAdapter = new BuilderBaseVideoAdapter(this, mVideoList);
            mListView.setAdapter(mAdapter);
        }
    }

    private void openYouTubeApp() {
        try {
            // Any installed app that handles this watch URL may open it; if none does, the
            // ActivityNotFoundException is swallowed and the tap has no effect.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + mYouTubeId));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Only an active network that is connected counts.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate can use classes stored in them.
        MultiDex.install(this);
    }

    private class GetDataTask extends AsyncTask<Void, Void, Integer> {
        @Override
        public Integer doInBackground(Void... params) {
            try {
                // The download runs on the background thread, so it does not block the UI;
                // mVideoList is written here and read afterwards by onPostExecute on the UI
                // thread.
                String videoData = new Json().getData("http://coc.example/builder_videos/get_data/");
                JsonParser parser = new JsonParser();

                Log.d("Video Data", videoData);

                JsonObject json = parser.parse(videoData).getAsJsonObject();
                if (json != null) {
                    mVideoList = getVideoData(json.getAsJsonArray("videos"));
                }
            }
            catch (Exception e) {
                // Any download or parse failure leaves mVideoList at its previous value, which is
                // null on the first load, and returns 0.
                Log.d("ERROR", e.getMessage());
                return 0;
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            // Runs on the UI thread. A null list only hides the progress bar and leaves the list
            // view empty; a failed fetch shows the retry layout.
            try {
                mProgress.setVisibility(View.GONE);
                // The Integer result is unboxed; on success the retry layout stays hidden, as
                // populateVideoData left it.
                if (result == 0) mRetryLayout.setVisibility(View.VISIBLE);

                if (mVideoList != null) {
                    mAdapter = new BuilderBaseVideoAdapter(VideoActivity.this, mVideoList);
                    mListView.setAdapter(mAdapter);
                }
                super.onPostExecute(result);

            }
            catch (Exception e) {

            }
        }
    }

}
