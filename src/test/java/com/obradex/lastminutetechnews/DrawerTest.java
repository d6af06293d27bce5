/*
 * Tests the News screen's drawer and the interstitial counter. The first test opens each in-app
 * entry and each outside link in turn and then checks the two-step back press. The second test
 * drives the stored counter through displayInterstitial, first from ActivityNewsMain and then from
 * ActivityReviews, whose counts share the same preference key.
 */
package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Rule
    public Sites sites = new Sites();

    @Test
    public void entriesOpenTheirScreensOrLinksAndBackClosesTheDrawerFirst() throws Exception {
        ActivityNewsMain activity = Robolectric.buildActivity(ActivityNewsMain.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        int brand = ContextCompat.getColor(activity, R.color.brandinfo);

        // The arrays are parallel: the entry at index i must start the class at index i.
        int[] screens = {R.id.nav_news, R.id.rss_nav_news, R.id.nav_reviews, R.id.nav_updates};
        Class<?>[] targets = {ActivityNewsMain.class, RSSInitActivity.class, ActivityReviews.class, RSSInitActivityUpdate.class};
        for (int i = 0; i < screens.length; i++) {
            Spanned title = (Spanned) navigation.getMenu().findItem(screens[i]).getTitle();
            // Checks that NavDrawercolors gave each in-app title a span in the brandinfo colour.
            assertEquals(brand, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
            // Opened without animation before each entry, so its closing can be observed
            // afterwards.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(screens[i], 0);
            assertEquals(targets[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Waited for because the drawer closes with an animation.
            Sites.waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START));
        }
        // Outside links are only checked for ACTION_VIEW and an address starting with "http", not
        // for the exact address.
        int[] links = {R.id.nav_drivers, R.id.nav_update, R.id.nav_rankgea, R.id.nav_recovery, R.id.nav_space};
        for (int link : links) {
            navigation.getMenu().performIdentifierAction(link, 0);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("http"));
        }

        drawer.openDrawer(GravityCompat.START, false);
        // The first back press closes the drawer and leaves the activity running; the second
        // finishes it.
        activity.onBackPressed();
        Sites.waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void setCounter(int value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("icontadorinter", value).commit();
    }

    private static int counter() {
        // Reads 0 when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("icontadorinter", 0);
    }

    @Test
    public void interstitialShowsOnEveryThirdRequestWhenLoaded() throws Exception {
        // With both statics null the call hits the NullPointerException catch, so it must return
        // without throwing.
        ActivityNewsMain.vContadorinter = null;
        ActivityNewsMain.mInterstitialAd = null;
        ActivityNewsMain.displayInterstitial();

        Robolectric.buildActivity(ActivityNewsMain.class).setup();
        // From 1, the first two calls read 1 and 2 and show nothing, so the ad stays loaded; the
        // third reads 3 and shows it, after which it is no longer loaded, and 4 is stored.
        setCounter(1);
        ActivityNewsMain.displayInterstitial();
        ActivityNewsMain.displayInterstitial();
        assertTrue(ActivityNewsMain.mInterstitialAd.isLoaded());
        ActivityNewsMain.displayInterstitial();
        assertFalse(ActivityNewsMain.mInterstitialAd.isLoaded());
        assertEquals(4, counter());

        ActivityReviews reviews = Robolectric.buildActivity(ActivityReviews.class).setup().get();
        // From 5, the first call leaves the ad loaded and the second, reading 6, shows it, ending
        // at 7: the same every-third rule on the shared key.
        setCounter(5);
        reviews.displayInterstitial();
        assertTrue(reviews.mInterstitialAd.isLoaded());
        reviews.displayInterstitial();
        assertFalse(reviews.mInterstitialAd.isLoaded());
        assertEquals(7, counter());
    }
}
