/*
 * Shows a menu tab with five buttons and a banner ad. onClick routes each tap by view id to a
 * method that opens a store page or web page, or the share chooser. Rate, post, share and
 * other-apps each log an analytics event before starting their activity; privacy does not.
 */
package com.melvoria.kavithaisolai.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MenuTabFragment extends Fragment implements View.OnClickListener{
    Button bRate,bPost,bShare,bOther,bPrivacy;
    View view;
    private AdView mAdView;
    /**
     * Package name used to build both store links in rateApp.
     */
    private String APP_NAME = "com.melvoria.kavithaisolai";
    FirebaseAnalytics mFirebaseAnalytics;
    public MenuTabFragment() {
    }

    /**
     * Inflates the layout, sets this fragment as the click listener of all five buttons, and
     * requests a banner ad.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu_tab, container, false);
        bRate = view.findViewById(R.id.menu_rate);
        bPost = view.findViewById(R.id.menu_post);
        bShare = view.findViewById(R.id.menu_share);
        bOther = view.findViewById(R.id.menu_other);
        bPrivacy = view.findViewById(R.id.menu_privacy);
        bRate.setOnClickListener(this);
        bPost.setOnClickListener(this);
        bShare.setOnClickListener(this);
        bOther.setOnClickListener(this);
        bPrivacy.setOnClickListener(this);
        mAdView = view.findViewById(R.id.menu_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.menu_rate:
                rateApp();
                break;
            case R.id.menu_post:
                postKavithai();
                break;
            case R.id.menu_share:
                shareApp();
                break;
            case R.id.menu_other:
                otherApps();
                break;
            case R.id.menu_privacy:
                privacypolicy();
                break;
        }
    }

    /**
     * Opens the privacy policy page in whichever app handles web links; no analytics event is
     * logged for it.
     */
    private void privacypolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/kavithaisolai/privacy_policy_Kavithai%20Solai%20-%20Tamil.html")));

    }

    /**
     * Opens the store page that lists the developer's apps.
     */
    private void otherApps() {
        logEvents("other_apps");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=KavithaiMazhai&hl=en")));
    }
    /**
     * Shares plain text through a chooser, so the user picks the target app on every share.
     */
    private void shareApp() {
        logEvents("share_app");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String text = "Sirantha Kavithaikalai padika download seyyavum.\nClick to Download http://bit.ly/2PXhv2X";
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_using)));

    }

    /**
     * Opens the store listing of a separate app, not this one.
     */
    private void postKavithai() {
        logEvents("post_kavithai");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.thulir.kavithaiforum")));
    }

    /**
     * Builds both links from APP_NAME, so the listing opened is this app's own.
     */
    private void rateApp() {
        logEvents("rate_app");
        // If no installed app handles the market: scheme, the store's web page opens instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_NAME)));
        }
    }

    /**
     * Fetches the analytics instance on each call and attaches the current time, formatted in the
     * default locale, under the key "time".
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
