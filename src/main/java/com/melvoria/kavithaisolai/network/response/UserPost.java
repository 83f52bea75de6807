/*
 * Holds one page of posts from posts/trending or a category's posts, with a status flag, a total
 * count, the next page number and the posts themselves.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//UserPost.java

/**
 * One page of posts. next_page_number is null on the last page.
 */
public class UserPost {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Boxed, so a reply without the total reads as null rather than 0.
     */
    @SerializedName("meta_total_results")
    @Expose
    private Integer metaTotalResults;
    /**
     * Integer rather than int, so a null can be told apart from a page numbered 0.
     */
    @SerializedName("next_page_number")
    @Expose
    private Integer nextPageNumber;
    @SerializedName("data")
    @Expose
    private List<UserPostDatum> data;

    public Boolean getStatus() {
        return status;
    }

    public Integer getMetaTotalResults() {
        return metaTotalResults;
    }

    public Integer getNextPageNumber() {
        return nextPageNumber;
    }

    public List<UserPostDatum> getData() {
        return data;
    }
}
