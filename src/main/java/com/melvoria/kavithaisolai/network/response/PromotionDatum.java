/*
 * One promotion record read by Gson: category, title, description, and logo, image and icon values
 * as strings, plus a list of PromotionSlideImages under slides. Getters and setters read and
 * replace each field directly. getSlides returns the stored list itself, so any change made to
 * that list is seen by this object as well.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//PromotionDatum.java

public class PromotionDatum {

    /**
     * Category kept as text under the same JSON key, app_category, that PromotionSlideImages uses.
     */
    @SerializedName("app_category")
    @Expose
    private String appCategory;
    @SerializedName("promotion_title")
    @Expose
    private String promotionTitle;
    @SerializedName("promotion_desc")
    @Expose
    private String promotionDesc;
    @SerializedName("promotion_logo")
    @Expose
    private String promotionLogo;
    @SerializedName("promotion_image")
    @Expose
    private String promotionImage;
    @SerializedName("promotion_icon")
    @Expose
    private String promotionIcon;
    /**
     * Starts null, so a promotion without a slides key returns null from getSlides; check for null
     * before iterating or counting slides.
     */
    @SerializedName("slides")
    @Expose
    private List<PromotionSlideImages> slides = null;

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public String getPromotionLogo() {
        return promotionLogo;
    }

    public void setPromotionLogo(String promotionLogo) {
        this.promotionLogo = promotionLogo;
    }

    public String getPromotionImage() {
        return promotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        this.promotionImage = promotionImage;
    }

    public String getPromotionIcon() {
        return promotionIcon;
    }

    public void setPromotionIcon(String promotionIcon) {
        this.promotionIcon = promotionIcon;
    }

    public List<PromotionSlideImages> getSlides() {
        return slides;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setSlides(List<PromotionSlideImages> slides) {
        this.slides = slides;
    }
}
