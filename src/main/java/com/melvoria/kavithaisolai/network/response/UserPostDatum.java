/*
 * Holds one post from a UserPost page, each field read as a String under its snake_case JSON key
 * and exposed by a getter.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//UserPostDatum.java

public class UserPostDatum {
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("author_name")
    @Expose
    private String authorName;
    /**
     * Keys absent from the JSON leave their fields null; AppTestBase.page builds posts with no
     * category_name, rating or created_time.
     */
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("post_content")
    @Expose
    private String postContent;
    /**
     * rating and created_time stay text, so sorting or arithmetic on them needs parsing first.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("created_time")
    @Expose
    private String createdTime;

    public String getPostId() {
        return postId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getRating() {
        return rating;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
