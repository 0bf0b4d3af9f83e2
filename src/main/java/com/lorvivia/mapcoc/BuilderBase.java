/*
 * Holds one builder base record that Gson fills by reflection. There are no setters, so the field
 * names must match the JSON keys. It differs from BaseMap only in having a title where BaseMap has
 * a type. The counts stay strings.
 */
package com.lorvivia.mapcoc;

import com.google.gson.annotations.SerializedName;

/**
 * One builder base layout, filled by Gson from a "BuilderBase" object of the server's list.
 */
public class BuilderBase {
    private String id;
    private String hall;
    private String title;
    private String image;
    private String view;
    private String download;
    private String like;
    /**
     * Without this name, Gson would look for a key named "layoutLink" and leave this field null.
     */
    @SerializedName("layout_link")
    private String layoutLink;

    public String getId() {
        return id;
    }

    public String getHall() {
        return hall;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getView() {
        return view;
    }

    public String getDownload() {
        return download;
    }

    public String getLike() {
        return like;
    }

    public String getLayoutLink() {
        return layoutLink;
    }
}
