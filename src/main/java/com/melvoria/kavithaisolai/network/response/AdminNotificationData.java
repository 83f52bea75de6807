/*
 * Holds one admin notification as Gson reads it, each snake_case JSON key mapped to a private
 * field exposed only through a getter.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//AdminNotificationData.java

/**
 * The is_text, is_image and is_video flags hold "yes" or "no".
 */
public class AdminNotificationData {
    /**
     * The flags are strings, so a check must compare their text; any key absent from the JSON
     * leaves its field null.
     */
    @SerializedName("is_text")
    @Expose
    private String isText;
    @SerializedName("is_image")
    @Expose
    private String isImage;
    @SerializedName("is_video")
    @Expose
    private String isVideo;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("link")
    @Expose
    private String link;

    public String getIsText() {
        return isText;
    }

    public String getIsImage() {
        return isImage;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getLink() {
        return link;
    }
}
