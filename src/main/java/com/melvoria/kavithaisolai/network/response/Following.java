/*
 * Paged response listing FollowingDatum entries, filled by Gson from keys such as
 * current_page_number, next_page_url and meta_total_results. A caller reads getData for the
 * current page and uses the next page number or URL to request more. The page-number fields are
 * boxed, so a key that is absent or null leaves them null. Some getters return int and unbox,
 * throwing NullPointerException on null, while others return Integer and pass null through.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

//Following.java

public class Following {

    /**
     * Private and boxed; null when the reply has no status key, so unboxing it into a boolean
     * would throw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("current_page_number")
    @Expose
    public Integer currentPageNumber;
    @SerializedName("prev_page_number")
    @Expose
    public Integer prevPageNumber;
    @SerializedName("next_page_number")
    @Expose
    public Integer nextPageNumber;
    @SerializedName("last_page_number")
    @Expose
    public Integer lastPageNumber;
    @SerializedName("current_page_url")
    @Expose
    public String currentPageUrl;
    @SerializedName("prev_page_url")
    @Expose
    public String prevPageUrl;
    @SerializedName("next_page_url")
    @Expose
    public String nextPageUrl;
    @SerializedName("last_page_url")
    @Expose
    public String lastPageUrl;
    @SerializedName("meta_total_results")
    @Expose
    public Integer metaTotalResults;
    @SerializedName("meta_total_page")
    @Expose
    public Integer metaTotalPage;
    /**
     * Starts as an empty list, so a reply without data gives an empty list; an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("data")
    @Expose
    private List<FollowingDatum> data = new ArrayList<>();

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public Integer getMetaTotalResults() {
        return metaTotalResults;
    }

    public void setMetaTotalResults(Integer metaTotalResults) {
        this.metaTotalResults = metaTotalResults;
    }

    public Integer getMetaTotalPage() {
        return metaTotalPage;
    }

    public void setMetaTotalPage(Integer metaTotalPage) {
        this.metaTotalPage = metaTotalPage;
    }

    /**
     * Unboxes the field: a reply with current_page_number 1 returns 1, but a missing key makes
     * this throw NullPointerException.
     */
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    /**
     * Returns int, so a null prevPageNumber, as when the key is absent, throws
     * NullPointerException; getNextPageNumber returns Integer instead.
     */
    public int getPrevPageNumber() {
        return prevPageNumber;
    }

    public void setPrevPageNumber(int prevPageNumber) {
        this.prevPageNumber = prevPageNumber;
    }

    /**
     * Returns the boxed value, so null comes back unchanged when no next page number was sent.
     */
    public Integer getNextPageNumber() {
        return nextPageNumber;
    }

    /**
     * Takes an int, so null cannot be stored through this setter; 3 is autoboxed to Integer 3.
     */
    public void setNextPageNumber(int nextPageNumber) {
        this.nextPageNumber = nextPageNumber;
    }

    public Integer getLastPageNumber() {
        return lastPageNumber;
    }

    public void setLastPageNumber(Integer lastPageNumber) {
        this.lastPageNumber = lastPageNumber;
    }

    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    public void setCurrentPageUrl(String currentPageUrl) {
        this.currentPageUrl = currentPageUrl;
    }

    public String getPrevPageUrl() {
        return prevPageUrl;
    }

    public void setPrevPageUrl(String prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getLastPageUrl() {
        return lastPageUrl;
    }

    public void setLastPageUrl(String lastPageUrl) {
        this.lastPageUrl = lastPageUrl;
    }

    public List<FollowingDatum> getData() {
        return data;
    }

    public void setData(List<FollowingDatum> data) {
        this.data = data;
    }

}
