/*
 * One comment record read by Gson. It holds the comment id, the post author and commenting user
 * ids, the commenter's name and picture, the comment text and its creation time, all kept as
 * Strings with plain getters and setters.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//UserCommentList.java

public class UserCommentList {

    /**
     * Gson fills this from the key id because of the annotation; the Java field name plays no part
     * in parsing, but changing the annotation value would stop the mapping.
     */
    @SerializedName("id")
    @Expose
    private String CommentId;
    @SerializedName("post_author_id")
    @Expose
    private String postAuthorId;
    @SerializedName("commented_user_id")
    @Expose
    private String commentedUserId;
    @SerializedName("comment_user_name")
    @Expose
    private String commentUserName;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * The creation time is kept as the raw string from the reply, and no date parsing or
     * formatting happens in this class.
     */
    @SerializedName("created_time")
    @Expose
    private String createdTime;

    public String getCommentId() {
        return CommentId;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this prefix.
     */
    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public String getPostAuthorId() {
        return postAuthorId;
    }

    public void setPostAuthorId(String postAuthorId) {
        this.postAuthorId = postAuthorId;
    }

    public String getCommentedUserId() {
        return commentedUserId;
    }

    public void setCommentedUserId(String commentedUserId) {
        this.commentedUserId = commentedUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
