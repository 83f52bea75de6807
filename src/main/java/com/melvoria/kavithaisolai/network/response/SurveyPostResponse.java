/*
 * Reads the reply to a promotion survey answer, keeping only its message, which is null when the
 * key is missing.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//SurveyPostResponse.java

public class SurveyPostResponse {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
