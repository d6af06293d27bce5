/*
 * Checks the reviews screen and the main news screen against a posts file that the Sites rule
 * serves. Each test writes the posts and builds the activity through its full lifecycle. It then
 * runs the main looper with Sites.waitFor until the RecyclerView holds the expected cards. The
 * posts mix categories and languages, so the card count shows the filtering. The error test
 * changes what every request gets: an error status, then a non-JSON body, then a refused
 * connection, then no active network. In each case every screen must show the error text and hide
 * the progress wheel.
 */
package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsReviewsTest {

    @Rule
    public Sites sites = new Sites();

    /**
     * There are five posts: three reviews (two en-us, one es-es) and two news posts (one per
     * language). Only the first review has an image, so only one card needs a picture. In English
     * the reviews screen should keep 2 cards; in Spanish the news screen should keep 1.
     */
    private static final String POSTS = "["
            + "{\"category\":\"reviews\",\"language\":\"en-us\",\"title\":\"Phone review\",\"content\":\"Good\",\"image\":\"http://api.newsfeed.example/review.png\"},"
            + "{\"category\":\"reviews\",\"language\":\"en-us\",\"title\":\"Tablet review\",\"content\":\"Slow\"},"
            + "{\"category\":\"reviews\",\"language\":\"es-es\",\"title\":\"Análisis\",\"content\":\"Bueno\"},"
            + "{\"category\":\"news\",\"language\":\"en-us\",\"title\":\"News\",\"content\":\"n\"},"
            + "{\"category\":\"news\",\"language\":\"es-es\",\"title\":\"Noticia\",\"content\":\"Hoy\"}]";

    /**
     * Reads a card's TextView as a String. The cast fails if the id names a view that is not a
     * TextView.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewsShowsTheReviewPostsWithTheirPictures() throws Exception {
        sites.write(POSTS);
        // Puts a PNG beside the posts file under the same name the first post's image ends with.
        Files.copy(Paths.get("stubs/media/review.png"), sites.posts.resolveSibling("review.png"));
        ActivityReviews activity = Robolectric.buildActivity(ActivityReviews.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rankega_news_recyclerview_main);
        // Two children mean the Spanish review and both news posts were left out.
        Sites.waitFor(() -> list.getChildCount() == 2);

        assertEquals("Reviews", activity.getSupportActionBar().getTitle().toString());
        Sites.menuIsBuiltOnce(activity.findViewById(R.id.toolbar));
        assertEquals("Phone review", text(list.getChildAt(0), R.id.rankgea_news_title));
        assertEquals("Slow", text(list.getChildAt(1), R.id.rankgea_news_content));
        // The picture arrives after the list fills, so it gets its own wait instead of an
        // immediate assert.
        ImageView picture = list.getChildAt(0).findViewById(R.id.rankgea_news_deviceimage);
        Sites.waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.newsProgress).getVisibility());
        // The adapter's static mContext must be the application context, not the activity.
        assertSame(activity.getApplicationContext(), BreakingNewsAdapterN.mContext);
    }

    /**
     * The qualifier sets the device language to Spanish, so only the es-es news post, "Noticia",
     * should reach the main screen.
     */
    @Test
    @Config(qualifiers = "es")
    public void newsAsksForTheDeviceLanguage() throws Exception {
        sites.write(POSTS);
        ActivityNewsMain activity = Robolectric.buildActivity(ActivityNewsMain.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rankega_news_recyclerview_main);
        Sites.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Noticia", text(list.getChildAt(0), R.id.rankgea_news_title));
    }

    /**
     * Waits until both the error text is visible and the wheel is gone. Fails after 15 seconds if
     * they never are.
     */
    private static void showsTheError(Class<? extends AppCompatActivity> screen) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        View error = activity.findViewById(R.id.rankgea_news_toperror_text);
        View wheel = activity.findViewById(R.id.newsProgress);
        Sites.waitFor(() -> error.getVisibility() == View.VISIBLE && wheel.getVisibility() == View.GONE);
    }

    @Test
    public void failedStatusBadJsonFailedRequestAndNoNetworkShowTheErrorText() throws Exception {
        List<Class<? extends AppCompatActivity>> screens = Arrays.asList(ActivityNewsMain.class, ActivityReviews.class);
        // Each Sites call sets http.proxyPort again, so each phase replaces the one before it.
        sites.answerEverything("{\"status\":\"error\",\"data\":[]}");
        for (Class<? extends AppCompatActivity> screen : screens) {
            showsTheError(screen);
        }
        sites.answerEverything("<html>Not JSON</html>");
        for (Class<? extends AppCompatActivity> screen : screens) {
            showsTheError(screen);
        }
        sites.refuseEverything();
        for (Class<? extends AppCompatActivity> screen : screens) {
            showsTheError(screen);
        }
        // With no active network info the app sees no connection. The two RSS list screens are
        // checked only in this case.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(ActivityNewsMain.class, ActivityReviews.class, RSSListActivity.class, RSSListActivityUpdate.class)) {
            showsTheError(screen);
        }
    }
}
