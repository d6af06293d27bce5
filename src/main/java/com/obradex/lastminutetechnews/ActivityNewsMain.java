/*
 * The launcher: the News screen. Like ActivityReviews, each onResume loads a fresh ad and, on a
 * background thread, asks the posts API for the posts of category news in the device language;
 * the Volley callback turns the "data" array into cards. The interstitial counter is static here,
 * so other screens can count a request right after they start this one.
 */
package com.obradex.lastminutetechnews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.todddavies.components.progressbar.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each screen instance owns its views and handlers, but the ad, the counter store and the Volley
 * queue are static and shared, so every new instance's onCreate replaces what older instances see.
 */
public class ActivityNewsMain extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Unit id given to every interstitial this screen creates in onCreate.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set by onCreate from the device language, like ActivityReviews' endpoint.
     */
    private static String API_REQUEST_NEWS = "";
    /**
     * The list and the error text are found in onCreate; requestNews and showError rely on them
     * being set, which holds because onResume always runs after onCreate.
     */
    RecyclerView recyclerView;
    TextView news_toperror_text;
    /**
     * Stays null until onCreate; both handlers dereference it, so no show or hide message may be
     * sent before onCreate has run.
     */
    ProgressWheel pw = null;
    /**
     * The application context, not the activity, is what the layout manager, the adapter and the
     * Volley queue receive.
     */
    Context mContext;
    /**
     * Static, so displayInterstitial works on the class; the latest onCreate sets them. Before any
     * News screen exists they are null and the call does nothing.
     */
    static InterstitialAd mInterstitialAd;
    static SharedPreferences vContadorinter;
    /**
     * Used only when no count is stored yet under "icontadorinter"; starting from 1, the first
     * three counted requests read 1, 2 and 3, so the third may show the ad.
     */
    static int icontadorinter = 1;
    /**
     * One Volley queue for the app, made on the first request here or in ActivityReviews, so
     * reloads reuse its threads.
     */
    static RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main);
        mContext = getApplicationContext();
        // This store holds the counter that displayInterstitial reads and writes, so the count
        // survives restarts and is shared with ActivityReviews.
        vContadorinter = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Each onCreate replaces the static reference, so displayInterstitial works with the ad of
        // the latest News screen created.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);

        // Only the language code is compared, so es-MX and es-AR both get es-es, pt-PT gets pt-br,
        // and fr or de get en-us.
        if (Locale.getDefault().getLanguage().equals("es")) {
            API_REQUEST_NEWS = "http://api.newsfeed.example/posts?category=news&language=es-es";
        } else if (Locale.getDefault().getLanguage().equals("pt")) {
            API_REQUEST_NEWS = "http://api.newsfeed.example/posts?category=news&language=pt-br";
        } else {
            API_REQUEST_NEWS = "http://api.newsfeed.example/posts?category=news&language=en-us";
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.News);

        pw = (ProgressWheel) findViewById(R.id.newsProgress);
        recyclerView = (RecyclerView) findViewById(R.id.rankega_news_recyclerview_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of one uniform tint.
        navigationView.setItemIconTintList(null);
        NavDrawercolors(navigationView);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press with the drawer open only closes it; the next one reaches the default
        // handling and finishes the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only nav_news and nav_reviews count toward the interstitial, each right after its screen
        // is started.
        if (id == R.id.nav_news) {
            // Starts a new News screen even from this one, so its onCreate runs again and replaces
            // the static ad and counter store.
            startActivity(new Intent(this, ActivityNewsMain.class));
            displayInterstitial();
        } else if (id == R.id.rss_nav_news) {
            startActivity(new Intent(this, RSSInitActivity.class));
        } else if (id == R.id.nav_reviews) {
            startActivity(new Intent(this, ActivityReviews.class));
            displayInterstitial();
        } else if (id == R.id.nav_updates) {
            startActivity(new Intent(this, RSSInitActivityUpdate.class));
        } else if (id == R.id.nav_drivers) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.drivers")));
        } else if (id == R.id.nav_update) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.allandroidupdates")));
        } else if (id == R.id.nav_rankgea) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://newsfeed.example")));
        } else if (id == R.id.nav_recovery) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.hexamobrecoverylite")));
        } else if (id == R.id.nav_space) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.spaceliner")));
        }

        // The drawer closes for every entry, including an id that matches no branch; returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there; the
     * worker thread sends it a message instead of touching pw itself.
     */
    Handler HandlerShowPogressWheel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pw.setVisibility(View.VISIBLE);
            pw.spin();
        }
    };

    /**
     * Sent from the Volley success callback and from showError, so the wheel stops however the
     * request ends.
     */
    Handler HandlerHidePogressWheel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pw.stopSpinning();
            pw.setVisibility(View.GONE);
        }
    };

    /**
     * Runs on a worker thread. A status other than success, a body that is not JSON, a failed
     * request or no network hides the wheel and shows the error text.
     */
    private void requestNews() {
        try {
            // One-second wait on the worker thread; the wheel already spins during it, because
            // onResume sends the show message before calling here.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Offline, no request is queued at all; showError changes a TextView, so it is posted to
        // the UI thread.
        if (!isConnected()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError();
                }
            });
            return;
        }

        // Volley delivers both listeners on the main thread, so they may set the adapter and views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, API_REQUEST_NEWS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The expected body is {"status":"success","data":[...]}; status is compared
                    // ignoring case, so "SUCCESS" passes, and a missing "status" or "data" throws
                    // JSONException and ends in showError.
                    if (jObj.getString("status").equalsIgnoreCase("success")) {
                        // Gson fills title, content and image of each data object and ignores keys
                        // such as category; an empty array still counts as success and gives zero
                        // rows.
                        List<BreakingNewsItemNews> itemsNews = Arrays.asList(new Gson().fromJson(jObj.getJSONArray("data").toString(), BreakingNewsItemNews[].class));
                        recyclerView.setAdapter(new BreakingNewsAdapterN(itemsNews, mContext));
                        // Each success shows the list and hides the error text again, undoing a
                        // previous failure.
                        recyclerView.setVisibility(View.VISIBLE);
                        news_toperror_text.setVisibility(View.GONE);
                        HandlerHidePogressWheel.sendMessage(HandlerHidePogressWheel.obtainMessage());
                    } else {
                        showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError();
            }
        });
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        queue.add(stringRequest);
    }

    private void showError() {
        // Hides the wheel but leaves the list alone, so posts from an earlier success stay on
        // screen under the error text.
        HandlerHidePogressWheel.sendMessage(HandlerHidePogressWheel.obtainMessage());
        news_toperror_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ad is requested on every resume, including each return from another screen.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Each resume starts a new thread and a new request; a success replaces the adapter, so
        // the list is refreshed rather than appended to.
        new Thread(new Runnable() {
            public void run() {
                HandlerShowPogressWheel.sendMessage(HandlerShowPogressWheel.obtainMessage());
                requestNews();
            }
        }).start();
    }

    /**
     * Colours the titles of the four in-app entries with brandinfo.
     */
    public void NavDrawercolors(NavigationView navigationView) {
        int color = ContextCompat.getColor(this, R.color.brandinfo);
        for (int id : new int[] {R.id.nav_news, R.id.rss_nav_news, R.id.nav_reviews, R.id.nav_updates}) {
            MenuItem menuItem = navigationView.getMenu().findItem(id);
            SpannableString title = new SpannableString(menuItem.getTitle());
            title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
            menuItem.setTitle(title);
        }
    }

    private boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
        // No active network gives null and so false; otherwise the network must be both connected
        // and available.
        return activeInfo != null && activeInfo.isConnected() && activeInfo.isAvailable();
    }

    /**
     * Shows the interstitial on every third request when it is loaded, and always advances the
     * stored counter. Called before any News screen exists, it does nothing.
     */
    public static void displayInterstitial() {
        try {
            // The stored count wins; the static value is only the default when nothing has been
            // stored yet.
            icontadorinter = vContadorinter.getInt("icontadorinter", icontadorinter);
            // Stored 3 gives 3 % 3 == 0, so a loaded ad is shown and 4 is stored; 4 and 5 show
            // nothing; a stored 0 is divisible by 3 but never shows.
            if ((icontadorinter % 3) == 0 && icontadorinter != 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            // The count advances whether or not the ad was loaded, so an ad not ready at 3 next
            // gets a chance at 6.
            icontadorinter++;
            vContadorinter.edit().putInt("icontadorinter", icontadorinter).commit();
        } catch (NullPointerException e) {
        }
    }
}
