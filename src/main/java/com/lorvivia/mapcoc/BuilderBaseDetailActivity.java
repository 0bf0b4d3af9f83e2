/*
 * Shows a builder base using only the string extras of the launching intent. It sets the toolbar
 * and texts from them and loads the full image with Picasso. The layout link goes into a field so
 * that the button's click handler can open it later. A missing extra appears as the word "null" in
 * the texts, because Java string concatenation turns a null into that word.
 */
package com.lorvivia.mapcoc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * One builder base layout opened from BuilderBaseActivity: its full image, its counts and a
 * button that opens its layout link.
 */
public class BuilderBaseDetailActivity extends MasterActivity {

    /**
     * Set once in onCreate and read only by openLayoutLink, on each button tap.
     */
    private String mLayoutLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder_base_detail);

        Intent intent = getIntent();
        String image = intent.getStringExtra("image");
        String hall = intent.getStringExtra("hall");
        mLayoutLink = intent.getStringExtra("layout_link");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow takes the same onBackPressed path as the system back key, so an override
        // of it applies to both.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setStatusBarColor exists only from API 21, and the black colour shows only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        TextView titleText = toolbar.findViewById(R.id.toolbar_title);
        TextView info = findViewById(R.id.info);
        TextView details = findViewById(R.id.details);
        ImageView imageView = findViewById(R.id.image);
        Button copyButton = findViewById(R.id.copy);

        // Blanks the action bar's own title so that only the custom toolbar_title text shows.
        getSupportActionBar().setTitle("");
        // For a hall extra of "9", this reads "Builder Hall 9".
        titleText.setText("Builder Hall " + hall);
        info.setText("Base #" + intent.getStringExtra("id"));
        // For example, view "120", download "45" and like "8" give "Views: 120, Downloads: 45,
        // Likes: 8".
        details.setText("Views: " + intent.getStringExtra("view")
                + ", Downloads: " + intent.getStringExtra("download")
                + ", Likes: " + intent.getStringExtra("like"));

        // The full image sits in the same folder as BuilderBaseAdapter's thumbnail, without
        // "thumbs/".
        Picasso.get()
                .load("http://layouts.example/img/uploads/builder_bases/hall" + hall + "/" + image)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(imageView);

        // Despite the button's id, a tap opens the link rather than copying it.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLayoutLink();
            }
        });
    }

    /**
     * Sends the link to whichever app handles ACTION_VIEW for its scheme. When no app matches, the
     * ActivityNotFoundException is swallowed and the tap does nothing.
     */
    private void openLayoutLink() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLayoutLink)));
        } catch (ActivityNotFoundException ex) {
        }
    }
}
