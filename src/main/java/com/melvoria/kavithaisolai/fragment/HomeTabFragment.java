/*
 * Shows a paged feed of user posts in a list, with pull-to-refresh, a try-again panel and a banner
 * ad. onStart and the refresh gesture call load, which fetches page 1 and replaces the adapter.
 * Scrolling to the end calls loadMoreItems with the next page number from the latest response, and
 * that call appends to the same adapter. userPost and mIsLoading are shared by these paths:
 * userPost supplies the next page number, and mIsLoading blocks a second page request while one is
 * in flight. The refresh gesture also requests an admin notification and a survey, guarded by
 * flags, and shows them in dialogs, while updateStatus drives the panel for errors and the
 * empty-feed message.
 */
package com.melvoria.kavithaisolai.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.UtilOps;
import com.melvoria.kavithaisolai.adapter.HomeTabAdapter;
import com.melvoria.kavithaisolai.diolog.SurveyDialog;
import com.melvoria.kavithaisolai.diolog.ViewDialog;
import com.melvoria.kavithaisolai.helper.PreferencesHelper;
import com.melvoria.kavithaisolai.network.ApiServices;
import com.melvoria.kavithaisolai.network.ServiceGenerator;
import com.melvoria.kavithaisolai.network.response.AdminNotification;
import com.melvoria.kavithaisolai.network.response.SurveyNotification;
import com.melvoria.kavithaisolai.network.response.UserPost;
import com.melvoria.kavithaisolai.network.response.UserPostDatum;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTabFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NewsFeed";
    /**
     * Compared in loadMoreItems with the size of each fetched page: a page of 10 or fewer items
     * sets mIsLastPage.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Created once in onCreateView and used by load and loadMoreItems; the notification and survey
     * requests each build their own service instance instead.
     */
    private ApiServices mApiServices;
    RecyclerView mHome_RecyclerView;
    HomeTabAdapter mHomeTabAdapter;
    Context mContext;
    Toolbar mToolbar;

    LinearLayoutManager mLayoutManager;
    private Button mTryAgainButton;
    private RelativeLayout mTryAgainRelativeLayout;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Body of the most recent feed response from either load or loadMoreItems; it becomes null
     * after a response without a body, such as an error status.
     */
    private UserPost userPost;
    public static List<UserPostDatum> userPostDatumList;
    TextView mTryAgainText;

    private AdView mAdView;
    FirebaseAnalytics mFirebaseAnalytics;
    private String APP_NAME = "com.melvoria.kavithaisolai";
    private boolean loading = true;
    private int mCurrentPage = 1;
    /**
     * mIsLoading is true from the moment a feed request is enqueued until its callback runs, and
     * the scroll listener requests no page while it is true.
     */
    private boolean mIsLastPage = false, mIsLoading = false;
    private boolean isFirst = true;
    private int pageSize = 0;
    // 1 = not yet requested; set to 2 once the request has been made
    static int adminNotificationFlag=1;
    /**
     * Same 1-then-2 scheme as adminNotificationFlag, but per instance: that flag is static, so a
     * new fragment instance does not request the admin notification again, while a new instance
     * starts with surveyFlag at 1 and can request the survey once more.
     */
    private int surveyFlag=1;
    AdminNotification newNotification;
    SurveyNotification newSurveyNotification;
    /**
     * Root view kept so the network callbacks can reach a context through view.getContext().
     */
    View view;


    /**
     * Decides, as the list moves, whether pull-to-refresh is allowed and when the next page is
     * requested.
     */
    private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        int pastVisibleItems, visibleItemCount, totalItemCount;

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            // Pull-to-refresh only when the list is scrolled to the top
            int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ?
                    0 : view.getChildAt(0).getTop();
            mRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            // Only downward scrolls can reach the end. Example: with 5 rows visible, the first
            // visible at position 15 and 20 items in total, 5 + 15 >= 20, so the next page is
            // requested.
            if (dy > 0) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // Reached the end of the list: fetch the next page
                if (!mIsLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    loading = false;
                    Log.v("...", "Last Item Wow !");

                    // userPost is overwritten by every page response, so the next page number
                    // always comes from the latest response. Once a response carries no next page
                    // number, or an error leaves no body, scrolling requests nothing more.
                    if (userPost != null && userPost.getNextPageNumber() != null) {
                        if (UtilOps.isNetworkAvailable(getActivity())) {
                            loadMoreItems(userPost.getNextPageNumber());
                        } else {
                            showToast(getActivity().getString(R.string.check_your_internet));
                        }
                    }

                }
            }
        }
    };
    private final View.OnClickListener mReloadOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCurrentPage--;
            mHomeTabAdapter.addLoading();
            loadMoreItems(mCurrentPage);

        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public HomeTabFragment() {
    }

    /**
     * Wires views and listeners only; no feed request is made here, because onStart calls load
     * each time the fragment starts.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_tab_fragment, container, false);
        mHome_RecyclerView = view.findViewById(R.id.home_news_feed_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mHome_RecyclerView.setLayoutManager(mLayoutManager);
        mApiServices = ServiceGenerator.createService(ApiServices.class);

        mTryAgainRelativeLayout = view.findViewById(R.id.home_tryAgainRelativeLayout);
        mTryAgainText = view.findViewById(R.id.home_tryAgainText);
        mTryAgainButton = view.findViewById(R.id.home_tryAgainButtonFrag);
        mTryAgainButton.setOnClickListener(this);

        mRefreshLayout = view.findViewById(R.id.home_swipe_layout);
        mRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        // The list is cleared first, so stale posts vanish even when offline. The notification and
        // survey requests run only while their flags are 1, and each sets its flag to 2 before
        // enqueueing, so a later refresh skips them.
        mRefreshLayout.setOnRefreshListener(() -> {
            clearData();
                if (UtilOps.isNetworkAvailable(getActivity())) {
                    if (adminNotificationFlag==1){
                    loadAdminNotification();
                    }
                    if (surveyFlag==1){
                        loadSurveyData();
                    }
                    clearData();
                    mRefreshLayout.setRefreshing(true);
                    // Hides the status panel before reloading; the text passed is never shown,
                    // because the panel is hidden.
                    updateStatus(false, "gone",false);
                    load();
                } else {
                    mRefreshLayout.setRefreshing(false);
                    // Offline: the spinner stops and the panel shows the message together with the
                    // try-again button.
                    updateStatus(true, getString(R.string.check_your_internet),true);
                }
        });
        mHome_RecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        // Adapter without data, so clearData and onResume have an adapter to work on before the
        // first response; load replaces it.
        mHomeTabAdapter = new HomeTabAdapter(getActivity());
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view;

    }

    /**
     * Requests survey details behind a progress dialog and opens the survey dialog only if the
     * survey's id is not already stored. The progress dialog is dismissed in every outcome:
     * failure, missing body, a status code other than 200, or no attached activity.
     */
    private void loadSurveyData() {
        surveyFlag=2;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyDialogTheme);
        progressDialog.setTitle("Loading contents... Please wait");
        progressDialog.show();
        ApiServices apiServices = ServiceGenerator.createService(ApiServices.class);
        Call<SurveyNotification> call = apiServices.getSurveyDetails(5);
        call.enqueue(new Callback<SurveyNotification>() {
            @Override
            public void onResponse(Call<SurveyNotification> call, Response<SurveyNotification> response) {
                newSurveyNotification = response.body();
                if (newSurveyNotification != null && newSurveyNotification.getStatusCode() == 200 && getActivity() != null) {
                        if (progressDialog.isShowing()) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    if (newSurveyNotification.getStatusCode() == 200) {
                        // Show the survey only if its id is not among the stored answered ids
                        PreferencesHelper.setPreferenceInt(getActivity(),"1",1);
                        // The preference under key "0" is read as a comma-separated list of ids.
                        // Example: stored "4,7" and survey id 7 give a match, the int preference
                        // "1" becomes 0 and no dialog appears; with id 9 it stays 1 and the dialog
                        // opens.
                        List<String> answeredIds = Arrays.asList(PreferencesHelper.getPreference(getActivity(), "0").split(","));
                        for (int i = 0; i < answeredIds.size(); i++) {
                            if (answeredIds.get(i).equals(String.valueOf(newSurveyNotification.getResults().getId()))){
                                PreferencesHelper.setPreferenceInt(getActivity(),"1",0);
                            }
                        }
                        if (PreferencesHelper.getPreferenceInt(getActivity(),"1") == 1){
                            SurveyDialog cdd = new SurveyDialog();
                            // showSurveyDialog is only called on API 17 and above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                cdd.showSurveyDialog(getActivity(),newSurveyNotification);
                            }
                        }
                    }
                    else {
                        if (progressDialog.isShowing()) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }
                else {
                    if (progressDialog.isShowing()) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<SurveyNotification> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }
        });


    }

    /**
     * Reloads page 1 every time the fragment starts, which rebuilds the adapter and drops any
     * pages loaded by scrolling.
     */
    @Override
    public void onStart() {
        load();
        super.onStart();
    }

    /**
     * Fetches the admin notification and picks the dialog by content type, checked in the order
     * image, video, text: the first field equal to "yes" selects mode 2, 3 or 1 for
     * ViewDialog.showDialog. The progress dialog is dismissed before any notification dialog
     * opens, and when no field is "yes" only that dismissal happens.
     */
    private void loadAdminNotification() {
        adminNotificationFlag=2;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyDialogTheme);
        progressDialog.setTitle("Loading contents... Please wait");
        progressDialog.show();
        ApiServices apiServices = ServiceGenerator.createService(ApiServices.class);
        Call<AdminNotification> call = apiServices.getAdminNotification(5);
        call.enqueue(new Callback<AdminNotification>() {
            @Override
            public void onResponse(Call<AdminNotification> call, Response<AdminNotification> response) {
                newNotification = response.body();
                if (newNotification != null && newNotification.getStatusCode() == 200 && getActivity() != null) {
                    if (progressDialog.isShowing()) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                    if (newNotification.getAdminNotificationData().getIsImage().equals("yes")) {
                        ViewDialog cdd = new ViewDialog();
                        cdd.showDialog(getActivity(), 2, newNotification);
                    } else if (newNotification.getAdminNotificationData().getIsVideo().equals("yes")) {
                        ViewDialog cdd = new ViewDialog();
                        cdd.showDialog(getActivity(), 3, newNotification);
                    } else if (newNotification.getAdminNotificationData().getIsText().equals("yes")) {
                        ViewDialog cdd = new ViewDialog();
                        cdd.showDialog(getActivity(), 1, newNotification);
                    }else {
                        if (progressDialog.isShowing()) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }
                else {
                    if (progressDialog.isShowing()) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<AdminNotification> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches page 1 of the feed behind a non-cancelable progress dialog. On a 200 status it
     * replaces the adapter with one built from the response, which also resets the list. Every
     * outcome dismisses the progress dialog and stops the refresh spinner; another status or a
     * network failure shows the try-again panel, and a failure also shows a toast.
     */
    private void load() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyDialogTheme);
        progressDialog.setTitle("Loading contents");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        mIsLoading = true;

        Call<UserPost> call = mApiServices.getTrending(1);
        call.enqueue(new Callback<UserPost>() {
            @Override
            public void onResponse(Call<UserPost> call, Response<UserPost> response) {
                Log.d("NewsFeed Code", "" + response.code());
                mIsLoading = false;
                int statusCode = response.code();
                userPost = response.body();
                mRefreshLayout.setRefreshing(false);

                if (statusCode == 200) {
                    isFirst = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }


                    // A false status shows the no-post panel without a try-again button, just as a
                    // successful response with zero results does.
                    if (userPost.getStatus()) {
                        pageSize = 0;
                        mHomeTabAdapter = new HomeTabAdapter(userPost,getActivity(),true);
                        mHome_RecyclerView.setAdapter(mHomeTabAdapter);
                        mHomeTabAdapter.notifyDataSetChanged();

                        // A successful response with zero results still shows the "no post" panel,
                        // without a try-again button. The text comes through the view, which keeps
                        // its context if the fragment has been detached meanwhile.
                        if (userPost.getMetaTotalResults() == 0)
                            updateStatus(true, view.getContext().getString(R.string.noPost),false);
                    } else {

                        updateStatus(true, view.getContext().getString(R.string.noPost),false);
                    }


                } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            UtilOps.hideProgressDialog();

                            // Fragment.getString throws once the fragment is no longer attached;
                            // catching it lets the callback finish.
                            try {
                                updateStatus(true, getString(R.string.try_again),true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                }
            }

            @Override
            public void onFailure(Call<UserPost> call, Throwable t) {
                Log.d("NewsFeed Retro Error", "" + t);

                progressDialog.dismiss();
                Toast.makeText(view.getContext(), "No Internet Connection!!!", Toast.LENGTH_SHORT).show();

                    UtilOps.hideProgressDialog();
                    mIsLoading = false;
                    mRefreshLayout.setRefreshing(false);
                    try {
                        updateStatus(true, getString(R.string.try_again),true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



            }

        });
    }

    /**
     * Fetches the given page and appends its posts to the current adapter, or shows a
     * service-problem toast on another status or a failure. A failure leaves userPost as it was,
     * so the next scroll to the end asks for the same page again.
     */
    private void loadMoreItems(int page) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyDialogTheme);
        progressDialog.setTitle("Loading contents");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        mIsLoading = true;

        Call<UserPost> call = mApiServices.getTrending(page);
        call.enqueue(new Callback<UserPost>() {
            @Override
            public void onResponse(Call<UserPost> call, Response<UserPost> response) {
                Log.d("NewsFeed Code", "" + response.code());
                mIsLoading = false;
                int statusCode = response.code();
                userPost = response.body();
                if (statusCode == 200) {
                    isFirst = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (userPost != null) {
                        mHomeTabAdapter.addAll(userPost);
                        if (userPost.getData().size() <= PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    UtilOps.hideProgressDialog();
                    showToast(view.getContext().getString(R.string.service_problem));
                }
                // Runs in both status branches, after an append or after the error toast.
                mHomeTabAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<UserPost> call, Throwable t) {
                Log.d("NewsFeed Retrofit Error", "" + t);
                mIsLoading = false;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UtilOps.hideProgressDialog();
                showToast(view.getContext().getString(R.string.service_problem));

            }

        });
    }

    /**
     * Empties the adapter's list in place. Any exception is logged and swallowed, so a
     * refresh continues regardless.
     */
    private void clearData() {
        try {
            mHomeTabAdapter.userPostDatumList.clear();
            mHomeTabAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the status panel with the given text, or hides it. The button is only ever made
     * visible here: passing false for btnTryAgain leaves its visibility unchanged.
     */
    private void updateStatus(boolean setVisible, String value,boolean btnTryAgain) {
        if (btnTryAgain){
            mTryAgainButton.setVisibility(View.VISIBLE);
        }
        if (setVisible) {
            mTryAgainRelativeLayout.setVisibility(View.VISIBLE);

            mTryAgainText.setText(value);

        } else {
            mTryAgainRelativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Handles only the try-again button. Offline, the tap does nothing and the panel stays;
     * online, the panel is hidden and page 1 reloads.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_tryAgainButtonFrag:
                if (UtilOps.isNetworkAvailable(getActivity())) {
                    load();
                    updateStatus(false, "gone",false);
                }
                break;

        }

    }

    /**
     * Skips the toast when the fragment has no activity, as when a callback arrives after
     * detaching.
     */
    private void showToast(String str) {
        if (getActivity() != null)
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();

    }

    /**
     * Rebinds the visible rows to the adapter's current data each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHomeTabAdapter.notifyDataSetChanged();
    }
    /**
     * Logs an analytics event carrying the current time, formatted in the default locale as
     * weekday, day, month, year and 24-hour time.
     */
    private void logEvents(String eventName) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        String currentDateTimeString = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
        Bundle bundle = new Bundle();
        bundle.putString("time", currentDateTimeString);
        mFirebaseAnalytics.logEvent(eventName, bundle);

    }
}
