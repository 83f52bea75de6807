/*
 * One slide of a promotion, read by Gson. Each value, including the id and the visibility flag, is
 * kept as the String the JSON supplies and is exposed through plain getters and setters.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//PromotionSlideImages.java

public class PromotionSlideImages {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("app_category")
    @Expose
    private String appCategory;
    @SerializedName("promotion_category")
    @Expose
    private String promotionCategory;
    @SerializedName("slide_image")
    @Expose
    private String slideImage;
    /**
     * The link target is kept exactly as received; nothing here checks it, so an empty or
     * malformed value reaches callers unchanged.
     */
    @SerializedName("link_url")
    @Expose
    private String linkUrl;
    /**
     * Visibility stays a String, so callers compare text instead of testing a boolean; a missing
     * key leaves it null.
     */
    @SerializedName("is_visible")
    @Expose
    private String isVisible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public String getPromotionCategory() {
        return promotionCategory;
    }

    public void setPromotionCategory(String promotionCategory) {
        this.promotionCategory = promotionCategory;
    }

    public String getSlideImage() {
        return slideImage;
    }

    public void setSlideImage(String slideImage) {
        this.slideImage = slideImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }
}
