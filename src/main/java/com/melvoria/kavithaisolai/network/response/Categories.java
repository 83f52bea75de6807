/*
 * Wraps the categories reply: a status flag and the list Gson reads from the data key into
 * categories, each left null when its key is absent.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//Categories.java

public class Categories {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Category> categories;

    public Boolean getStatus() {
        return status;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
