/*
 * Request body for rating a post; Gson writes all four values as JSON integers under
 * post_author_id, rated_user_id, post_id and rating.
 */
package com.melvoria.kavithaisolai.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//PostRating.java

public class PostRating {
    @SerializedName("post_author_id")
    @Expose
    private int postAuthorId;

    @SerializedName("rated_user_id")
    @Expose
    private int ratedUserId;

    @SerializedName("post_id")
    @Expose
    private int postId;

    @SerializedName("rating")
    @Expose
    private int rating;


    /**
     * Author and post ids arrive as text and are parsed here, so "17" becomes 17; null or
     * non-numeric text throws NumberFormatException and no object is built.
     */
    public PostRating(String postAuthorId, int ratedUserId, String postId, int rating) {
        this.postAuthorId = Integer.parseInt(postAuthorId);
        this.ratedUserId = ratedUserId;
        this.postId = Integer.parseInt(postId);
        this.rating = rating;
    }
}
