/*
 * Holds one layout record that Gson fills by reflection. There are no setters, so each field name
 * must match its JSON key, and only layoutLink is renamed. The counts view, download and like stay
 * strings, so they are never parsed as numbers here.
 */
package com.lorvivia.mapcoc;

import com.google.gson.annotations.SerializedName;

/**
 * One town hall layout, filled by Gson from a "Layout" object of the server's list.
 */
public class BaseMap {
    private String id;
    private String hall;
    private String type;
    private String image;
    private String view;
    private String download;
    private String like;
    /**
     * Maps the JSON key "layout_link" to this camel-case field. Without it, Gson would look for a
     * key named "layoutLink" and leave the field null.
     */
    @SerializedName("layout_link")
    private String layoutLink;

    public String getId() {
        return id;
    }

    public String getHall() {
        return hall;
    }

    public String getType() {
        return type;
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
