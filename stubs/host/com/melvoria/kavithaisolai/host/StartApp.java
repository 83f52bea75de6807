package com.melvoria.kavithaisolai.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.kavithaisolai.AppConstants;
import com.melvoria.kavithaisolai.MainTabActivity;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.server.PoemServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The app's start under Robolectric: starts the server stand-in on the data file named by the
 * stub.data property, points AppConstants.Url at it, launches MainTabActivity, prints what the
 * screen shows (every row of the home feed too) and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        PoemServer server = new PoemServer(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
        AppConstants.Url = server.url();
        System.out.println("Server stand-in at " + AppConstants.Url);
        MainTabActivity activity = Host.launch().get();
        RecyclerView feed = activity.findViewById(R.id.home_news_feed_recycler_view);
        View tryAgain = activity.findViewById(R.id.home_tryAgainRelativeLayout);
        Host.runUntil(() -> feed.getChildCount() > 0 || tryAgain.getVisibility() == View.VISIBLE);
        View screen = activity.getWindow().getDecorView();
        System.out.println("The screen shows:");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                System.out.println("--- row " + (i + 1));
                print(Host.row(list, i));
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
