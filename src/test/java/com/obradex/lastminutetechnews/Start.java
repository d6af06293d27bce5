/*
 * Not a behaviour check but a runnable start. It serves the posts file named by the "posts"
 * property (stubs/posts.json by default) and opens the launcher activity found through the package
 * manager. It waits for cards or the error text and gives pictures up to 3 seconds. It then prints
 * the toolbar title, drawer entries, error and cards, and draws the screen to target/screen.png.
 * The finally block stops the server even when a step fails.
 */
package com.obradex.lastminutetechnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import sites.SiteServer;

/**
 * The start, not a test (start.sh runs it): the stand-in sites on the posts file named by the
 * "posts" property, then the manifest's MAIN/LAUNCHER activity as Android opens it. It prints
 * what the screen shows and saves a picture of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = SiteServer.start(Paths.get(System.getProperty("posts", "stubs/posts.json")));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class is resolved by name from the launch intent, so the code follows whichever
            // activity the manifest marks MAIN/LAUNCHER.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            final RecyclerView list = activity.findViewById(R.id.rankega_news_recyclerview_main);
            final TextView error = activity.findViewById(R.id.rankgea_news_toperror_text);
            // Either outcome ends the wait; if neither happens, waitFor fails after 15 seconds.
            Sites.waitFor(() -> list.getChildCount() > 0 || error.getVisibility() == View.VISIBLE);
            // Pictures get 3 seconds at most. If they are still missing, the run prints and draws
            // what it has.
            long pictures = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < pictures && !picturesShown(list)) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            System.out.println("Screen: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            NavigationView drawer = activity.findViewById(R.id.nav_view);
            StringBuilder entries = new StringBuilder();
            for (int i = 0; i < drawer.getMenu().size(); i++) {
                // A separator goes before every entry but the first, giving "A | B | C".
                entries.append(i == 0 ? "" : " | ").append(drawer.getMenu().getItem(i).getTitle());
            }
            System.out.println("Drawer: " + entries);
            if (error.getVisibility() == View.VISIBLE) {
                System.out.println("Error: " + error.getText());
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                System.out.println("Card " + (i + 1) + ": "
                        + ((TextView) card.findViewById(R.id.rankgea_news_title)).getText() + " - "
                        + ((TextView) card.findViewById(R.id.rankgea_news_content)).getText());
            }

            View screen = activity.getWindow().getDecorView();
            // The qualifiers set a 360×640 dp screen at xhdpi, 2 px per dp, so a decor view
            // filling it is 720×1280 px.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect on it.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            server.stop(0);
        }
    }

    /**
     * An image that has a tag but no drawable counts as still loading. An image with no tag counts
     * as done, and an empty list gives true.
     */
    private static boolean picturesShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.rankgea_news_deviceimage);
            if (image.getTag() != null && image.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
