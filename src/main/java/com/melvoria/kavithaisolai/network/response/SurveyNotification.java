/*
 * Wraps the survey notification reply: a statusCode and one results object rather than a list, so
 * each reply carries a single question.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//SurveyNotification.java

public class SurveyNotification {
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("results")
    @Expose
    private SurveyNotificationData results;

    public Integer getStatusCode() {
        return statusCode;
    }

    public SurveyNotificationData getResults() {
        return results;
    }
}
