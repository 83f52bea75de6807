/*
 * Shows the posts of one category, whose id and name come from the fragment arguments, as a
 * vertical list loaded page by page through ApiServices.getPostsByCategory. load fetches page 1
 * and replaces the adapter. The scroll listener then calls loadMoreItems with the next page number
 * from the last response, and that method appends to the same adapter. Swipe-to-refresh and the
 * retry button clear the list and call load again, and updateStatus toggles the retry panel. An
 * interstitial ad loads at view creation; once loaded, showInterAd runs a three-second countdown
 * with scrolling locked through isScrollFlag, then shows the ad. The back key swaps this fragment
 * for CategoryTabFragment.
 */
package com.melvoria.kavithaisolai.fragment;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.UtilOps;
import com.melvoria.kavithaisolai.adapter.CategoryNewsfeedAdapter;
import com.melvoria.kavithaisolai.network.ApiServices;
import com.melvoria.kavithaisolai.network.ServiceGenerator;
import com.melvoria.kavithaisolai.network.response.UserPost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryNewsFeedFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NewsFeed";
    View view;

    RecyclerView recyclerView;
    Context context;
    CategoryNewsFeedFragment categoryNewsFeedFragment;
    private CategoryNewsfeedAdapter categoryNewsfeedAdapter;
    /**
     * Latest response body from either load path; the scroll listener reads its next page number,
     * so paging cannot start until load has set it.
     */
    private UserPost userPost;
    private String APP_NAME = "com.melvoria.kavithaisolai";
    private LinearLayoutManager mLayoutManager;
    /**
     * Set true by loadMoreItems and false in every callback of both requests, so the scroll
     * listener starts no second page request while one is in flight.
     */
    private boolean mIsLoading = false;
    private int pageSize = 0;
    private boolean isFirst = true;
    private boolean loading = true;
    /**
     * Incremented by each loadMoreItems call, independent of the page number actually sent;
     * mReloadOnClickListener decrements it before reusing it.
     */
    private int mCurrentPage = 1;
    /**
     * Set once a loaded page holds four or fewer posts.
     */
    private boolean mIsLastPage = false;
    private ApiServices apiServices;
    String mCategoryName, mCategoryId;
    private SwipeRefreshLayout refreshLayout;
    private Button tryAgainButton;
    private RelativeLayout tryAgainRelativeLayout;
    private TextView tryAgainText;
    /**
     * Gates showInterAd; cleared only when the ad is actually shown, so after the first display
     * later ad loads only log.
     */
    boolean isAdShown = true;
    /**
     * Value shown in the countdown label; decremented on each tick and reset to 3 when the
     * countdown ends.
     */
    int adCountdownSeconds = 3;
    TextView timeCount_tv;
    TextView time_count_2;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    ActionBar actionBar;
    int isScrollFlag=1;
    int count = 30;
    int two_count = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.category_tab_newsfeed, container, false);

        // Both arguments must be present as strings; category_id is later parsed with
        // Integer.valueOf, so a non-numeric id throws NumberFormatException in load.
        context = container.getContext();
        mCategoryName = getArguments().getString("category_name");
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Attaches the listener whose onAdLoaded starts the countdown, and whose onAdClosed
        // unlocks scrolling and requests the next ad.
        loadInterstitialAd();
        timeCount_tv= view.findViewById(R.id.full_time_count_tv);
        time_count_2= view.findViewById(R.id.full_time_count_tv_2);

        mCategoryId = getArguments().getString("category_id");
        // An adapter exists from here on, so clearData and onResume have one to work on before the
        // first response replaces it.
        categoryNewsfeedAdapter = new CategoryNewsfeedAdapter(getActivity());

        apiServices = ServiceGenerator.createService(ApiServices.class);
        recyclerView = view.findViewById(R.id.category_news_feed_recycler_view);

        // Vertical scrolling is blocked while isScrollFlag is 0. The countdown sets it to 0, and
        // its end or closing the ad sets it back to 1.
        mLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return (isScrollFlag==0) ? false : true ;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);

        tryAgainButton = view.findViewById(R.id.category_newsfeed_tryAgainButton);
        tryAgainRelativeLayout = view.findViewById(R.id.category_newsfeed_tryAgainRelativeLayout);
        tryAgainText = view.findViewById(R.id.category_newsfeed_tryAgainText);
        tryAgainButton.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.category_newsfeed_swipe_layout);
        // Set up progress indicator
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Offline, the spinner is stopped and the internet message is shown with the retry button;
        // online, the retry panel is hidden and page 1 is fetched again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearData();
                if (UtilOps.isNetworkAvailable(context)) {
                    clearData();
                    refreshLayout.setRefreshing(true);
                    updateStatus(false, "gone", false);
                    load();
                } else {
                    refreshLayout.setRefreshing(false);
                    updateStatus(true, getString(R.string.check_your_internet), true);
                }
            }
        });

        recyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The root view must hold focus for the key listener below to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Back always swaps in a new CategoryTabFragment in R.id.container, whether or not
                // the countdown has scrolling locked, and consumes the event; any other key
                // returns false so default handling goes on.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (isScrollFlag==0){
                        CategoryTabFragment categoryTabFragment = new CategoryTabFragment();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.container, categoryTabFragment);
                        ft.commit();
                        return true;
                    }
                    else
                    {
                        CategoryTabFragment categoryTabFragment = new CategoryTabFragment();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.container, categoryTabFragment);
                        ft.commit();
                        return true;
                    }

                }
                else {
                    return false;
                }
            }
        });




        return view;
    }

    /**
     * Runs only while the ad is loaded and has not been shown yet. Each tick of the 3000 ms timer
     * at 1000 ms steps locks scrolling and shows the counter before decrementing it, so the label
     * reads 3, then 2, then 1.
     */
    private void  showInterAd(){
        if (mInterstitialAd.isLoaded() && isAdShown == true){
            new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {
                    isScrollFlag=0;
                    time_count_2.setVisibility(View.VISIBLE);
                    time_count_2.setText("Ad in "+adCountdownSeconds+  " Sec");
                    adCountdownSeconds--;

                }

                // The load state is checked again because it can change during the countdown. Both
                // branches reset the counter and unlock scrolling, but only a shown ad clears
                // isAdShown.
                public void onFinish() {
                    time_count_2.setVisibility(View.GONE);

                        if (mInterstitialAd.isLoaded()) {
                            adCountdownSeconds = 3;
                            isAdShown = false;
                            isScrollFlag=1;
                            mInterstitialAd.show();
                        } else {
                            adCountdownSeconds = 3;
                            isScrollFlag=1;
                        }


                }
            }.start();
        }else{
            Log.i("InterAd","Not Loaded");
        }
    }

    /**
     * onAdClosed unlocks scrolling in case it is still locked and requests a fresh ad; the other
     * overrides only delegate to the base class.
     */
    private void loadInterstitialAd() {

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                isScrollFlag=1;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {

                // After the first display isAdShown is false, so ads loaded after a close reach
                // only the log branch.
                showInterAd();
            }

        });
    }


    /**
     * Runs on every start, so returning to this fragment refetches page 1 and replaces the
     * adapter.
     */
    @Override
    public void onStart() {
        load();
        super.onStart();
    }

    private void load() {
        // The dialog ignores touches outside it and is dismissed only from the callbacks below.
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        pd.setTitle("Loading contents");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // The first page is always page 1 here; later pages come only through loadMoreItems.
        Call<UserPost> get = apiServices.getPostsByCategory(Integer.valueOf(mCategoryId), 1);

        get.enqueue(new Callback<UserPost>() {
            @Override
            public void onResponse(Call<UserPost> call, Response<UserPost> response) {
                Log.d("NewsFeed Code", "" + response.code());
                mIsLoading = false;
                int statusCode = response.code();
                userPost = response.body();
                // The refresh spinner stops for every status code, not only for 200.
                refreshLayout.setRefreshing(false);
                if (statusCode == 200) {

                    isFirst = true;
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A true status builds a new adapter from the response and sets it on the
                    // list; a total of 0 results, or a false status, shows the no-posts message
                    // without the retry button.
                    if (userPost.getStatus()) {

                        pageSize = 0;
                        categoryNewsfeedAdapter = new CategoryNewsfeedAdapter(userPost, context,mCategoryId, true);
                        recyclerView.setAdapter(categoryNewsfeedAdapter);
                        categoryNewsfeedAdapter.notifyDataSetChanged();
                        if (userPost.getMetaTotalResults() == 0) {

                            updateStatus(true, context.getString(R.string.noPost), false);//no posts yet
                        }
                    } else {
                        updateStatus(true, context.getString(R.string.noPost), false);//no posts yet

                    }
                } else {
                    UtilOps.hideProgressDialog();
                    pd.dismiss();
                    try {
                        // getString throws when the fragment is no longer attached, so the call is
                        // wrapped to keep a late response from crashing.
                        updateStatus(true, getString(R.string.try_again), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPost> call, Throwable e) {
                // Network or parsing failure: the dialog is dismissed, paging is released and the
                // retry message is shown with its button.
                Log.d("NewsFeed Retro Error", "" + e);
                UtilOps.hideProgressDialog();
                pd.dismiss();
                mIsLoading = false;
                refreshLayout.setRefreshing(false);
                try {
                    updateStatus(true, getString(R.string.try_again), true);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    /**
     * The page argument is what is requested; mCurrentPage is only counted up alongside it.
     */
    private void loadMoreItems(Integer page) {
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        pd.setTitle("Loading contents");
        pd.show();

        mIsLoading = true;
        mCurrentPage += 1;

        Call<UserPost> get = apiServices.getPostsByCategory(Integer.valueOf(mCategoryId), page);

        get.enqueue(new Callback<UserPost>() {
            @Override
            public void onResponse(Call<UserPost> call, Response<UserPost> response) {
                Log.d("NewsFeed Code", "" + response.code());
                mIsLoading = false;
                int statusCode = response.code();
                userPost = response.body();
                if (statusCode == 200) {

                    isFirst = true;
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A 200 response with a body appends its posts to the current adapter. For
                    // example, a page of 3 posts is appended and marks the last page, and one of
                    // 10 does not.
                    if (userPost != null) {

                        categoryNewsfeedAdapter.addAll(userPost);

                        if(userPost.getData().size() <= 4){
                            mIsLastPage = true;
                        }
                    }
                } else {
                    UtilOps.hideProgressDialog();
                    pd.dismiss();

                    // Non-200 responses only show a toast; the list is left as it was but is still
                    // notified below.
                    showToast(context.getString(R.string.service_problem));
                }
                categoryNewsfeedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<UserPost> call, Throwable e) {
                Log.d("NewsFeed Retrofit Error", "" + e);
                mIsLoading = false;
                UtilOps.hideProgressDialog();
                pd.dismiss();
                showToast(context.getString(R.string.service_problem));
            }
        });
    }


    /**
     * Drives both pull-to-refresh enabling and paging from scroll events.
     */
    private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Refresh is allowed only when the first child's top is at or below the list top. For
            // example, a first row at top -40 is scrolled past, which disables refresh so a pull
            // mid-list does not reload.
            int topRowVerticalPosition =
                    (recyclerView == null || recyclerView.getChildCount() == 0) ?
                            0 : recyclerView.getChildAt(0).getTop();
            refreshLayout.setEnabled(topRowVerticalPosition >= 0);

            //check if the end of the recycler view is reached
            if (dy > 0) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                //load new data
                if (!mIsLoading) {
                    // The end is reached when first visible plus visible count covers all items.
                    // For example, with 10 items, first visible at 6 and 4 visible, 6 + 4 >= 10
                    // triggers a load.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        loading = false;
                        Log.v("...", "Last Item Wow !");

                        // A null next page number means the server reported no further page, so
                        // nothing is requested.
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
        }
    };


    /**
     * Shows or hides the retry message and button
     */
    private void updateStatus(boolean showMessage, String message, boolean showButton) {
        // Passing false for showButton leaves the button's visibility as it was; only true changes
        // it.
        if (showButton) tryAgainButton.setVisibility(View.VISIBLE);
        if (showMessage) {
            tryAgainRelativeLayout.setVisibility(View.VISIBLE);
            tryAgainText.setText(message);
        } else {
            tryAgainRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void clearData() {
        try {
            // Empties the shown adapter's list, which is its userPost's data once a row is bound.
            categoryNewsfeedAdapter.userPostDatumList.clear();
            categoryNewsfeedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped when the fragment is detached, since there is no activity to show the toast on.
     */
    private void showToast(String message) {

        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }


    /**
     * The counter is decremented and loadMoreItems adds one back, so it ends unchanged while the
     * request is for the earlier page. For example, with mCurrentPage at 3, page 2 is requested
     * and the counter returns to 3.
     */
    private final View.OnClickListener mReloadOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mCurrentPage = mCurrentPage - 1;

            categoryNewsfeedAdapter.addLoading();

            loadMoreItems(mCurrentPage);
        }
    };

    @Override
    public void onClick(View view) {

        // Without a network the retry tap does nothing and the panel stays visible.
        if (view.getId() == R.id.category_newsfeed_tryAgainButton) {
            if (UtilOps.isNetworkAvailable(context)) {
                load();
                updateStatus(false, "gone", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        categoryNewsfeedAdapter.notifyDataSetChanged();
    }
}
