package com.lorvivia.mapcoc;

import com.google.gson.annotations.SerializedName;

/**
 * One video: its title and YouTube id, filled by Gson from a "Video" or "BuilderVideo" object.
 */
public class Video {
    private String title;
    @SerializedName("video_id")
    private String videoId;

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }
}
