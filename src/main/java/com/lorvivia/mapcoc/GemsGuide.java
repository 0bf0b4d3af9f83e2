package com.lorvivia.mapcoc;

/**
 * One gems tip of GemsGuideActivity: the id naming its text in the string resources, and its
 * title.
 */
public class GemsGuide {
    private String id;
    private String title;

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
}
