/*
 * Repeats the RSS journey for the updates variant of each screen. Every hop (splash, list, post,
 * offline copy and refresh) must stay on the Update activities. The posts name two feeds each. The
 * test reuses RSSNewsTest.nextStarted, so it also polls until a start is queued and then removes
 * it.
 */
package com.obradex.lastminutetechnews;

import static com.obradex.lastminutetechnews.RSSNewsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RSSUpdatesTest {

    @Rule
    public Sites sites = new Sites();

    /**
     * Both posts belong to both feeds, and their links are already on the m. host.
     */
    private static final String FEED = "["
            + "{\"feeds\":[\"feeds.example/category/news/feed\",\"mobilerelease.example/category/news/feed\"],"
            + "\"title\":\"Patch\",\"link\":\"http://m.technews.example/patch\",\"content\":\"<p>Patch notes</p>\"},"
            + "{\"feeds\":[\"feeds.example/category/news/feed\",\"mobilerelease.example/category/news/feed\"],"
            + "\"title\":\"Beta\",\"link\":\"http://m.technews.example/beta\",\"content\":\"<p>Beta notes</p>\"}]";

    @Test
    public void splashListPostStoredCopyAndRefreshStayOnTheUpdatesFeed() throws Exception {
        sites.write(FEED);
        Activity splash = Robolectric.buildActivity(RSSInitActivityUpdate.class).setup().get();
        // By the end of setup the splash has stored 2 under "icontadorinter", before its next
        // screen is even taken.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(splash).getInt("icontadorinter", 0));
        Intent toList = nextStarted(splash);
        assertEquals(RSSListActivityUpdate.class.getName(), toList.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ActivityController<RSSListActivityUpdate> listController = Robolectric.buildActivity(RSSListActivityUpdate.class, toList).setup();
        RSSListActivityUpdate list = listController.get();
        RecyclerView cards = list.findViewById(R.id.rankega_news_recyclerview_main);
        Sites.waitFor(() -> cards.getChildCount() == 2);
        Sites.menuIsBuiltOnce(list.findViewById(R.id.toolbar));
        cards.getChildAt(1).performClick();
        Intent toPost = shadowOf(list).getNextStartedActivity();
        // A card click opens the updates post screen, not the plain one.
        assertEquals(RSSPostActivityUpdate.class.getName(), toPost.getComponent().getClassName());

        RSSPostActivityUpdate post = Robolectric.buildActivity(RSSPostActivityUpdate.class, toPost).setup().get();
        assertEquals("Beta", post.getTitle().toString());
        Sites.menuIsBuiltOnce(post.findViewById(R.id.toolbar));
        WebView browser = post.findViewById(R.id.browser);
        // Since the link already uses the mobile host, it is loaded unchanged.
        assertEquals("http://m.technews.example/beta", shadowOf(browser).getLastLoadedUrl());
        WebViewClient client = shadowOf(browser).getWebViewClient();
        // Links on the post's host stay in the web view; any other link is handed off through an
        // ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(browser, "http://m.technews.example/other"));
        assertTrue(client.shouldOverrideUrlLoading(browser, "http://elsewhere.example/page"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(post).getNextStartedActivity().getAction());

        // A refused connection (ERROR_CONNECT) also leads to the offline screen, not only a failed
        // host lookup.
        client.onReceivedError(browser, WebViewClient.ERROR_CONNECT, "refused", "http://m.technews.example/beta");
        Intent toOffline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RSSOfflineActivityUpdate.class.getName(), toOffline.getComponent().getClassName());

        RSSOfflineActivityUpdate offline = Robolectric.buildActivity(RSSOfflineActivityUpdate.class, toOffline).setup().get();
        // The offline screen takes the post's title as its own.
        assertEquals("Beta", offline.getTitle().toString());
        assertEquals("<p>Beta notes</p>", shadowOf((WebView) offline.findViewById(R.id.browser)).getLastLoadDataWithBaseURL().data);
        // Here the back key, not a menu item, returns to the list with CLEAR_TOP.
        offline.onBackPressed();
        Intent back = shadowOf(offline).getNextStartedActivity();
        assertEquals(RSSListActivityUpdate.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Refresh must restart the updates list, which then shows the changed title "Stable".
        sites.write(FEED.replace("Beta", "Stable"));
        shadowOf(list).clickMenuItem(R.id.button_refresh);
        assertEquals(RSSListActivityUpdate.class.getName(), nextStarted(list).getComponent().getClassName());
        listController.pause().resume();
        Sites.waitFor(() -> cards.getChildCount() == 2
                && "Stable".equals(((TextView) cards.getChildAt(1).findViewById(R.id.rankgea_news_title)).getText().toString()));
    }
}
