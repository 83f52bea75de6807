/*
 * Shows the first promotion returned by the server (title, description, images and a horizontal
 * gallery of slides with install links), offers a one-question survey, and opens
 * PromoDialogFragment for inquiries. When a network is reported, onCreateView wires the views and
 * starts two independent requests. getPromotionDetails fills the views and builds the gallery
 * through initSlide, while loadSurveyQuestion stores surveyData for the survey button to read
 * later. Both callbacks write shared fields (promotionResponse, surveyData) that click listeners
 * read afterwards, so those listeners only act once the matching response has arrived. Taps on the
 * read-more, survey and install buttons are logged to Firebase Analytics through LogEvents.
 */
package com.melvoria.kavithaisolai.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.network.ApiServices;
import com.melvoria.kavithaisolai.network.ServiceGenerator;
import com.melvoria.kavithaisolai.network.response.PromotionDatum;
import com.melvoria.kavithaisolai.network.response.PromotionResponse;
import com.melvoria.kavithaisolai.network.response.PromotionSlideImages;
import com.melvoria.kavithaisolai.network.response.SurveyData;
import com.melvoria.kavithaisolai.network.response.SurveyPostResponse;
import com.melvoria.kavithaisolai.network.response.SurveyResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionTabFragment extends Fragment implements PromoDialogFragment.NoticeDialogListener{

    private static final String APP_PNAME = "com.melvoria.kavithaisolai";
    private LayoutInflater mInflater;
    /**
     * Position counter shared across initSlide's loop; it becomes each gallery item's tag.
     */
    int mIndex;
    TextView mPromoTitle,mPromoContent;
    HorizontalScrollView horizontalScrollView;
    ImageView mSurveyButton;
    ImageView mPromoIcon,mPromoImage,mPromoReadmore;
    private static final String TAG ="PromotionTab";
    /**
     * Base URL prefixed to every image name the server returns, and to the fixed survey button
     * image.
     */
    String imgUrl ="http://promo.example/promo_images/";

    PromotionResponse promotionResponse;
    private AdView mAdView;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts as the fragment's root view; initSlide reassigns it to each inflated gallery item in
     * turn.
     */
    View view;
    Context context;
    /**
     * Stays null until loadSurveyQuestion gets a 200 response with a body.
     */
    List<SurveyData> surveyData;
    private LayoutInflater mLayoutInflater;
    LinearLayout adContainer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.promotion_tab_fragment, container,false);
        mPromoImage =view.findViewById(R.id.promo_image);
        mPromoIcon =view.findViewById(R.id.promo_icon);
        mPromoReadmore =view.findViewById(R.id.promo_readmore);
        mPromoTitle =view.findViewById(R.id.promo_title);
        mPromoContent =view.findViewById(R.id.promo_description);
        mSurveyButton =view.findViewById(R.id.promo_survey_button);
        ScrollView scrollView=view.findViewById(R.id.promo_scroll_view);
        horizontalScrollView=view.findViewById(R.id.promo_horizontal_scroll_view);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // Without a network both requests are skipped, and the views keep their layout defaults.
        // The listeners and the ad below are still set up.
        if(isNetworkAvailable()){

            getPromotionDetails();
            loadSurveyQuestion();

        }else {
            Toast.makeText(getActivity(), "Check Your Internet", Toast.LENGTH_SHORT).show();
        }



        mPromoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // View.OnScrollChangeListener needs API 23. The icon and read-more listeners need no
        // newer API, so they are set on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });
        }

        mPromoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mPromoReadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogEvents("promo_readmore_button");
                // The dialog is shown through the activity's fragment manager under the tag
                // "NoticeDialogListener".
                DialogFragment userInfoDialog=new PromoDialogFragment(context);
                userInfoDialog.show(getActivity().getSupportFragmentManager(),"NoticeDialogListener");

            }
        });

        mSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogEvents("survey_button");
                // The survey may not have been loaded yet (or failed to load)
                if (surveyData == null || surveyData.isEmpty()) {
                    return;
                }
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);

                // The title comes from the first survey entry, and so do the options and the id
                // posted with the answer at the end.
                builder.setTitle(surveyData.get(0).getQuestion());

                // The loop stops after its first pass, so the array always holds the four options
                // of the first entry only.
                String[] options = new String[0];
                for(SurveyData data:surveyData){
                    options=new String[]{data.getOption1(),data.getOption2(),data.getOption3(),data.getOption4(),};
                    break;
                }
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Answers are sent as 1-based option numbers
                        switch (which) {
                            case 0:
                                which++;
                                dialog.dismiss();
                                break;
                            case 1:
                                which++;
                                dialog.dismiss();
                                break;
                            case 2:
                                which++;
                                dialog.dismiss();
                                break;
                            case 3:
                                which++;
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                        }
                        // Tapping the third item gives which 2, which the switch raises to 3. "3"
                        // is then posted with the first entry's id.
                        final String answer=String.valueOf(which);
                        String id=surveyData.get(0).getId();

                        postSurveyAnswer(answer,id);
                    }
                });
                builder.create().show();

            }
        });

        // The ad loads whether or not the network check passed.
        mAdView = view.findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * Shows a themed spinner while posting the answer with app code "KS". A thank-you toast
     * appears only for status 200 with a non-null body; other codes and failures just close the
     * spinner and log.
     */
    private void postSurveyAnswer(final String answer, String surveyQuestionId) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyDialogTheme);
        progressDialog.setTitle("Loading contents");
        progressDialog.show();
        ApiServices apiServices=ServiceGenerator.createService(ApiServices.class);

        apiServices.postSurveyDetails(surveyQuestionId,"KS",answer).enqueue(new Callback<SurveyPostResponse>() {
            @Override
            public void onResponse(Call<SurveyPostResponse> call, Response<SurveyPostResponse> response) {

                Log.d(TAG+" Code", "" +response.code());
                int statusCode = response.code();
                SurveyPostResponse surveyPostResponse=response.body();
                // The spinner is closed before the status is checked, so it goes away for every
                // HTTP code.
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(statusCode==200 && surveyPostResponse != null){
                    // The toast uses the spinner's context, which is the activity it was built
                    // from.
                    Toast.makeText(progressDialog.getContext(), "Thanks for your valuable Time!!!", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<SurveyPostResponse> call, Throwable t) {
                Log.d(TAG," Retro Error");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the survey for app code "KS" without a spinner. surveyData is replaced only on
     * status 200 with a body. On any other outcome it keeps its previous value, null at first, so
     * the survey button returns early.
     */
    private void loadSurveyQuestion(){


        ApiServices apiServices=ServiceGenerator.createService(ApiServices.class);

        apiServices.getSurvey("KS").enqueue(new Callback<SurveyResponse>() {
            @Override
            public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {


                Log.d(TAG+" Code", "" +response.code());
                int statusCode = response.code();
                SurveyResponse surveyResponse=response.body();
                if(statusCode==200){

                    if(surveyResponse != null){
                        surveyData=surveyResponse.getData();
                    }

                }
            }
            @Override
            public void onFailure(Call<SurveyResponse> call, Throwable t) {
                Log.d(TAG," Retro Error");
            }
        });
    }

    /**
     * Fetches promotions for app code "KS" behind a spinner and fills the views from the first
     * item only. The response is kept in promotionResponse because initSlide and the install
     * buttons read slide data from it later.
     */
    private void getPromotionDetails(){

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyDialogTheme);
        progressDialog.setTitle("Loading contents");
        progressDialog.show();
        ApiServices apiServices=ServiceGenerator.createService(ApiServices.class);

        apiServices.getPromotionData("KS").enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(Call<PromotionResponse> call, Response<PromotionResponse> response) {


                Log.d(TAG+" Code", "" +response.code());
                int statusCode = response.code();
                promotionResponse=response.body();
                // Dismissed before the status check, so the spinner closes for any HTTP code.
                progressDialog.dismiss();
                if(statusCode==200){

                    // An empty data list leaves every view unchanged and builds no gallery.
                    if(promotionResponse != null && !promotionResponse.getData().isEmpty()){
                            mPromoTitle.setText(promotionResponse.getData().get(0).getPromotionTitle());
                            mPromoContent.setText(promotionResponse.getData().get(0).getPromotionDesc());
                            // Each URL is imgUrl followed by the server's file name. fit() scales
                            // the main image to the ImageView's bounds, while the other images
                            // load at their own size.
                            Picasso.get().load(imgUrl+promotionResponse.getData().get(0).getPromotionImage()).fit().into(mPromoImage);
                            Picasso.get().load(imgUrl+promotionResponse.getData().get(0).getPromotionLogo()).into(mPromoIcon);
                            Picasso.get().load(imgUrl+promotionResponse.getData().get(0).getPromotionIcon()).into(mPromoReadmore);
                            Picasso.get().load(imgUrl+"take_survey_2").into(mSurveyButton);

                        List<PromotionSlideImages> slideimages=promotionResponse.getData().get(0).getSlides();
                        initSlide(slideimages);
                    }

                }
            }
            @Override
            public void onFailure(Call<PromotionResponse> call, Throwable t) {
                Log.d(TAG," Retro Error");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Adds one inflated item per slide to the gallery and tags both the item and its install
     * button with the slide's position. The button later uses that tag to find the slide's link.
     */
    private void initSlide(List<PromotionSlideImages> images) {

        // The gallery must be found here, before the loop reassigns view to each inflated item.
        final LinearLayout mGallery =view.findViewById(R.id.promo_id_gallery);
        // Starting at -1 makes the first increment give 0, so three slides are tagged 0, 1 and 2,
        // matching their list positions.
        mIndex = -1;

        for (PromotionSlideImages image: images) {

            mInflater = mLayoutInflater;

            // attachToRoot is false so the item gets the gallery's layout params without being
            // added twice; it is added explicitly at the end of the pass.
            view =mInflater.inflate(R.layout.edit_activity_gallery_item, mGallery, false);

            ImageView imageView =view.findViewById(R.id.index_gallery_item_image);
            Button button=view.findViewById(R.id.install_button);
            mIndex++;
            view.setTag(mIndex);
            button.setTag(mIndex);

            // The counter and the loop advance together, so get(mIndex) is the same slide as
            // image.
            Picasso.get().load(imgUrl+promotionResponse.getData().get(0).getSlides().get(mIndex).getSlideImage()).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The loop only matches pos to the tag. For example, tag 1 with three children
                    // opens slide 1's link once; a tag at or beyond the child count opens nothing.
                    final int sizeImageItems = mGallery.getChildCount();
                    final int index = (int) v.getTag();

                    for (int pos = 0; pos < sizeImageItems; pos++) {

                        if (pos == index) {
                           String linkUrl=promotionResponse.getData().get(0).getSlides().get(index).getLinkUrl();
                            LogEvents("promo_app_install_click");
                            // The link is opened with ACTION_VIEW, so the system picks the app
                            // that handles the URI.
                            Intent intentLink = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));

                                startActivity(intentLink);

                        }
                    }

                }
            });

            mGallery.addView(view);
        }
    }

    /**
     * Returns true whenever getActiveNetworkInfo reports any active network, and false when it
     * returns null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    @Override
    public void onClickEvent() {

    }


    /**
     * Logs eventName with a single "time" parameter. The time is the current local time, formatted
     * with the pattern below in the default locale. The FirebaseAnalytics instance is fetched on
     * each call and stored in the field.
     */
    private void LogEvents(String eventName){

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        Bundle bundle = new Bundle();
        bundle.putString("time",currentDateandTime);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
