/*
 * Drives the categories tab on Robolectric against the local PoemServer, whose default data holds
 * five categories. Helpers open the tab, then tap a card, which opens that category's feed behind
 * an interstitial countdown that openFeed waits out. The tests cover the list and the totals it
 * stores, paging and refreshing a feed, the try-again and no-post panels, the back key, actions on
 * a card, loading dialogs on failed loads, and replies that arrive after the activity is
 * destroyed.
 */
package com.melvoria.kavithaisolai;

import static com.melvoria.kavithaisolai.host.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.melvoria.kavithaisolai.adapter.CategoryNewsfeedAdapter;
import com.melvoria.kavithaisolai.fragment.CategoryNewsFeedFragment;
import com.melvoria.kavithaisolai.fragment.CategoryTabFragment;
import com.melvoria.kavithaisolai.helper.PreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;

public class CategoryTabTest extends AppTestBase {
    /**
     * Launches only when there is no activity yet; it waits for all five categories and for a
     * laid-out row, since callers read rows at once.
     */
    private RecyclerView openCategories() throws Exception {
        if (activity == null) launch();
        openTab(R.id.navigation_categories);
        RecyclerView list = view(R.id.category_recycler_view);
        until(() -> count(list) == 5 && list.getChildCount() > 0);
        return list;
    }

    /** Taps a category's card and waits out the interstitial's countdown, which locks scrolling. */
    private RecyclerView openFeed(int position) throws Exception {
        return openFeed(openCategories(), position);
    }

    /**
     * The plain idle runs the tap's fragment change; the further 3000 ms passes the three
     * one-second countdown steps.
     */
    private RecyclerView openFeed(RecyclerView list, int position) throws Exception {
        tapCard(list, position);
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(3000);
        return view(R.id.category_news_feed_recycler_view);
    }

    private void tapCard(RecyclerView list, int position) throws Exception {
        // Scrolling first brings the row into the layout, since findViewHolderForAdapterPosition
        // gives null for a position with no bound view.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.category_card).performClick();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesShowInOrderOnTheirImagesAndFirstLoadStoresTotals() throws Exception {
        RecyclerView list = openCategories();
        assertEquals("காதல்", text(list.getChildAt(0), R.id.category_name_tv));
        assertEquals("வாழ்க்கை", text(row(list, 4), R.id.category_name_tv));
        assertEquals(R.drawable.kathal, shadowOf(list.getChildAt(0).findViewById(R.id.cateogory_relative).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.valzkai, shadowOf(row(list, 4).findViewById(R.id.cateogory_relative).getBackground()).getCreatedFromResId());
        // Totals are stored as strings keyed by category name: 11 for the first, whose feed pages
        // as 10 then 1, and 0 for the last, whose feed is empty.
        assertEquals("11", PreferencesHelper.getPreference(activity, "காதல்"));
        assertEquals("0", PreferencesHelper.getPreference(activity, "வாழ்க்கை"));
        assertFalse(PreferencesHelper.getPreferenceBoolean(activity, "IsFirst"));

        // Later loads show the categories as they are now and leave the stored totals alone.
        serveWith(data -> {
            data.add("posts", new JsonArray());
            data.getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("category_name", "அன்பு");
        });
        // Going to home and back reloads the tab from the changed data, yet the entry under the
        // old name keeps 11.
        openTab(R.id.navigation_home);
        assertEquals("அன்பு", text(openCategories().getChildAt(0), R.id.category_name_tv));
        assertEquals("11", PreferencesHelper.getPreference(activity, "காதல்"));
    }

    @Test
    public void cardOpensItsFeedWhichPagesToTheEndAndRefreshes() throws Exception {
        RecyclerView feed = openFeed(0);
        assertTrue(shown() instanceof CategoryNewsFeedFragment);
        assertEquals("1", shown().getArguments().getString("category_id"));
        assertEquals("காதல்", shown().getArguments().getString("category_name"));
        until(() -> count(feed) == 10);
        assertEquals("காதல்", text(feed.getChildAt(0), R.id.tv_category_name));

        // Scrolling far past the end asks for page two; 11 rows means it held one post after the
        // first ten.
        feed.scrollBy(0, 100000);
        until(() -> count(feed) == 11);
        assertEquals("இதயம் ஒரு கடிதம்\nமுகவரி நீ", text(row(feed, 10), R.id.card_post_content));
        // That page was the last, so another scroll to the end is expected to open no further
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        feed.scrollBy(0, 100000);
        idleFor(500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        pull(view(R.id.category_newsfeed_swipe_layout));
        assertEquals(0, count(feed));
        until(() -> count(feed) == 10);
    }

    @Test
    public void failingServerShowsTryAgainWhoseButtonReloadsAndEmptyCategoryShowsNoPost() throws Exception {
        RecyclerView list = openCategories();
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        RecyclerView feed = openFeed(list, 1);
        View panel = view(R.id.category_newsfeed_tryAgainRelativeLayout);
        until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.try_again), ((TextView) view(R.id.category_newsfeed_tryAgainText)).getText().toString());
        serve(Paths.get("stubs/server/data.json"), port);
        view(R.id.category_newsfeed_tryAgainButton).performClick();
        until(() -> count(feed) == 5);
        assertEquals(View.GONE, panel.getVisibility());

        // The fifth category's total is 0; its feed shows the noPost text with the button hidden.
        openFeed(4);
        View empty = view(R.id.category_newsfeed_tryAgainRelativeLayout);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.noPost), ((TextView) view(R.id.category_newsfeed_tryAgainText)).getText().toString());
        assertEquals(View.GONE, view(R.id.category_newsfeed_tryAgainButton).getVisibility());
    }

    @Test
    public void interstitialCountsDownWithScrollingLockedThenShowsOnce() throws Exception {
        // Tapped without openFeed's 3000 ms idle, so checkCountdown sees the countdown start at 3.
        openCategories().getChildAt(0).findViewById(R.id.category_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        checkCountdown(view(R.id.category_news_feed_recycler_view));
    }

    @Test
    public void backKeyReturnsToTheCategories() throws Exception {
        openFeed(0);
        // Down and up go as separate events with the main thread run between them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        until(() -> shown() instanceof CategoryTabFragment && count(view(R.id.category_recycler_view)) == 5);
        assertEquals(R.id.navigation_categories, ((BottomNavigationView) view(R.id.navigationView)).getSelectedItemId());
    }

    @Test
    public void cardCopiesSharesAndSavesThePoemOnce() throws Exception {
        RecyclerView feed = openFeed(1);
        until(() -> feed.getChildCount() > 0);
        String poem = "தோள் கொடுக்கும் தோழன்\nதுயரில் ஒரு தீபம்";
        // Copying joins poem and download line directly; sharing puts two spaces between them.
        checkCopyAndShare(feed.getChildAt(0), poem + DOWNLOAD, "Kavithai Copied", poem + "  " + DOWNLOAD);
        checkSavedOnce(feed.getChildAt(0), poem);
    }

    @Test
    public void twoFeedAdaptersEachCopyTheirOwnPost() throws Exception {
        // The test expects the first card still to copy its own poem after a second adapter is
        // built.
        launch();
        View card = firstCard(new CategoryNewsfeedAdapter(page("முதல்"), activity, "1", true));
        firstCard(new CategoryNewsfeedAdapter(page("இரண்டாம்"), activity, "2", true));
        checkCopyAndShare(card, "முதல்" + DOWNLOAD, "Kavithai Copied", "முதல்" + "  " + DOWNLOAD);
    }

    @Test
    public void failedLoadsCloseTheirLoadingDialogs() throws Exception {
        RecyclerView list = openCategories();
        int port = server.port();
        // The first failure is a reply without posts; each wait holds until the failed load's
        // loading dialog closes.
        serveWith(data -> data.remove("posts"));
        openFeed(list, 0);
        until(() -> !loading());
        server.stop();
        view(R.id.category_newsfeed_tryAgainButton).performClick();
        until(() -> !loading());

        serve(Paths.get("stubs/server/data.json"), port);
        view(R.id.category_newsfeed_tryAgainButton).performClick();
        RecyclerView feed = view(R.id.category_news_feed_recycler_view);
        until(() -> count(feed) == 10);
        server.stop();
        feed.scrollBy(0, 100000);
        until(() -> !loading());
        serveWith(data -> data.remove("posts"));
        // Moving up first lets the next scroll reach the end anew, so page two is asked for once
        // more.
        feed.scrollBy(0, -300);
        feed.scrollBy(0, 100000);
        until(() -> !loading());

        // Categories fail next, by a reply without them and then with no server; leaving and
        // returning reloads the tab.
        serveWith(data -> data.remove("categories"));
        openTab(R.id.navigation_home);
        openTab(R.id.navigation_categories);
        until(() -> !loading());
        server.stop();
        openTab(R.id.navigation_home);
        openTab(R.id.navigation_categories);
        until(() -> !loading());
    }

    @Test
    public void repliesArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        // The categories on their first load.
        launch();
        // The categories request goes out, but the activity is destroyed before the main thread
        // handles the reply.
        startOpeningTab(R.id.navigation_categories);
        destroy();
        // The wait ends only once that first load, arriving after the destroy, has set IsFirst to
        // false.
        until(() -> !PreferencesHelper.getPreferenceBoolean(RuntimeEnvironment.getApplication(), "IsFirst"));

        // An empty category's feed.
        launch();
        // The destroyed activity is not null, so launch runs above rather than in openCategories;
        // position 4 is the empty category.
        tapCard(openCategories(), 4);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Counting NewsFeed Code logs beforehand makes the wait end only on the feed reply that
        // arrives after the destroy.
        int replies = ShadowLog.getLogsForTag("NewsFeed Code").size();
        destroy();
        until(() -> ShadowLog.getLogsForTag("NewsFeed Code").size() > replies);
    }
}
