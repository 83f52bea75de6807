/*
 * Reply to an image upload, read by Gson into a message and a status flag; a missing status leaves
 * the primitive at false.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.SerializedName;

//ProfileImageUpload.java

public class ProfileImageUpload {


    @SerializedName("message")
    String Message;
    @SerializedName("status")
    boolean Status;


    public String getMessage() {
        return Message;
    }

    public boolean getStatus() {
        return Status;
    }

}
