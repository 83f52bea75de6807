/*
 * Request body carrying a display name and an email that Gson writes as name and email_id. The
 * constructor takes the name first, then the email.
 */
package com.melvoria.kavithaisolai.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//ChangeProfile.java

public class ChangeProfile {

    @SerializedName("email_id")
    @Expose
    private final String emailId;
    @SerializedName("name")
    @Expose
    private String name;

    public ChangeProfile(String name, String emailId) {
        this.name = name;
        this.emailId = emailId;
    }
}
