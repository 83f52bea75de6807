/*
 * Request body for a password change that Gson writes as JSON. The current password goes under
 * old_password and the new one under the plain key password.
 */
package com.melvoria.kavithaisolai.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//ChangePassword.java

public class ChangePassword {
    @SerializedName("old_password")
    @Expose
    private String oldPassword;
    @SerializedName("password")
    @Expose
    private String newPassword;


    public ChangePassword(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
