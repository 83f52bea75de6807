/*
 * One category record read by Gson. Every value, including counts and flags, is kept as the String
 * the JSON supplies, and the accessors store and return it unchanged.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//Category.java

public class Category {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Visibility is held as text, so callers compare strings rather than test a boolean; a missing
     * key leaves it null.
     */
    @SerializedName("is_visible")
    @Expose
    private String isVisible;
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    /**
     * The post count arrives as a String, and a caller needing a number must parse it:
     * Integer.parseInt("12") gives 12, and non-numeric text throws NumberFormatException.
     */
    @SerializedName("total_posts")
    @Expose
    private String totalPosts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTotalPosts() {
        return totalPosts;
    }

    public void setTotalPosts(String totalPosts) {
        this.totalPosts = totalPosts;
    }

}
