/*
 * Holds one funny layout record that Gson fills by reflection, with no setters. Each field name
 * must match its JSON key, except layoutLink, which is read from "layout_link". It has no hall, so
 * its images sit in a single folder.
 */
package com.lorvivia.mapcoc;

import com.google.gson.annotations.SerializedName;

/**
 * One funny layout, filled by Gson from a "FunnyLayout" object of the server's list.
 */
public class FunnyLayout {
    private String id;
    private String title;
    private String image;
    private String view;
    private String download;
    private String like;
    @SerializedName("layout_link")
    private String layoutLink;

    public String getId() {
        return id;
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
