/*
 * Declares the app's server requests as a Retrofit interface, which ServiceGenerator.createService
 * turns into an implementation bound to the base address it had when built. GET methods put their
 * arguments into the query string or into a path segment, while the POST methods marked
 * @FormUrlEncoded send theirs as form fields in the body. Each method returns a Call that sends
 * nothing until the caller runs execute or enqueue, and Gson maps the reply onto the class named
 * in the Call's type.
 */
package com.melvoria.kavithaisolai.network;

import com.melvoria.kavithaisolai.network.response.AdminNotification;
import com.melvoria.kavithaisolai.network.response.Categories;
import com.melvoria.kavithaisolai.network.response.InquiryResponse;
import com.melvoria.kavithaisolai.network.response.PromotionResponse;
import com.melvoria.kavithaisolai.network.response.SuccessMessageModel;
import com.melvoria.kavithaisolai.network.response.SurveyNotification;
import com.melvoria.kavithaisolai.network.response.SurveyPostResponse;
import com.melvoria.kavithaisolai.network.response.SurveyResponse;
import com.melvoria.kavithaisolai.network.response.UserPost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's server calls, relative to AppConstants.Url.
 */
public interface ApiServices {

    /**
     * Paging is by number in the page query parameter; the reply's next page number tells the
     * caller what to ask for next.
     */
    @GET("posts/trending")
    Call<UserPost> getTrending(@Query("page") int page);

    /**
     * The id fills the {category_id} segment, so categoryId 1 with page 2 requests
     * categories/1/posts?page=2.
     */
    @GET("categories/{category_id}/posts")
    Call<UserPost> getPostsByCategory(@Path("category_id") int categoryId, @Query("page") int page);

    @GET("categories")
    Call<Categories> getCategoriesCall();

    @GET("admin_notification")
    Call<AdminNotification> getAdminNotification(@Query("app_id") int appId);

    @GET("survey_notification")
    Call<SurveyNotification> getSurveyDetails(@Query("app_id") int appId);

    /**
     * company_id and app_code are sent as ints here, while the promotion requests below send
     * app_code and their ids as strings.
     */
    @FormUrlEncoded
    @POST("survey_notification/answer")
    Call<SuccessMessageModel> submitSurveyData(@Field("company_id") int companyId,
                                               @Field("question_id") int questionId,
                                               @Field("answer") String answer,
                                               @Field("app_code") int appCode);

    @GET("promotion")
    Call<PromotionResponse> getPromotionData(@Query("app_code") String appCode);

    @GET("promotion/survey")
    Call<SurveyResponse> getSurvey(@Query("app_code") String appCode);

    @FormUrlEncoded
    @POST("promotion/survey/answer")
    Call<SurveyPostResponse> postSurveyDetails(@Field("question_id") String questionId,
                                               @Field("app_code") String appCode,
                                               @Field("answer") String answer);

    @FormUrlEncoded
    @POST("promotion/inquiry")
    Call<InquiryResponse> getPromotionInquiry(@Field("promotion_id") String promotionId,
                                              @Field("email") String email,
                                              @Field("app_code") String appCode,
                                              @Field("name") String name,
                                              @Field("comments") String comments,
                                              @Field("mobile") String mobile);
}
