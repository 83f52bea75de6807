/*
 * Response holding a list of CategoryFollowingDatum under data. The list starts empty, so a reply
 * without a data key yields an empty list rather than null.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//CategoryFollowing.java

public class CategoryFollowing {
    @SerializedName("data")
    @Expose
    public List<CategoryFollowingDatum> data = new ArrayList<>();

    public List<CategoryFollowingDatum> getData() {
        return data;
    }

    public void setData(List<CategoryFollowingDatum> data) {
        this.data = data;
    }

}
