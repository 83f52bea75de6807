/*
 * Holds the single survey notification question with its id, the comma-joined options, and the
 * company and app codes, every field read as a string.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//SurveyNotificationData.java

/**
 * answer holds the options separated by commas, e.g. "Yes,No".
 */
public class SurveyNotificationData {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;
    /**
     * submitSurveyData takes company_id and app_code as int, so these strings must be converted
     * before they are sent back.
     */
    @SerializedName("company_id")
    @Expose
    private String companyId;
    @SerializedName("app_code")
    @Expose
    private String appCode;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getAppCode() {
        return appCode;
    }
}
