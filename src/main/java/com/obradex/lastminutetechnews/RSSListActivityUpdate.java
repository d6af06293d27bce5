/*
 * Shows the saved update feed as a scrolling list on a screen with a navigation drawer. onCreate
 * checks connectivity, which hides the progress wheel and shows or hides the error text. It then
 * reads the feed object saved on disk and binds it to the RecyclerView through
 * RSSBreakingNewsAdapterNUpdate. onResume reads that saved feed again and installs a fresh
 * adapter, so the list shows whatever was last saved each time the screen returns. The refresh
 * menu item hands the feed address to the loader. Drawer items start other screens or open store
 * pages, and NavDrawercolors recolours four drawer titles.
 */
package com.obradex.lastminutetechnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obradex.lastminutetechnews.parser.RSSFeedUpdate;
import com.obradex.lastminutetechnews.parser.RSSUtilUpdate;
import com.obradex.lastminutetechnews.util.RSSLoadRSSFeedUpdate;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFileUpdate;
import com.todddavies.components.progressbar.ProgressWheel;

/**
 * This activity is responsible for displaying the list of
 * available update headlines in a RecyclerView. It also handles
 * refreshing and sharing content.
 */
public class RSSListActivityUpdate extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate; onResume swaps its adapter.
     */
    public RecyclerView recyclerView;
    private ListView list;
    private RSSBreakingNewsAdapterNUpdate adapter;
    /**
     * Holds the feed last read from the saved file; onCreate and onResume both replace it.
     */
    private RSSFeedUpdate feed;
    private Rankgea1GoogleCardsTravelAdapter mGoogleCardsAdapter;

    /**
     * isConnected and onCreate both set it to this layout's wheel.
     */
    public ProgressWheel pw = null;
    public static SharedPreferences pref_item;
    TextView news_toperror_text;
    private boolean isRefresh = false;
    String TAG = "News";
    String pref_pasado = "";

    /**
     * Initial call, sets up the view
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_main);
        // The wheel is looked up here, but isConnected looks it up again and hides it in both of
        // its branches.
        pw = (ProgressWheel) findViewById(R.id.newsProgress);
        // Must come after setContentView, since isConnected finds its views in this layout. Its
        // boolean result is ignored here; only the visibility changes it makes take effect.
        isConnected();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            // The title is set only when the layout has a toolbar.
            getSupportActionBar().setTitle(R.string.News);
        }

        // Gets the previously saved feed
        feed = (RSSFeedUpdate) new RSSWriteObjectFileUpdate(this).readObject(RSSUtilUpdate.getFeedName());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState then matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Clearing the tint list keeps each drawer icon's own colours instead of the default
        // uniform tint.
        navigationView.setItemIconTintList(null);

        // Needs the navigation view's menu to be in place, because it looks up four items by id
        // and rewrites their titles.
        NavDrawercolors(navigationView);

        recyclerView = (RecyclerView) findViewById(R.id.rankega_news_recyclerview_main);
        // The layout manager takes its context from the adapter class's static mContext, not from
        // this activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(RSSBreakingNewsAdapterNUpdate.mContext));
        news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);

        // Sets the adapter for the RecyclerView
        adapter = new RSSBreakingNewsAdapterNUpdate(RSSListActivityUpdate.this,feed);

        // The adapter wraps the feed read above; onResume later swaps in a new one built from a
        // fresh read.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(RecyclerView.VISIBLE);

    }

    /**
     * Picks the colour lookup by API level: on 23 (M) and above it goes through ContextCompat, and
     * below that it uses Resources.getColor, so on API 21 the else branch runs.
     */
    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    @Override
    public void onBackPressed() {
        // The first Back press closes an open drawer; only a Back press with the drawer closed
        // leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The positions arrive sorted high to low, so removing the later items first keeps the earlier
     * indices valid. With [5, 2], item 5 goes first and then item 2. In ascending order, removing
     * 2 first would shift the old item 5 down to index 4.
     */
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            mGoogleCardsAdapter.remove(mGoogleCardsAdapter.getItem(position));
        }
    }

    /**
     * Inflates the menu items and hides the share item.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        // Only the share item is hidden; refresh stays in the menu.
        menu.findItem(R.id.button_compartir).setVisible(false);
        return true;
    }

    /**
     * Used to define what happens when an option is selected. This is either
     * refreshing content or sharing the feed address.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.button_refresh:

                // Passes this activity and the update feed address to the loader. This branch does
                // not touch the adapter itself.
                new RSSLoadRSSFeedUpdate(this, RSSUtilUpdate.RSSFEEDURLUpdate).execute();
                break;
            case R.id.button_compartir:

                Intent sharingIntent;
                sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The feed address is sent as plain text through a system chooser, so the user
                // picks the target app.
                String shareBody = RSSUtilUpdate.RSSFEEDURLUpdate;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                break;

            default:
                // Items this screen does not handle go to the superclass; handled ones fall
                // through to return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the one right after onCreate, so on launch the saved
        // feed is read twice.
        feed = (RSSFeedUpdate) new RSSWriteObjectFileUpdate(this).readObject(RSSUtilUpdate.getFeedName());
        // A new adapter is built around the reread feed rather than updating the old one, and the
        // refresh flag is cleared.
        adapter = new RSSBreakingNewsAdapterNUpdate(RSSListActivityUpdate.this, feed);
        recyclerView.setAdapter(adapter);
        isRefresh = false;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_news) {
            Intent intent = new Intent(this, ActivityNewsMain.class);
            startActivity(intent);
            // An interstitial is requested after starting the news screen and the reviews screen,
            // but not after the two RSS screens.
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
            // The store entries build an ACTION_VIEW intent from a fixed address, letting the
            // system pick the app that opens it.
            String url = "https://play.google.com/store/apps/details?id=com.obradex.drivers";
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_update) {
            String url = "https://play.google.com/store/apps/details?id=com.obradex.allandroidupdates";
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_rankgea) {
            String url = "http://portal.example";
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent1es);

        } else if (id == R.id.nav_recovery) {
            String url = "https://play.google.com/store/apps/details?id=com.obradex.hexamobrecoverylite";
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent1es);
        } else if (id == R.id.nav_space) {
            String url = "https://play.google.com/store/apps/details?id=com.obradex.spaceliner";
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent1es);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, including ids matched by no branch. Returning
        // true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Repeats the same steps for four items: it wraps the title in a SpannableString, spans the
     * brandinfo colour from 0 to its full length with flags 0, and sets it back as the title. The
     * colour lookup branches on API level as getColor does.
     */
    public void NavDrawercolors(NavigationView navigationView) {
        // Submenu textcolor

        MenuItem menunews = navigationView.getMenu().findItem(R.id.nav_news);
        SpannableString mnews = new SpannableString(menunews.getTitle());
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mnews.setSpan(new ForegroundColorSpan(color), 0, mnews.length(), 0);
        } else {
            mnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mnews.length(), 0);
        }
        menunews.setTitle(mnews);

        MenuItem menurssnews = navigationView.getMenu().findItem(R.id.rss_nav_news);
        SpannableString mrssnews = new SpannableString(menurssnews.getTitle());
        if (version >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mrssnews.setSpan(new ForegroundColorSpan(color), 0, mrssnews.length(), 0);
        } else {
            mrssnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrssnews.length(), 0);
        }
        menurssnews.setTitle(mrssnews);

        MenuItem menureviews = navigationView.getMenu().findItem(R.id.nav_reviews);
        SpannableString mrev = new SpannableString(menureviews.getTitle());
        if (version >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mrev.setSpan(new ForegroundColorSpan(color), 0, mrev.length(), 0);
        } else {
            mrev.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrev.length(), 0);
        }
        menureviews.setTitle(mrev);

        MenuItem menuupdates = navigationView.getMenu().findItem(R.id.nav_updates);
        SpannableString mup = new SpannableString(menuupdates.getTitle());
        if (version >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mup.setSpan(new ForegroundColorSpan(color), 0, mup.length(), 0);
        } else {
            mup.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mup.length(), 0);
        }
        menuupdates.setTitle(mup);
    }

    /**
     * Both branches stop and hide the progress wheel and re-find the error text; only that text's
     * visibility and the returned value differ.
     */
    private boolean isConnected() {
        boolean connected;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
        // All checks must hold; no active network, or one that is reported available but not yet
        // connected, counts as offline and shows the error text.
        if (activeInfo != null && activeInfo.isConnected() && activeInfo.isAvailable()) {
            pw = (ProgressWheel) findViewById(R.id.newsProgress);
            pw.stopSpinning();
            pw.setVisibility(View.GONE);

            news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);
            news_toperror_text.setVisibility(View.GONE);
            connected = true;
        } else {
            pw = (ProgressWheel) findViewById(R.id.newsProgress);
            pw.stopSpinning();
            pw.setVisibility(View.GONE);
            news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);
            news_toperror_text.setVisibility(View.VISIBLE);
            connected = false;
        }
        return connected;
    }

}
