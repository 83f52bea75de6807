package com.melvoria.kavithaisolai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvoria.kavithaisolai.database.DBManager;
import com.melvoria.kavithaisolai.fragment.HomeTabFragment;
import com.melvoria.kavithaisolai.host.Host;
import com.melvoria.kavithaisolai.network.response.UserPost;
import com.melvoria.kavithaisolai.server.PoemServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the app as the start does: MainTabActivity launched by the host against the server
 * stand-in, on the default data unless a test serves its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DOWNLOAD = "From Kavithai Solai. Click to Download https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai";
    protected PoemServer server;
    protected ActivityController<MainTabActivity> controller;
    protected MainTabActivity activity;

    @Before
    public void startServer() throws Exception {
        // Static state of the app's classes outlives a test in Robolectric's class loader.
        Field flag = HomeTabFragment.class.getDeclaredField("adminNotificationFlag");
        flag.setAccessible(true);
        flag.setInt(null, 1);
        serve(Paths.get("stubs/server/data.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void serve(Path data) throws Exception {
        serve(data, 0);
    }

    protected void serve(Path data, int port) throws Exception {
        if (server != null) server.stop();
        server = new PoemServer(data, port);
        AppConstants.Url = server.url();
    }

    /** Serves the default data as changed by the test, e.g. without its posts, at the same address. */
    protected void serveWith(Consumer<JsonObject> change) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        change.accept(data);
        Path changed = Files.createTempFile("data", ".json");
        Files.writeString(changed, data.toString());
        serve(changed, server.port());
    }

    protected void launch() throws Exception {
        controller = Host.launch();
        activity = controller.get();
    }

    /** The screen goes away, as when the device turns, before the main thread runs again. */
    protected void destroy() {
        controller.pause().stop().destroy();
    }

    protected void until(BooleanSupplier condition) throws InterruptedException {
        if (!Host.runUntil(condition)) throw new AssertionError("the app did not get there");
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The showing dialog that holds the view, or null. */
    protected static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    /** Whether a loading dialog is still up. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** A page of one poem, as the server sends it. */
    protected static UserPost page(String poem) {
        return new Gson().fromJson("{'status':true,'data':[{'post_id':'1','author_name':'கவி','post_content':'" + poem + "'}]}", UserPost.class);
    }

    /** The adapter's first card, bound in a list of its own. */
    protected View firstCard(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return Host.row(list, 0);
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void openTab(int id) {
        startOpeningTab(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the tab on screen without running the main thread, so its replies are still to come. */
    protected void startOpeningTab(int id) {
        ((BottomNavigationView) view(R.id.navigationView)).setSelectedItemId(id);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Copy puts the poem and the download line on the clipboard; share opens a chooser with them. */
    protected void checkCopyAndShare(View card, String copied, String toast, String shared) {
        card.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(shared, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A feed's favourite button stores the poem once and shows the fav_tab state. */
    protected void checkSavedOnce(View card, String poem) {
        View favourite = card.findViewById(R.id.btn_favourite);
        favourite.performClick();
        assertEquals(R.drawable.fav_tab, shadowOf(favourite.getBackground()).getCreatedFromResId());
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        favourite.performClick();
        DBManager db = new DBManager(activity).open();
        assertEquals(1, db.fetch().getCount());
        assertEquals(poem, db.fetch().getString(2));
        db.close();
    }

    /** The interstitial counts down from 3 with the list locked, then shows once and frees it. */
    protected void checkCountdown(RecyclerView list) {
        TextView countdown = view(R.id.full_time_count_tv_2);
        for (int second = 3; second >= 1; second--) {
            assertEquals(View.VISIBLE, countdown.getVisibility());
            assertEquals("Ad in " + second + " Sec", countdown.getText().toString());
            assertFalse(list.getLayoutManager().canScrollVertically());
            idleFor(1000);
        }
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(list.getLayoutManager().canScrollVertically());
        idleFor(5000);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    /** What a pull on the list does: the refresh layout calls its listener. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
