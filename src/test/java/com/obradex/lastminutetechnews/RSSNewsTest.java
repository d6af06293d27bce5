/*
 * Walks the RSS side of the app end to end on a JSON posts file. The splash fetches the feed and
 * opens the list, and a card opens the post screen with its web view. A load error sends the post
 * screen to the stored-copy screen. The refresh menu then restarts the list on changed posts. Each
 * step takes the started intent from the Robolectric shadow and builds the next activity from it,
 * so the steps must run in this order. Two more tests cover an empty posts file, which leaves an
 * empty list and nothing cached, and splash screens started without a network.
 */
package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFile;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RSSNewsTest {

    @Rule
    public Sites sites = new Sites();

    /**
     * Both posts carry the feed name. Their content is HTML, which the list should show as plain
     * text ("The first post") and the offline screen as raw markup.
     */
    private static final String FEED = "["
            + "{\"feeds\":[\"techportal.example/feed\"],\"title\":\"First\",\"link\":\"http://news.example/first\",\"content\":\"<p>The <b>first</b> post</p>\"},"
            + "{\"feeds\":[\"techportal.example/feed\"],\"title\":\"Second\",\"link\":\"http://news.example/second\",\"content\":\"<p>The second post</p>\"}]";

    /**
     * Polls with peek, which leaves the intent queued, until one exists. It then removes it with
     * get, so later calls see only newer starts.
     */
    static Intent nextStarted(Activity activity) throws Exception {
        Sites.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashListPostStoredCopyAndRefresh() throws Exception {
        sites.write(FEED);
        Activity splash = Robolectric.buildActivity(RSSInitActivity.class).setup().get();
        Intent toList = nextStarted(splash);
        assertEquals(RSSListActivity.class.getName(), toList.getComponent().getClassName());
        // By the time the list is started, the splash's dialog must be closed and "isSetup" stored
        // as true.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isSetup", false));

        ActivityController<RSSListActivity> listController = Robolectric.buildActivity(RSSListActivity.class, toList).setup();
        RSSListActivity list = listController.get();
        RecyclerView cards = list.findViewById(R.id.rankega_news_recyclerview_main);
        Sites.waitFor(() -> cards.getChildCount() == 2);
        assertEquals("The first post", ((TextView) cards.getChildAt(0).findViewById(R.id.rankgea_news_content)).getText().toString());
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The list hides the share button and shows refresh.
        assertFalse(toolbar.getMenu().findItem(R.id.button_compartir).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.button_refresh).isVisible());
        Sites.menuIsBuiltOnce(toolbar);

        // Clicking the second card passes its index, 1, as the "pos" extra.
        cards.getChildAt(1).performClick();
        Intent toPost = shadowOf(list).getNextStartedActivity();
        assertEquals(RSSPostActivity.class.getName(), toPost.getComponent().getClassName());
        assertEquals(1, toPost.getIntExtra("pos", -1));

        RSSPostActivity post = Robolectric.buildActivity(RSSPostActivity.class, toPost).setup().get();
        // The post screen takes its title from the post at that position.
        assertEquals("Second", post.getTitle().toString());
        Toolbar postToolbar = post.findViewById(R.id.toolbar);
        Sites.menuIsBuiltOnce(postToolbar);
        assertFalse(postToolbar.getMenu().findItem(R.id.button_refresh).isVisible());
        WebView browser = post.findViewById(R.id.browser);
        // The web view loads the post's link with "m." added before its host, not the link as
        // stored.
        assertEquals("http://m.news.example/second", shadowOf(browser).getLastLoadedUrl());
        WebViewClient client = shadowOf(browser).getWebViewClient();
        // Links on that same mobile host stay in the web view (false). Any other link is handed
        // off (true) through an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(browser, "http://m.news.example/other"));
        assertTrue(client.shouldOverrideUrlLoading(browser, "http://elsewhere.example/page"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(post).getNextStartedActivity().getAction());

        // A host-lookup error starts the offline screen. Its intent is read from the application's
        // shadow, not the activity's.
        client.onReceivedError(browser, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://m.news.example/second");
        Intent toOffline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RSSOfflineActivity.class.getName(), toOffline.getComponent().getClassName());

        RSSOfflineActivity offline = Robolectric.buildActivity(RSSOfflineActivity.class, toOffline).setup().get();
        WebView copy = offline.findViewById(R.id.browser);
        // The offline screen loads the post's stored HTML content as data, not its URL.
        assertEquals("<p>The second post</p>", shadowOf(copy).getLastLoadDataWithBaseURL().data);
        // The first menu item goes back to the list with CLEAR_TOP, which returns to the list
        // already in the task instead of stacking a new one.
        shadowOf(offline).clickMenuItem(0);
        Intent back = shadowOf(offline).getNextStartedActivity();
        assertEquals(RSSListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The posts change before refresh, and refresh starts the list again. The test then pauses
        // and resumes the existing list and expects it to show "Changed" in the second card.
        sites.write(FEED.replace("Second", "Changed"));
        shadowOf(list).clickMenuItem(R.id.button_refresh);
        assertEquals(RSSListActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        listController.pause().resume();
        Sites.waitFor(() -> cards.getChildCount() == 2
                && "Changed".equals(((TextView) cards.getChildAt(1).findViewById(R.id.rankgea_news_title)).getText().toString()));
    }

    @Test
    public void feedThatCannotBeFetchedGivesAnEmptyList() throws Exception {
        // Without a write, the posts file keeps the rule's empty array.
        Activity splash = Robolectric.buildActivity(RSSInitActivity.class).setup().get();
        Intent toList = nextStarted(splash);
        // Nothing is cached under the feed's name, and the list's adapter ends with zero items.
        assertNull(new RSSWriteObjectFile(splash).readObject(RSSUtil.getFeedName()));
        RSSListActivity list = Robolectric.buildActivity(RSSListActivity.class, toList).setup().get();
        RecyclerView cards = list.findViewById(R.id.rankega_news_recyclerview_main);
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void offlineSplashesShowConnectionErrorWhoseExitFinishes() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes both splash variants see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> splashClass : Arrays.asList(RSSInitActivity.class, RSSInitActivityUpdate.class)) {
            Activity splash = Robolectric.buildActivity(splashClass).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            // The dialog's title view is found through the platform's internal "alertTitle" id,
            // which has no public constant.
            TextView title = dialog.findViewById(splash.getResources().getIdentifier("alertTitle", "id", "android"));
            assertEquals("Connection Error", title.getText().toString());
            // Only the center bits are compared, because the gravity can carry other flags too.
            assertEquals(Gravity.CENTER, message.getGravity() & Gravity.CENTER);
            // While offline, no next screen is started.
            assertNull(shadowOf(splash).getNextStartedActivity());
            // The positive button is expected to finish the splash.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Sites.waitFor(splash::isFinishing);
        }
    }
}
