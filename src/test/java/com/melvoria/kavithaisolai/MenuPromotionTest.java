/*
 * Tests of the menu and promotion tabs: the intents the menu buttons start, the rate link when no
 * app handles the market link, and the promotion page with its slide gallery, survey and read-more
 * inquiry dialog. Other tests cover failed and refused requests and replies that arrive after
 * destroy. The last test calls the two page transformers on a bare 200 by 100 view without
 * launching the app. openPromotion launches and waits for the gallery; openSurvey and readMore
 * work on that launched screen.
 */
package com.melvoria.kavithaisolai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melvoria.kavithaisolai.fragment.PromoDialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

public class MenuPromotionTest extends AppTestBase {
    /**
     * getNextStartedActivity takes the intent off the queue, so each tap returns only the intent
     * its own click started.
     */
    private Intent tap(int id) {
        view(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuButtonsStartTheirIntents() throws Exception {
        launch();
        openTab(R.id.navigation_menu);
        // Activity checks are off here, so the market link is started as it is.
        assertEquals(Uri.parse("market://details?id=com.melvoria.kavithaisolai"), tap(R.id.menu_rate).getData());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.thulir.kavithaiforum"), tap(R.id.menu_post).getData());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=KavithaiMazhai&hl=en"), tap(R.id.menu_other).getData());
        assertEquals(Uri.parse("http://policy.example/kavithaisolai/privacy_policy_Kavithai%20Solai%20-%20Tamil.html"), tap(R.id.menu_privacy).getData());
        Intent share = tap(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Sirantha Kavithaikalai"));
    }

    @Test
    public void rateWithoutAStoreAppOpensTheStorePage() throws Exception {
        launch();
        openTab(R.id.navigation_menu);
        // With activity checks on, starting an intent that no activity resolves fails. The market
        // link then fails, and only the https store page, resolved by a made-up browser entry, can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
        assertEquals(page.getData(), tap(R.id.menu_rate).getData());
    }

    private void openPromotion() throws Exception {
        launch();
        openTab(R.id.navigation_promotion);
        // The promotion is loaded once the gallery has its first slide.
        until(() -> ((LinearLayout) view(R.id.promo_id_gallery)).getChildCount() > 0);
    }

    @Test
    public void promotionShowsTitleDescriptionAndSlidesWhoseInstallOpensTheLink() throws Exception {
        openPromotion();
        assertEquals("தமிழ் அகராதி", ((TextView) view(R.id.promo_title)).getText().toString());
        assertEquals("Learn a new Tamil word every day with our dictionary app.", ((TextView) view(R.id.promo_description)).getText().toString());
        LinearLayout gallery = view(R.id.promo_id_gallery);
        // The data gives two slides. The second slide's install button opens that slide's store
        // link.
        assertEquals(2, gallery.getChildCount());
        gallery.getChildAt(1).findViewById(R.id.install_button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=example.tamil.proverbs"), opened.getData());
    }

    private AlertDialog openSurvey() throws Exception {
        // The click is repeated inside the wait because the button does nothing until the question
        // has loaded; see surveyButtonDoesNothingBeforeTheQuestionHasLoaded.
        until(() -> {
            view(R.id.promo_survey_button).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void surveyPostsTheChosenOptionNumber() throws Exception {
        openPromotion();
        AlertDialog dialog = openSurvey();
        assertEquals("How often do you read poems?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ListView options = dialog.getListView();
        assertEquals(4, options.getAdapter().getCount());
        assertEquals("Sometimes", options.getAdapter().getItem(2));
        // Position 2, "Sometimes", is sent as answer "3": the option number counts from one.
        options.performItemClick(null, 2, 2);
        until(() -> !server.promotionSurveyAnswers.isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("3", server.promotionSurveyAnswers.get(0).get("answer"));
        assertEquals("3", server.promotionSurveyAnswers.get(0).get("question_id"));
        assertEquals("Thanks for your valuable Time!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyButtonDoesNothingBeforeTheQuestionHasLoaded() throws Exception {
        // With the server stopped, the question never loads, so the click opens no dialog.
        server.stop();
        launch();
        openTab(R.id.navigation_promotion);
        idleFor(1000);
        int dialogs = ShadowDialog.getShownDialogs().size();
        view(R.id.promo_survey_button).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedPromotionLoadsAndAnswersCloseTheLoadingDialog() throws Exception {
        openPromotion();
        AlertDialog survey = openSurvey();
        // The answer is posted to a missing path and gets an error status, and the loading dialog
        // must still close.
        AppConstants.Url = server.url() + "missing/";
        survey.getListView().performItemClick(null, 0, 0);
        until(() -> !loading());

        openTab(R.id.navigation_home);
        openTab(R.id.navigation_promotion);
        until(() -> !loading());
        // After a load with an error status, the promotion section is removed, so a load that
        // succeeds without that section must also close the loading dialog.
        serveWith(data -> data.remove("promotion"));
        openTab(R.id.navigation_home);
        openTab(R.id.navigation_promotion);
        until(() -> !loading());
    }

    @Test
    public void repliesArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        launch();
        // The tab is destroyed while loading, and its two replies are still logged under
        // "PromotionTab Code".
        startOpeningTab(R.id.navigation_promotion);
        destroy();
        until(() -> ShadowLog.getLogsForTag("PromotionTab Code").size() == 2);

        openPromotion();
        AlertDialog survey = openSurvey();
        int replies = ShadowLog.getLogsForTag("PromotionTab Code").size();
        survey.getListView().performItemClick(null, 0, 0);
        destroy();
        until(() -> ShadowLog.getLogsForTag("PromotionTab Code").size() > replies);
        // Exactly one answer reached the server, even though the screen was gone before its reply
        // came.
        assertEquals(1, server.promotionSurveyAnswers.size());
    }

    private AlertDialog readMore() throws Exception {
        // The helper launches only when no activity exists, so a test can call it again on the
        // same screen.
        if (activity == null) openPromotion();
        view(R.id.promo_readmore).performClick();
        idleFor(100);
        // The inquiry dialog is a PromoDialogFragment added under the tag "NoticeDialogListener".
        DialogFragment inquiry = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NoticeDialogListener");
        assertTrue(inquiry instanceof PromoDialogFragment);
        return (AlertDialog) inquiry.getDialog();
    }

    @Test
    public void inquiryWithNameAndMobileIsPosted() throws Exception {
        AlertDialog dialog = readMore();
        ((EditText) dialog.findViewById(R.id.dialog_user_name)).setText(" Kavin ");
        ((EditText) dialog.findViewById(R.id.dialog_mobile)).setText("9876543210");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !server.inquiries.isEmpty());
        // The name " Kavin " is sent trimmed to "Kavin", and the request also carries app_code
        // "KS".
        assertEquals("Kavin", server.inquiries.get(0).get("name"));
        assertEquals("9876543210", server.inquiries.get(0).get("mobile"));
        assertEquals("KS", server.inquiries.get(0).get("app_code"));
    }

    @Test
    public void inquiryThatFailsOrIsRefusedClosesItsSpinner() throws Exception {
        AlertDialog dialog = readMore();
        ((EditText) dialog.findViewById(R.id.dialog_user_name)).setText("Kavin");
        ((EditText) dialog.findViewById(R.id.dialog_mobile)).setText("9876543210");
        // A server that takes the request and goes away, without an answer, once the dialog has closed.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket accepts but never answers. Because the try block closes it only after the
            // dialog fragment is gone, the failure arrives after the dialog has closed, shows the
            // no-connection toast and clears the loading state.
            AppConstants.Url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> activity.getSupportFragmentManager().findFragmentByTag("NoticeDialogListener") == null);
        }
        until(() -> "No Internet Connection!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());

        // The second try gets an error status from a missing path, and that also must clear the
        // loading state.
        AppConstants.Url = server.url() + "missing/";
        AlertDialog again = readMore();
        ((EditText) again.findViewById(R.id.dialog_user_name)).setText("Kavin");
        ((EditText) again.findViewById(R.id.dialog_mobile)).setText("9876543210");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !loading());
    }

    @Test
    public void inquiryWithAnEmptyFieldSendsNothing() throws Exception {
        AlertDialog dialog = readMore();
        ((EditText) dialog.findViewById(R.id.dialog_user_name)).setText("Kavin");
        // Only the name is filled; the mobile stays empty, and after a second of idling nothing
        // has been sent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
        assertTrue(server.inquiries.isEmpty());
    }

    @Test
    public void transformersSetPivotRotationScaleAndTranslation() {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 200, 100);
        CubeTransformer cube = new CubeTransformer();
        // At position -0.5 the cube pivots on the right edge (x 200, y 50, half the height) and
        // turns -45 degrees. At 0.5 it pivots on the left edge and turns 45.
        cube.transformPage(page, -0.5f);
        assertEquals(200f, page.getPivotX(), 0f);
        assertEquals(50f, page.getPivotY(), 0f);
        assertEquals(-45f, page.getRotationY(), 0f);
        cube.transformPage(page, 0.5f);
        assertEquals(0f, page.getPivotX(), 0f);
        assertEquals(45f, page.getRotationY(), 0f);

        BackgroundtoForegroundTransformer background = new BackgroundtoForegroundTransformer();
        // At 0.3 the page scales to 0.7, pivots at x 100 and shifts -15. At 0.8 the scale is 0.5,
        // and at -0.5 it is 1 with a shift of -100.
        background.transformPage(page, 0.3f);
        assertEquals(0.7f, page.getScaleX(), 1e-6f);
        assertEquals(0.7f, page.getScaleY(), 1e-6f);
        assertEquals(100f, page.getPivotX(), 0f);
        assertEquals(-15f, page.getTranslationX(), 1e-4f);
        background.transformPage(page, 0.8f);
        assertEquals(0.5f, page.getScaleX(), 0f);
        background.transformPage(page, -0.5f);
        assertEquals(1f, page.getScaleX(), 0f);
        assertEquals(-100f, page.getTranslationX(), 0f);
    }
}
