/*
 * Checks the main activity's shell: five bottom-navigation tabs with home first and shown at
 * start, back from another tab going to home, back on home asking whether to leave, and the home
 * feed's first page from the test server.
 */
package com.melvoria.kavithaisolai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvoria.kavithaisolai.fragment.CategoryTabFragment;
import com.melvoria.kavithaisolai.fragment.HomeTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainTabActivityTest extends AppTestBase {
    @Test
    public void startsOnHomeTabOfFive() throws Exception {
        launch();
        Menu tabs = ((BottomNavigationView) view(R.id.navigationView)).getMenu();
        assertEquals(5, tabs.size());
        assertEquals(R.id.navigation_home, tabs.getItem(0).getItemId());
        assertTrue(shown() instanceof HomeTabFragment);
    }

    @Test
    public void backOnAnotherTabReturnsHomeAndBackOnHomeAsksToLeave() throws Exception {
        launch();
        openTab(R.id.navigation_categories);
        assertTrue(shown() instanceof CategoryTabFragment);
        // The first back press only switches to the home tab and selects its menu item; the leave
        // question needs a second press from home.
        activity.onBackPressed();
        until(() -> shown() instanceof HomeTabFragment);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) view(R.id.navigationView)).getSelectedItemId());

        activity.onBackPressed();
        // The question is read from the platform's android.R.id.message view of the latest dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("செயலியை விட்டு வெளியேற வேண்டுமா?", message.getText().toString());
    }

    @Test
    public void homeFeedShowsFirstPageFromServer() throws Exception {
        launch();
        RecyclerView feed = view(R.id.home_news_feed_recycler_view);
        until(() -> feed.getChildCount() > 0);
        // The first page holds ten posts. Card 0 shows the first served post's author, category
        // and poem.
        assertEquals(10, count(feed));
        assertEquals("மலர்விழி", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_writer_name)).getText().toString());
        assertEquals("காதல்", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals("உன் பார்வை ஒரு நொடி\nஎன் உலகம் ஒரு யுகம்",
                ((TextView) feed.getChildAt(0).findViewById(R.id.card_post_content)).getText().toString());
    }
}
