package com.lorvivia.mapcoc;

/**
 * One army composition of ComboActivity: the id naming its asset page, its title and the YouTube
 * id of its video.
 */
public class TroopCombo {
    private String id;
    private String title;
    private String videoId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
