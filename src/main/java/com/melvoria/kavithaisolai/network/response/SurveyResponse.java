/*
 * Wraps the promotion survey reply, whose data array becomes a list of SurveyData questions, or
 * null when absent.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//SurveyResponse.java

public class SurveyResponse {
    @SerializedName("data")
    @Expose
    private List<SurveyData> data;

    public List<SurveyData> getData() {
        return data;
    }
}
