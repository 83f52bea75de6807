/*
 * Wraps the promotion reply, whose data array becomes a list of PromotionDatum, or null when the
 * key is missing.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//PromotionResponse.java

public class PromotionResponse {
    @SerializedName("data")
    @Expose
    private List<PromotionDatum> data;

    public List<PromotionDatum> getData() {
        return data;
    }
}
