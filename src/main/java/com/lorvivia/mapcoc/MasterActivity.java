package com.lorvivia.mapcoc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivia.mapcoc.ads.AdsConfig;

/**
 * Base of the app's screens. Hands the application context to AdsConfig, which checks the
 * network and builds ad views for them.
 */
public class MasterActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsConfig.init(getApplicationContext());
    }
}
