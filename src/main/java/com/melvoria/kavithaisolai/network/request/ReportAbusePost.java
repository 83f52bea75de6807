/*
 * Request body for reporting a post. Gson writes all four values as JSON strings under
 * post_author_id, reported_user_id, post_id and report_type.
 */
package com.melvoria.kavithaisolai.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//ReportAbusePost.java

public class ReportAbusePost {
    @SerializedName("post_author_id")
    @Expose
    private String postAuthorId;
    @SerializedName("reported_user_id")
    @Expose
    private String reportedUserId;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("report_type")
    @Expose
    private String reportType;

    /**
     * The int user id is turned into text so that every field serializes as a string; for example,
     * 42 is sent as "42".
     */
    public ReportAbusePost(String postAuthorId, int userId, String postId, String reportType) {
        this.postAuthorId = postAuthorId;
        this.reportedUserId = String.valueOf(userId);
        this.postId = postId;
        this.reportType = reportType;
    }
}
