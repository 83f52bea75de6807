/*
 * Hosts the app's bottom-navigation screen: each tab selection logs an analytics event and swaps a
 * new fragment into the container view. onCreate selects the first menu item directly, and later
 * taps go through the same selectActivity path, which checks the item, logs, and calls
 * pushFragment. Back on the home tab asks before ending the process; back on any other tab selects
 * home, which goes through the listener and loads a fresh home fragment. State written during
 * saving is cleared, so none of it is carried into a recreated activity.
 */
package com.melvoria.kavithaisolai;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.fragment.CategoryTabFragment;
import com.melvoria.kavithaisolai.fragment.FavouriteTabFragment;
import com.melvoria.kavithaisolai.fragment.HomeTabFragment;
import com.melvoria.kavithaisolai.fragment.MenuTabFragment;
import com.melvoria.kavithaisolai.fragment.PromotionTabFragment;
import com.melvoria.kavithaisolai.helper.BottomNavigationViewHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainTabActivity extends AppCompatActivity {
    BottomNavigationView mBottomNavigationView;
    private String APP_NAME = "com.melvoria.kavithaisolai";
    /**
     * Kept as a field so the dialog builder and the FirebaseAnalytics lookup can reach the
     * activity from inside anonymous listeners.
     */
    android.content.Context context = this;
    AlertDialog.Builder builder1;
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        mBottomNavigationView = findViewById(R.id.navigationView);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        if (mBottomNavigationView != null) {
            // Item 0 is shown without a tap so the container is filled on launch; this runs before
            // the listener is attached, so it does not pass through it.
            selectActivity(mBottomNavigationView.getMenu().getItem(0));
        }
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                selectActivity(item);
                // Returning false leaves the view's own highlight handling alone; selectActivity
                // has already checked the item.
                return false;
            }
        });
    }

    private void selectActivity(MenuItem item){
        item.setChecked(true);
        // An id matching no case still checks the item but pushes nothing, leaving the current
        // fragment in place.
        switch (item.getItemId()){
            case R.id.navigation_home:
                logEvents("home_tab");
                pushFragment(new HomeTabFragment());
                break;
            case R.id.navigation_categories:
                logEvents("home_category");
                pushFragment(new CategoryTabFragment());
                break;
            case R.id.navigation_menu:
                logEvents("home_menu");
                pushFragment(new MenuTabFragment());
                break;
            case R.id.navigation_favourite:
                logEvents("home_favourite");
                pushFragment(new FavouriteTabFragment());
                break;
            case R.id.navigation_promotion:
                logEvents("home_promotion");
                pushFragment(new PromotionTabFragment());
                break;
        }
    }

    private void pushFragment(Fragment fragment)
    {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                // Each tab gets a new fragment instance, so tab state is not reused across
                // switches, and every switch is recorded on the back stack.
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes everything super.onSaveInstanceState just wrote, so no saved fragment or view
        // state is restored; onCreate then shows item 0 as on a fresh start.
        outState.clear();
    }

    @Override
    public void onBackPressed() {
        //Check if the bottom navigation item id is the same as the home id
        //If statement is satisfied, create Alert dialog to ask the user whether to exit the app
        if (mBottomNavigationView.getSelectedItemId() == R.id.navigation_home) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context,R.style.MyDialogTheme);
            builder1.setTitle("கவிதை சோலை");
            builder1.setMessage("செயலியை விட்டு வெளியேற வேண்டுமா?");
            // Cancelable, so back or an outside tap closes the dialog through the empty cancel
            // listener and leaves the app running.
            builder1.setCancelable(true);
            builder1.setPositiveButton("ஆம்", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Terminates the process, so the app closes fully instead of falling back to
                    // an earlier fragment.
                    System.exit(0);
                    finishAffinity();
                }
            });
            builder1.setNeutralButton("இல்லை", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Dismiss the Dialog
                    dialog.dismiss();
                }
            });
            builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        } else {
            // Selecting home programmatically fires the navigation listener, which logs home_tab
            // and pushes a new HomeTabFragment; the next back press then reaches the dialog.
            mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
        }
    }

    private void logEvents(String item_name) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The pattern gives weekday and month abbreviations, day, four-digit year and 24-hour time
        // in the device's default locale and time zone; the string goes in the event's time
        // parameter.
        DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        Calendar calendar = Calendar.getInstance();
        String currentDateTime = formatter.format(calendar.getTime());

        //Logging events for home.
        Bundle params = new Bundle();
        params.putString("time",currentDateTime);
        mFirebaseAnalytics.logEvent(item_name, params);
    }
}
