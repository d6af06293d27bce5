/*
 * Shows a feed post online inside the WebView that RSSInlineBrowser provides. onCreate sets up the
 * toolbar and navigation drawer, reads the stored RSSFeed, picks the item at the "pos" extra,
 * rewrites its link to the mobile host and loads it. A custom WebViewClient keeps http links on
 * the mobile host inside the WebView, hands every other link to an external viewer, and on most
 * load errors opens RSSOfflineActivity for the same position. The drawer handler starts app
 * screens or store pages, and the options menu offers sharing the feed address, with the refresh
 * button hidden.
 */
package com.obradex.lastminutetechnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obradex.lastminutetechnews.parser.RSSFeed;
import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.obradex.lastminutetechnews.util.RSSInlineBrowser;
import com.obradex.lastminutetechnews.util.RSSLoadRSSFeed;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFile;

/**
 * There is no setContentView here; the toolbar, drawer, nav view and browser lookups rely on the
 * layout set up by RSSInlineBrowser's onCreate, so super.onCreate has to run first.
 */
public class RSSPostActivity extends RSSInlineBrowser implements NavigationView.OnNavigationItemSelectedListener {

    Context context;
    String TAG = "News";
    /**
     * Holds the item's link as stored in the feed, before the host rewrite.
     */
    String urlold ="";
    /**
     * The link actually loaded: urlold with the host swapped for the mobile one.
     */
    String url = "";
    Context mContext;
    private RSSFeed feed;
    /**
     * Kept in a field so the anonymous WebViewClient can pass the same index on to
     * RSSOfflineActivity after a load error.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.News);
        }

        mContext = getApplicationContext();
        context = getApplicationContext();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer indicator to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list stops NavigationView from recolouring the icons, so each icon keeps its
        // own colours.
        navigationView.setItemIconTintList(null);

        NavDrawercolors(navigationView);

        // The cast assumes the object stored under RSSUtil's feed name is an RSSFeed; getExtras()
        // below must be non-null, so callers have to supply "pos".
        feed = (RSSFeed) new RSSWriteObjectFile(this).readObject(RSSUtil.getFeedName());

        position = getIntent().getExtras().getInt("pos");

        setTitle(feed.getItem(position).getTitle());

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error, show the stored copy of the item
                if (errorCode != WebViewClient.ERROR_UNKNOWN) {
                    // Error codes other than ERROR_UNKNOWN start RSSOfflineActivity with the same
                    // "pos", so it shows the same item; this page is not finished, so back returns
                    // here.
                    Intent i = new Intent(getBaseContext(), RSSOfflineActivity.class);
                    i.putExtra("pos", position);
                    startActivity(i);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mobile site stays in the WebView
                String host = Uri.parse(url).getHost();
                // Both conditions are needed: the host must end with the mobile host name and the
                // scheme must be plain http. A matching https link, or any other host, fails the
                // test; returning false lets the WebView load the page itself.
                if (host != null && host.endsWith("m.news.example") && "http".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                    return false;
                } else {    // open native browser
                    // Returning true tells the WebView not to load the link, since the external
                    // viewer started here handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            }
        });

        // Load the mobile version of the post
        urlold = feed.getItem(position).getURL();
        // String.replace changes every occurrence of the desktop host text in the link, not only
        // the host part.
        url = urlold.replace("news.example", "m.news.example");
        browser.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only with the drawer closed does the normal back
        // navigation run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //Navigation Drawer Clicks:
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_news) {

            Intent intent = new Intent(this, ActivityNewsMain.class);
            startActivity(intent);
            // The interstitial is shown only for the news and reviews entries, through a static
            // method on ActivityNewsMain, right after the screen is started.
            ActivityNewsMain.displayInterstitial();

        } else if (id == R.id.rss_nav_news) {

            Intent intent = new Intent(this, RSSInitActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_reviews) {

            Intent intent = new Intent(this, ActivityReviews.class);
            startActivity(intent);
            ActivityNewsMain.displayInterstitial();

        } else if (id == R.id.nav_updates) {

            Intent intent = new Intent(this, RSSInitActivityUpdate.class);
            startActivity(intent);

        } else if (id == R.id.nav_drivers) {

            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.drivers"));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_update) {

            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.allandroidupdates"));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_rankgea) {

            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rankings.example"));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_recovery) {

            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.recoverylite"));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_space) {

            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.spaceliner"));
            startActivity(browserIntent1es);

        }

        // Runs after every branch, including unmatched ids, so the drawer always closes; true
        // marks the click as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Applies the brandinfo colour over the full title of four drawer entries; M and later read it
     * through ContextCompat, older versions through the deprecated Resources.getColor.
     */
    @SuppressWarnings("deprecation")
    public void NavDrawercolors(NavigationView navigationView) {
        //NEWS
        MenuItem menunews = navigationView.getMenu().findItem(R.id.nav_news);
        SpannableString mnews = new SpannableString(menunews.getTitle());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int colornew = ContextCompat.getColor(this, R.color.brandinfo);
            mnews.setSpan(new ForegroundColorSpan(colornew), 0, mnews.length(), 0);
        } else {
            mnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mnews.length(), 0);
        }
        menunews.setTitle(mnews);

        //RSS NEWS
        MenuItem menurssnews = navigationView.getMenu().findItem(R.id.rss_nav_news);
        SpannableString mrssnews = new SpannableString(menurssnews.getTitle());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int colornew = ContextCompat.getColor(this, R.color.brandinfo);
            mrssnews.setSpan(new ForegroundColorSpan(colornew), 0, mrssnews.length(), 0);
        } else {
            mrssnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrssnews.length(), 0);
        }
        menurssnews.setTitle(mrssnews);

        //REVIEWS
        MenuItem menureviews = navigationView.getMenu().findItem(R.id.nav_reviews);
        SpannableString mrev = new SpannableString(menureviews.getTitle());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int colornew = ContextCompat.getColor(this, R.color.brandinfo);
            mrev.setSpan(new ForegroundColorSpan(colornew), 0, mrev.length(), 0);
        } else {
            mrev.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrev.length(), 0);
        }
        menureviews.setTitle(mrev);

        //RSS UPDATES
        MenuItem menuupdates = navigationView.getMenu().findItem(R.id.nav_updates);
        SpannableString mup = new SpannableString(menuupdates.getTitle());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int colornew = ContextCompat.getColor(this, R.color.brandinfo);
            mup.setSpan(new ForegroundColorSpan(colornew), 0, mup.length(), 0);
        } else {
            mup.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mup.length(), 0);
        }
        menuupdates.setTitle(mup);

    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflates the shared menu resource, then hides the refresh button so this page shows only
        // the other actions.
        getMenuInflater().inflate(R.menu.menu, menu);

        menu.findItem(R.id.button_refresh).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the refresh and share cases report the click as handled; only the
        // default case takes the parent's answer.
        boolean result = true;
        switch (item.getItemId()) {

            case R.id.button_refresh:
                // Starts an RSSLoadRSSFeed task for the feed address in RSSUtil.
                new RSSLoadRSSFeed(this, RSSUtil.RSSFEEDURL).execute();
                break;

            case R.id.button_compartir:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the feed address from RSSUtil, not the link of the post on
                // screen.
                String shareBody = RSSUtil.RSSFEEDURL;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser asks the user which app receives the plain-text share, titled
                // "Share via".
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
