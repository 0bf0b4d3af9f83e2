package com.lorvivia.mapcoc;

/**
 * One guide: its title, HTML content and image file name, filled by Gson from a "Guide" object.
 * The type is not sent by the server; GuideActivity sets it.
 */
public class Guide {
    private String title;
    private String content;
    private String image;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
