/*
 * Shows the saved favourites from the local database as a vertical list, with a banner ad and an
 * interstitial ad on the same screen. onCreateView inflates the layout, installs a layout manager
 * whose scrolling follows a shared flag, starts the interstitial load, and copies every stored
 * favourite into the list. When the interstitial loads, a three-second countdown blocks scrolling
 * and shows the remaining seconds, then the ad is shown and scrolling comes back. Closing the ad
 * requests another load, but a one-time flag keeps later loads from starting another countdown.
 */
package com.melvoria.kavithaisolai.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.adapter.FavouriteTabAdapter;
import com.melvoria.kavithaisolai.database.DBManager;
import com.melvoria.kavithaisolai.database.FavouriteData;

import java.util.ArrayList;
import java.util.List;

public class FavouriteTabFragment extends Fragment {

    RecyclerView mRecyclerView;

    FavouriteTabAdapter favouriteTabAdapter;
    Context context;
    LinearLayoutManager mLayoutManager;
    View view;
    TextView mEmpty_Alert;
    Button mFav_delete;
    ViewPager mViewPager;
    int mTotalFavSize;
    private String APP_NAME = "com.melvoria.kavithaisolai";
    List<FavouriteData> favouriteData;
    ActionBar actionBar;
    private InterstitialAd mInterstitialAd;
    /**
     * Stays true until the interstitial has been shown once; after that, showInterAd only logs, so
     * reloaded ads are not shown by this fragment.
     */
    boolean isAdShown = true;
    /**
     * Number shown in the countdown label; each tick displays it and then decrements it, and
     * onFinish puts it back to 3.
     */
    int adCountdownSeconds = 3;
    TextView timeCount_tv, time_count_2;
    private AdView mAdView;
    /**
     * Read by the layout manager below: 0 blocks vertical scrolling during the ad countdown, and
     * any other value allows it.
     */
    int isScrollFlag = 1;
    int count = 30;
    int two_count = 3;

    public FavouriteTabFragment() {
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.favourite_tab_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.favourite_news_feed_recyclerview);
        mEmpty_Alert = view.findViewById(R.id.favourite_empty_alert);
        // scrolling is blocked while the ad countdown is running
        mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return isScrollFlag != 0;
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);

        mInterstitialAd = new InterstitialAd(container.getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Attaches the listener whose onAdLoaded starts the countdown, and whose onAdClosed
        // requests the next ad.
        loadInterstitialAd();


        timeCount_tv = view.findViewById(R.id.full_time_count_tv);
        time_count_2 = view.findViewById(R.id.full_time_count_tv_2);

        getFavourites();

        mAdView = view.findViewById(R.id.fav_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        return view;
    }

    private void showInterAd() {

        if (mInterstitialAd.isLoaded() && isAdShown) {
            // With a tick roughly every second, the label reads 3, then 2, then 1, because the
            // field is decremented after each display.
            CountDownTimer timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                    isScrollFlag = 0;
                    time_count_2.bringToFront();
                    time_count_2.setVisibility(View.VISIBLE);
                    time_count_2.setText("Ad in " + adCountdownSeconds + " Sec");
                    adCountdownSeconds--;
                }

                @Override
                public void onFinish() {
                    time_count_2.setVisibility(View.GONE);

                    // The ad is checked again after the wait. Both branches reset the counter and
                    // set the flag back to 1, so the list is never left frozen when no ad can be
                    // shown.
                    if (mInterstitialAd.isLoaded()) {
                        adCountdownSeconds = 3;
                        isAdShown = false;
                        isScrollFlag = 1;
                        mInterstitialAd.show();
                    } else {
                        adCountdownSeconds = 3;
                        isScrollFlag = 1;
                    }
                }
            }.start();

        } else {
            Log.i("InterAd", "Not Loaded");
        }

    }

    private void loadInterstitialAd() {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A fresh load after closing leads back to onAdLoaded and showInterAd, where the
                // false isAdShown stops any second countdown.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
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
                showInterAd();

            }
});
    }

    private void getFavourites() {
        DBManager dbManager = new DBManager(getActivity());
        favouriteData = new ArrayList<>();
        dbManager.open();
        Cursor cursor = dbManager.fetch();

        // moveToFirst returns false on an empty cursor, so the loop is skipped. Columns are read
        // by index, so the column order that fetch returns decides which FavouriteData field gets
        // each value.
        if (cursor.moveToFirst()) {
            do {
                favouriteData.add(new FavouriteData(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5)));
            } while (cursor.moveToNext());
        }
        // All rows are already copied into the list, so the cursor and database are closed before
        // any view work.
        cursor.close();
        dbManager.close();

        // With no rows, only the empty alert is shown and no adapter is set, so the list stays
        // blank.
        if (favouriteData.isEmpty()) {
            mEmpty_Alert.setVisibility(View.VISIBLE);
        } else {
            favouriteTabAdapter = new FavouriteTabAdapter(getActivity(), favouriteData, context);

            mRecyclerView.setAdapter(favouriteTabAdapter);
        }

    }


}
