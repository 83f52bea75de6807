/*
 * Paged list of NotificationDatum read by Gson, with page numbers, page URLs and totals alongside
 * the data list. Unlike the other paged wrappers here, meta_total_results is a String, and the
 * previous page number and URL are typed Object, so Gson fills them with whatever JSON type
 * arrives. Every getter returns its field's own type, so none of them unboxes and null passes
 * straight through to the caller.
 */
package com.melvoria.kavithaisolai.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//NotificationsResponse.java

public class NotificationsResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Held as text. Gson's String handling also accepts a JSON number, so 42 is stored as "42" and
     * needs parsing before any arithmetic.
     */
    @SerializedName("meta_total_results")
    @Expose
    public String metaTotalResults;
    @SerializedName("meta_total_page")
    @Expose
    public Integer metaTotalPage;
    @SerializedName("current_page_number")
    @Expose
    public Integer currentPageNumber;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: null stays null, a number
     * such as 2 becomes Double 2.0, and a string stays a String. Callers must check the type
     * before casting.
     */
    @SerializedName("prev_page_number")
    @Expose
    public Object prevPageNumber;
    @SerializedName("next_page_number")
    @Expose
    public Integer nextPageNumber;
    @SerializedName("last_page_number")
    @Expose
    public Integer lastPageNumber;
    @SerializedName("current_page_url")
    @Expose
    public String currentPageUrl;
    /**
     * Also Object: a string URL arrives as a String and JSON null as null, so check with
     * instanceof before use.
     */
    @SerializedName("prev_page_url")
    @Expose
    public Object prevPageUrl;
    @SerializedName("next_page_url")
    @Expose
    public String nextPageUrl;
    @SerializedName("last_page_url")
    @Expose
    public String lastPageUrl;
    /**
     * Starts null rather than empty, so a reply without a data key makes getData return null;
     * callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<NotificationDatum> data = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMetaTotalResults() {
        return metaTotalResults;
    }

    public void setMetaTotalResults(String metaTotalResults) {
        this.metaTotalResults = metaTotalResults;
    }

    public Integer getMetaTotalPage() {
        return metaTotalPage;
    }

    public void setMetaTotalPage(Integer metaTotalPage) {
        this.metaTotalPage = metaTotalPage;
    }

    public Integer getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(Integer currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public Object getPrevPageNumber() {
        return prevPageNumber;
    }

    public void setPrevPageNumber(Object prevPageNumber) {
        this.prevPageNumber = prevPageNumber;
    }

    public Integer getNextPageNumber() {
        return nextPageNumber;
    }

    public void setNextPageNumber(Integer nextPageNumber) {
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

    public Object getPrevPageUrl() {
        return prevPageUrl;
    }

    public void setPrevPageUrl(Object prevPageUrl) {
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

    public List<NotificationDatum> getData() {
        return data;
    }

    public void setData(List<NotificationDatum> data) {
        this.data = data;
    }


}
