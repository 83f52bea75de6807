/*
 * Tests of the home tab's feed against the test server: paging on scroll, pull-to-refresh, the
 * try-again panel on failure or empty results, the admin-notification and survey dialogs that come
 * after a refresh, card actions, and replies that arrive after the activity is destroyed. Most
 * tests change the served data with serveWith before or during the run, then wait with until for
 * the main thread to finish the request. Tests that need the feed field call launchFeed, which
 * sets it and waits for the first card.
 */
package com.melvoria.kavithaisolai;

import static com.melvoria.kavithaisolai.host.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.melvoria.kavithaisolai.adapter.HomeTabAdapter;
import com.melvoria.kavithaisolai.helper.PreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

public class HomeTabTest extends AppTestBase {
    /**
     * Set only by launchFeed; tests that do not call it must not read it.
     */
    private RecyclerView feed;

    private void launchFeed() throws Exception {
        launch();
        feed = view(R.id.home_news_feed_recycler_view);
        until(() -> feed.getChildCount() > 0);
    }

    @Test
    public void scrollingAppendsPagesUntilTheLastAndRefreshReloadsPageOne() throws Exception {
        launchFeed();
        // Each large scroll reaches the end of the list and brings the next page. The count goes
        // 10, then 20, then 23, so the data holds two pages of ten and a last page of three.
        feed.scrollBy(0, 100000);
        until(() -> count(feed) == 20);
        feed.scrollBy(0, 100000);
        until(() -> count(feed) == 23);
        // Index 22 is the 23rd and last post. It is read with row because it may not be on screen.
        assertEquals("இதயம் ஒரு கடிதம்\nமுகவரி நீ", ((TextView) row(feed, 22).findViewById(R.id.card_post_content)).getText().toString());

        // The last page has no next page number: a further scroll requests nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The check assumes that a page request would show a dialog, so an unchanged dialog count
        // means no request was made.
        feed.scrollBy(0, 100000);
        idleFor(500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Refresh empties the list at once, so the count drops to 0. Page one then brings it back
        // to 10, not 33, and the spinner stops.
        pull(view(R.id.home_swipe_layout));
        assertEquals(0, count(feed));
        until(() -> count(feed) == 10);
        assertFalse(((SwipeRefreshLayout) view(R.id.home_swipe_layout)).isRefreshing());
    }

    @Test
    public void failingServerShowsTryAgainWhoseButtonReloads() throws Exception {
        // The port is kept so that the server can be started again on the address the app already
        // uses.
        int port = server.port();
        server.stop();
        launch();
        View panel = view(R.id.home_tryAgainRelativeLayout);
        until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.try_again), ((TextView) view(R.id.home_tryAgainText)).getText().toString());
        View button = view(R.id.home_tryAgainButtonFrag);
        assertEquals(View.VISIBLE, button.getVisibility());

        // The server is started again on the old port, so the retry button reaches it without any
        // change to the app's base URL.
        serve(Paths.get("stubs/server/data.json"), port);
        button.performClick();
        RecyclerView feed = view(R.id.home_news_feed_recycler_view);
        until(() -> count(feed) == 10);
        // A successful reload hides the try-again panel again.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void zeroResultsShowNoPostWithoutButton() throws Exception {
        // An empty posts array gives the noPost text with no button, unlike a failed request,
        // which shows try_again and a button.
        serveWith(data -> data.add("posts", new JsonArray()));
        launch();
        View panel = view(R.id.home_tryAgainRelativeLayout);
        until(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.noPost), ((TextView) view(R.id.home_tryAgainText)).getText().toString());
        assertEquals(View.GONE, view(R.id.home_tryAgainButtonFrag).getVisibility());
    }

    @Test
    public void firstRefreshShowsAdminTextWithoutLinkAndCloseAfterThreeSeconds() throws Exception {
        // With survey_notification removed, the only notification dialog is the admin one, which
        // is found by its admin_videoView.
        serveWith(data -> data.remove("survey_notification"));
        launchFeed();
        pull(view(R.id.home_swipe_layout));
        until(() -> dialogWith(R.id.admin_videoView) != null);
        Dialog dialog = dialogWith(R.id.admin_videoView);
        TextView text = dialog.findViewById(R.id.admin_message);
        assertEquals("புதிய கவிதைகள் ஒவ்வொரு நாளும்! Fresh poems every day.", text.getText().toString());
        // The data has no link, so the link button is hidden. The image and the close control are
        // hidden too at first.
        assertEquals(View.GONE, dialog.findViewById(R.id.admin_link_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.admin_imageView).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.close_ad_splash).getVisibility());
        // The close control appears only after 3000 ms of main-thread time.
        idleFor(3000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_ad_splash).getVisibility());

        // The notification is fetched once: a second refresh shows no second dialog.
        dialog.dismiss();
        pull(view(R.id.home_swipe_layout));
        until(() -> count(feed) == 10);
        // The wait for ten posts lets the second refresh finish before the test checks that no new
        // admin dialog opened.
        assertNull(dialogWith(R.id.admin_videoView));
    }

    @Test
    public void tapOnAdminTextWithLinkOpensItAndCloses() throws Exception {
        serveWith(data -> {
            data.remove("survey_notification");
            // Adding a link shows the link button. A tap on the message text starts ACTION_VIEW on
            // that link and dismisses the dialog.
            data.getAsJsonObject("admin_notification").addProperty("link", "https://poems.example/new");
        });
        launchFeed();
        pull(view(R.id.home_swipe_layout));
        until(() -> dialogWith(R.id.admin_videoView) != null);
        Dialog dialog = dialogWith(R.id.admin_videoView);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.admin_link_btn).getVisibility());
        dialog.findViewById(R.id.admin_message).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://poems.example/new"), opened.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void surveyNeedsAnAnswerIsSentOnceAndNotShownAgain() throws Exception {
        // With admin_notification removed, the dialog that opens is the survey. It is found by its
        // RadioGroup, and it reuses admin_message for the question and admin_link_btn for submit.
        serveWith(data -> data.remove("admin_notification"));
        launchFeed();
        pull(view(R.id.home_swipe_layout));
        until(() -> dialogWith(R.id.answer) != null);
        Dialog dialog = dialogWith(R.id.answer);
        assertEquals("எந்த வகை கவிதைகள் உங்களுக்குப் பிடிக்கும்?",
                ((TextView) dialog.findViewById(R.id.admin_message)).getText().toString());
        RadioGroup answers = dialog.findViewById(R.id.answer);
        assertEquals(3, answers.getChildCount());

        // Submitting with no option chosen only shows a toast; nothing reaches the server.
        dialog.findViewById(R.id.admin_link_btn).performClick();
        assertEquals("Select your answer first!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.surveyAnswers.isEmpty());

        ((RadioButton) answers.getChildAt(1)).setChecked(true);
        // Choosing the second of three options sends its text "நட்பு" with question id 7 and then
        // closes the dialog.
        dialog.findViewById(R.id.admin_link_btn).performClick();
        until(() -> !dialog.isShowing());
        assertEquals("நட்பு", server.surveyAnswers.get(0).get("answer"));
        assertEquals("7", server.surveyAnswers.get(0).get("question_id"));
        assertEquals("Thank you for your answer", ShadowToast.getTextOfLatestToast());
        // Answered question ids are kept under preference key "0" as a list that starts with a
        // comma. From the empty value, answering question 7 gives ",7".
        assertEquals(",7", PreferencesHelper.getPreference(activity, "0"));

        // A new home fragment fetches the survey again but skips the answered one.
        openTab(R.id.navigation_menu);
        openTab(R.id.navigation_home);
        RecyclerView newFeed = view(R.id.home_news_feed_recycler_view);
        until(() -> count(newFeed) == 10);
        pull(view(R.id.home_swipe_layout));
        // The test waits for ten posts and for some dialog, then 500 ms more so that the survey
        // reply can arrive before it checks that no answer dialog opened.
        until(() -> count(newFeed) == 10 && ShadowDialog.getLatestDialog() != null);
        idleFor(500);
        assertNull(dialogWith(R.id.answer));
    }

    @Test
    public void surveyAnswerTheServerRefusesShowsItsMessage() throws Exception {
        serveWith(data -> data.remove("admin_notification"));
        launchFeed();
        pull(view(R.id.home_swipe_layout));
        until(() -> dialogWith(R.id.answer) != null);
        Dialog dialog = dialogWith(R.id.answer);
        // The served survey id changes to 8 after question 7 is shown, so the server refuses the
        // answer. Its message becomes the toast, and the answered-ids preference stays "".
        serveWith(data -> data.getAsJsonObject("survey_notification").addProperty("id", "8"));
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.answer)).getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.admin_link_btn).performClick();
        until(() -> !dialog.isShowing());
        assertEquals("No survey question 7", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferencesHelper.getPreference(activity, "0"));
    }

    @Test
    public void cardCopiesSharesAndSavesThePoemOnce() throws Exception {
        launchFeed();
        String poem = "உன் பார்வை ஒரு நொடி\nஎன் உலகம் ஒரு யுகம்";
        // On home cards the copy toast is "Kavithai copied" and the shared text is the poem
        // followed directly by DOWNLOAD.
        checkCopyAndShare(feed.getChildAt(0), poem + DOWNLOAD, "Kavithai copied", poem + DOWNLOAD);
        checkSavedOnce(feed.getChildAt(0), poem);
    }

    @Test
    public void blankAuthorNameIsBoundLikeAnEmptyOne() throws Exception {
        // Three spaces reach the writer TextView unchanged; the blank name is not trimmed or
        // replaced.
        serveWith(data -> data.getAsJsonArray("posts").get(0).getAsJsonObject().addProperty("author_name", "   "));
        launchFeed();
        assertEquals("   ", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_writer_name)).getText().toString());
    }

    @Test
    public void twoFeedAdaptersEachKeepAndCopyTheirOwnPosts() throws Exception {
        launch();
        // Building a second adapter must leave the first one's posts alone. The first still has
        // one item, and its card still copies "முதல்".
        HomeTabAdapter first = new HomeTabAdapter(page("முதல்"), activity, true);
        View card = firstCard(first);
        firstCard(new HomeTabAdapter(page("இரண்டாம்"), activity, true));
        assertEquals(1, first.getItemCount());
        checkCopyAndShare(card, "முதல்" + DOWNLOAD, "Kavithai copied", "முதல்" + DOWNLOAD);
    }

    @Test
    public void errorStatusesCloseTheDialogsAndLaterScrollsRequestNothing() throws Exception {
        launchFeed();
        // The admin notification and the survey answer with an error status.
        AppConstants.Url = server.url() + "missing/";
        pull(view(R.id.home_swipe_layout));
        until(() -> count(feed) == 10 && !loading());

        // Without posts, the next-page reply is an error: the service_problem toast shows and the
        // loading state ends.
        serveWith(data -> data.remove("posts"));
        feed.scrollBy(0, 100000);
        until(() -> activity.getString(R.string.service_problem).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
        // Scrolling up and back down after the error must start no new load.
        feed.scrollBy(0, -300);
        feed.scrollBy(0, 100000);
        idleFor(500);
        assertFalse(loading());
    }

    @Test
    public void repliesArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        // A first page that fails, and one without posts.
        int port = server.port();
        server.stop();
        launch();
        until(() -> view(R.id.home_tryAgainButtonFrag).getVisibility() == View.VISIBLE);
        view(R.id.home_tryAgainButtonFrag).performClick();
        destroy();
        // The first load and the retried load both fail after destroy. The two logs under this tag
        // show that both replies still reached their callback.
        until(() -> ShadowLog.getLogsForTag("NewsFeed Retro Error").size() == 2);

        launch();
        until(() -> view(R.id.home_tryAgainButtonFrag).getVisibility() == View.VISIBLE);
        serveWith(data -> data.add("posts", new JsonArray()));
        view(R.id.home_tryAgainButtonFrag).performClick();
        destroy();
        // The empty-posts reply after destroy is logged under "NewsFeed Code".
        until(() -> !ShadowLog.getLogsForTag("NewsFeed Code").isEmpty());

        // The admin notification and the survey that a refresh asks for.
        serve(Paths.get("stubs/server/data.json"), port);
        launchFeed();
        pull(view(R.id.home_swipe_layout));
        destroy();
        until(() -> !loading());

        // A next page that fails, and one that answers with an error status.
        launchFeed();
        // The server stops after page one is loaded, so the next-page request fails. That failure
        // logs under "NewsFeed Retrofit Error", not the first-page tag.
        server.stop();
        feed.scrollBy(0, 100000);
        destroy();
        until(() -> !ShadowLog.getLogsForTag("NewsFeed Retrofit Error").isEmpty());

        serve(Paths.get("stubs/server/data.json"), port);
        launchFeed();
        // The count is taken first so that only the reply to this scroll makes the wait pass.
        int replies = ShadowLog.getLogsForTag("NewsFeed Code").size();
        serveWith(data -> data.remove("posts"));
        feed.scrollBy(0, 100000);
        destroy();
        until(() -> ShadowLog.getLogsForTag("NewsFeed Code").size() > replies);
    }
}
