package com.obradex.lastminutetechnews;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one post of the posts API's "data" array.
 */
public class BreakingNewsItemNews {
    /*
     * Model of a news item
    */
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("image")
    private String image;

    /**
     * @return The title
     */
    public String gettitle() {
        return title;
    }

    /**
     * @return The content
     */
    public String getcontent() {
        return content;
    }

    /**
     * @return The image
     */
    public String getimage() {
        return image;
    }
}
