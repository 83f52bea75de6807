/*
 * Response wrapper holding a status code, a message and the payload under the JSON key results,
 * which Gson maps to AdminNotificationData. The getters and setters read and replace the three
 * fields directly, with no checks.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//AdminNotification.java

public class AdminNotification {
    /**
     * Boxed Integer, so a reply without statusCode leaves it null, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("results")
    @Expose
    private AdminNotificationData adminNotificationData;

    /**
     * The no-arg constructor gives Gson an instance to fill from JSON; the three-argument one sets
     * every field at once.
     */
    public AdminNotification() {
    }

    public AdminNotification(Integer statusCode, String message, AdminNotificationData adminNotificationData) {
        super();
        this.statusCode = statusCode;
        this.message = message;
        this.adminNotificationData = adminNotificationData;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AdminNotificationData getAdminNotificationData() {
        return adminNotificationData;
    }

    public void setAdminNotificationData(AdminNotificationData adminNotificationData) {
        this.adminNotificationData = adminNotificationData;
    }

}
