/*
 * Tests of the favourites tab, driven through the running app: each test launches the main
 * activity, taps favourite buttons on home-feed cards or opens the tab directly, and then checks
 * the tab's list, its empty alert, its toasts and the rows kept in favouritestable. saveTwoAndOpen
 * is the shared setup, and the list assertions depend on the order in which it saves. The last
 * test skips the screens and calls DBManager directly to check duplicate inserts and deleted rows.
 */
package com.melvoria.kavithaisolai;

import static com.melvoria.kavithaisolai.host.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.kavithaisolai.database.DBManager;
import com.melvoria.kavithaisolai.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouriteTabTest extends AppTestBase {
    /**
     * Poem texts of the first and second home-feed cards; cards are compared with them exactly,
     * newline included.
     */
    private static final String FIRST = "உன் பார்வை ஒரு நொடி\nஎன் உலகம் ஒரு யுகம்";
    private static final String SECOND = "தோள் கொடுக்கும் தோழன்\nதுயரில் ஒரு தீபம்";

    /** Saves the first two poems of the home feed with their favourite buttons, then opens the tab. */
    private RecyclerView saveTwoAndOpen() throws Exception {
        launch();
        RecyclerView feed = view(R.id.home_news_feed_recycler_view);
        // Both card 0 and card 1 are clicked below, so the wait is for at least two laid-out
        // cards.
        until(() -> feed.getChildCount() > 1);
        // Card 1 is clicked before card 0, so SECOND is saved before FIRST;
        // tabListsSavedPoemsInStoredOrder expects SECOND at row 0 because of this order.
        feed.getChildAt(1).findViewById(R.id.btn_favourite).performClick();
        feed.getChildAt(0).findViewById(R.id.btn_favourite).performClick();
        openTab(R.id.navigation_favourite);
        return view(R.id.favourite_news_feed_recyclerview);
    }

    private static String poem(View card) {
        return ((TextView) card.findViewById(R.id.card_post_content)).getText().toString();
    }

    @Test
    public void emptyTabShowsTheAlert() throws Exception {
        launch();
        openTab(R.id.navigation_favourite);
        assertEquals(View.VISIBLE, view(R.id.favourite_empty_alert).getVisibility());
    }

    @Test
    public void tabListsSavedPoemsInStoredOrder() throws Exception {
        RecyclerView list = saveTwoAndOpen();
        assertEquals(View.GONE, view(R.id.favourite_empty_alert).getVisibility());
        // The rows are read with row, which binds them through the adapter, so the check works
        // whether or not they are on screen.
        assertEquals(2, count(list));
        assertEquals(SECOND, poem(row(list, 0)));
        assertEquals("கார்த்திக்", ((TextView) row(list, 0).findViewById(R.id.tv_writer_name)).getText().toString());
        assertEquals(FIRST, poem(row(list, 1)));
    }

    @Test
    public void favouriteButtonRemovesThePoemForGood() throws Exception {
        RecyclerView list = saveTwoAndOpen();
        // getChildAt(0) is clicked next, so the wait is for both rows to be laid out.
        until(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.btn_favourite).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(list));
        assertEquals(FIRST, poem(row(list, 0)));

        DatabaseHelper db = new DatabaseHelper(activity);
        // Removal keeps the row in favouritestable and sets is_delete to 1, rather than deleting
        // it.
        Cursor removed = db.getReadableDatabase().rawQuery("SELECT is_delete FROM favouritestable WHERE kavithai_content = ?", new String[]{SECOND});
        assertTrue(removed.moveToFirst());
        assertEquals(1, removed.getInt(0));
        db.close();

        // Leaving the tab and coming back checks that the removal holds for a newly opened list,
        // not only for the current one.
        openTab(R.id.navigation_home);
        openTab(R.id.navigation_favourite);
        RecyclerView reopened = view(R.id.favourite_news_feed_recyclerview);
        assertEquals(1, count(reopened));
        assertEquals(FIRST, poem(row(reopened, 0)));
    }

    @Test
    public void savedCardCopiesAndShares() throws Exception {
        RecyclerView list = saveTwoAndOpen();
        until(() -> list.getChildCount() == 2);
        // This tab's toast reads "Kavithai Copied" and its shared text puts two spaces before
        // DOWNLOAD; the home tab uses "Kavithai copied" and no spaces.
        checkCopyAndShare(list.getChildAt(1), FIRST + DOWNLOAD, "Kavithai Copied", FIRST + "  " + DOWNLOAD);
    }

    @Test
    public void interstitialCountsDownWithScrollingLockedThenShowsOnce() throws Exception {
        launch();
        openTab(R.id.navigation_favourite);
        checkCountdown(view(R.id.favourite_news_feed_recyclerview));
    }

    @Test
    public void databaseKeepsOneRowPerPoemAndFetchLeavesOutDeletedRows() throws Exception {
        launch();
        DBManager db = new DBManager(activity).open();
        // Two inserts for poem id 5 leave one row, and the first text "a" is the one kept. Id 6
        // adds a second row, so the count is 2.
        db.insert(5, "a", "b", "c");
        db.insert(5, "a again", "b", "c");
        db.insert(6, "d", "e", "f");
        Cursor rows = db.fetch();
        assertEquals(2, rows.getCount());
        // No moveToFirst is called, so fetch returns its cursor already on the first row. Column 0
        // is the row id passed to update, column 1 is the poem id and column 2 is the text.
        assertEquals("a", rows.getString(2));
        // update(rowId, 1) marks the id 5 row deleted, so the next fetch returns only the id 6
        // row.
        db.update(rows.getInt(0), 1);
        rows = db.fetch();
        assertEquals(1, rows.getCount());
        assertEquals(6, rows.getInt(1));
        db.close();
    }
}
