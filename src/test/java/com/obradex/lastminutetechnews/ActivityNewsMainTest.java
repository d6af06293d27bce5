/*
 * Starts the app's launcher screen and waits for its cards, checking that the news posts of the
 * device language are the only ones shown. It passes only when the device language is neither es
 * nor pt, because only then does onCreate choose the en-us query.
 */
package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewsMainTest {

    @Rule
    public Sites sites = new Sites();

    @Test
    public void launcherShowsTheNewsPostsOfTheDeviceLanguage() throws Exception {
        // Of the four posts only "One" and "Two" are news in en-us; "Uno" differs in language and
        // "Review" in category, so a count of 2 shows that both query parameters take effect.
        sites.write("["
                + "{\"category\":\"news\",\"language\":\"en-us\",\"title\":\"One\",\"content\":\"first\"},"
                + "{\"category\":\"news\",\"language\":\"en-us\",\"title\":\"Two\",\"content\":\"second\"},"
                + "{\"category\":\"news\",\"language\":\"es-es\",\"title\":\"Uno\",\"content\":\"primero\"},"
                + "{\"category\":\"reviews\",\"language\":\"en-us\",\"title\":\"Review\",\"content\":\"r\"}]");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that this activity is the one the package launches.
        assertEquals(ActivityNewsMain.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so onResume starts the worker thread and the
        // request.
        ActivityNewsMain activity = Robolectric.buildActivity(ActivityNewsMain.class, launch).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rankega_news_recyclerview_main);
        // Waits because the cards arrive asynchronously, after the one-second sleep and the Volley
        // response.
        Sites.waitFor(() -> list.getChildCount() == 2);

        assertEquals("News", activity.getSupportActionBar().getTitle().toString());
        assertEquals("One", ((TextView) list.getChildAt(0).findViewById(R.id.rankgea_news_title)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.rankgea_news_content)).getText().toString());
        // After a success the wheel is gone and the error text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.newsProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rankgea_news_toperror_text).getVisibility());
    }
}
