/*
 * Shows a list of review posts fetched as JSON over HTTP, inside a screen with a navigation
 * drawer. onCreate picks the endpoint from the device language and wires up the toolbar, list,
 * drawer and interstitial ad. Each onResume loads a fresh ad and starts a background thread. That
 * thread spins the progress wheel through a main-thread Handler and calls requestReviews, whose
 * Volley callback turns the "data" array into a new adapter and then hides the wheel. Drawer
 * navigation to the news or reviews screens increments a counter kept in default
 * SharedPreferences, and the ad is shown on every multiple of three.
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
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.todddavies.components.progressbar.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReviews extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "news";
    private static final String TAGpubli = "publi";
    /**
     * Each instance fills its own list; the adapter is static, and each successful response
     * replaces it with a new one.
     */
    public RecyclerView recyclerView;
    public static BreakingNewsAdapterN adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.LayoutManager mLayoutManager;
    List<BreakingNewsItemNews> itemsNews;
    ArrayList<BreakingNewsItemNews> itemsNewstemp;
    List<RankgeaItemTop> itemsTop;
    ImageView iv;
    /**
     * Holds the application context and is set in onCreate, so getContext and
     * SavePreferencesProducts depend on at least one onCreate having run first.
     */
    private static Context context;
    private final static String API_REQUEST_SEARCH = "http://api.newsfeed.example/search?keywords=";
    /**
     * Static and non-final because onCreate overwrites it with the language-specific endpoint; it
     * stays empty until then.
     */
    private static String API_REQUEST_REVIEWS = "";
    private final static int INITIAL_DELAY_MILLIS = 300;
    TextView news_toperror_text;
    SearchView searchView;
    private RecyclerView RankgearecyclerViewSearchView;
    private Rankgea1GoogleCardsTravelAdapter mGoogleCardsAdapter;
    int padding = 30;
    boolean isSearchViewVisible = false;
    boolean isclosed = false;
    Context mContext;
    int toolbarclick = 0;
    String phone = "phone";
    String tablet = "tablet";
    String smartwatch = "smartwatch";
    String marca = "";
    String pref_pasado = "";
    // Codigo de nuestra cuenta admob ||||||||||||||||||||||||||||||||||||||||||||||||||
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    InterstitialAd mInterstitialAd;
    /**
     * Default SharedPreferences that persist the interstitial counter across launches; it is read
     * and written in displayInterstitial.
     */
    SharedPreferences vContadorinter;
    boolean interstitialjamostrat = false;
    /**
     * Fallback starting value for the counter when nothing is stored yet; with 1, the first ad can
     * appear on the third counted navigation.
     */
    int icontadorinter = 1;
    /**
     * Assigned in onCreate; the Handlers below catch exceptions around it, so any failure while
     * spinning or stopping it is only printed.
     */
    ProgressWheel pw = null;
    ////////////////////////////////////////////////////////////////////////////////////


    public static SharedPreferences pref;
    public static SharedPreferences pref_item;
    public static ArrayList<String> listids;

    ////////-------------

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main); // Escribimos el Layout
        mContext = getApplicationContext();
        context = getApplicationContext();
        vContadorinter = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Interstial |||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);

        // Only the language code is compared, not the country. A pt_PT device therefore gets the
        // pt-br feed, and any language other than es or pt falls back to en-us.
        if (Locale.getDefault().getLanguage().equals("es")) {
            API_REQUEST_REVIEWS = "http://api.newsfeed.example/posts?category=reviews&language=es-es";
        } else if (Locale.getDefault().getLanguage().equals("pt")) {
            API_REQUEST_REVIEWS = "http://api.newsfeed.example/posts?category=reviews&language=pt-br";
        } else {
            API_REQUEST_REVIEWS = "http://api.newsfeed.example/posts?category=reviews&language=en-us";
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setSupportActionBar must run before getSupportActionBar, otherwise the title call would
        // have no action bar to act on.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.Reviews);
        }

        pw = (ProgressWheel) findViewById(R.id.newsProgress);
        recyclerView = (RecyclerView) findViewById(R.id.rankega_news_recyclerview_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Makes the toolbar's drawer indicator match whether the drawer is currently open.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        // Passing null turns off the default tint, so menu icons keep their own colors.
        navigationView.setItemIconTintList(null);
        /////////////////////////////////////////////////
        NavDrawercolors(navigationView);
        ////////////////////////////////////////////////////
    }

    /**
     * On API 23 and later this uses ContextCompat, which applies the theme; older versions fall
     * back to the Resources getter.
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
        // Order matters: an open drawer is closed first, then a visible search is collapsed and
        // cleared. One press can do both, and the activity finishes only when neither was open.
        boolean back = true;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            back = false;
        }
        if (isSearchViewVisible) {
            isSearchViewVisible = false;
            isclosed = true;
            back = false;
            searchView.onActionViewCollapsed();
            searchView.setQuery("", false);
            RankgearecyclerViewSearchView.setVisibility(View.GONE);

        }
        if (back) {
            super.onBackPressed();
        } else {
            // The search list is not created in this screen
            if (RankgearecyclerViewSearchView != null) {
                RankgearecyclerViewSearchView.setVisibility(View.GONE);
            }
            isclosed = false;
        }
    }

    /**
     * Positions arrive sorted from highest to lowest, so removing them in that order keeps the
     * remaining indices valid. For example, [5, 2] removes item 5 and then item 2 without shifting
     * it.
     */
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            mGoogleCardsAdapter.remove(mGoogleCardsAdapter.getItem(position));
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The news and reviews targets also call displayInterstitial, so only these two count
        // toward the ad. The other items open screens or external URIs without counting.
        if (id == R.id.nav_news) {
            Intent intent = new Intent(ActivityReviews.this, ActivityNewsMain.class);
            startActivity(intent);
            displayInterstitial();
        } else if (id == R.id.rss_nav_news) {
            Intent intent = new Intent(ActivityReviews.this, RSSInitActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_reviews) {
            // Starts a new instance of this same activity on top of the current one, and it
            // reloads in its own onResume.
            Intent intent = new Intent(ActivityReviews.this, ActivityReviews.class);
            startActivity(intent);
            displayInterstitial();
        } else if (id == R.id.nav_updates) {
            Intent intent = new Intent(ActivityReviews.this, RSSInitActivityUpdate.class);
            startActivity(intent);
        } else if (id == R.id.nav_drivers) {
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.drivers"));
            startActivity(browserIntent1es);
        } else if (id == R.id.nav_update) {
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.allandroidupdates"));
            startActivity(browserIntent1es);
        } else if (id == R.id.nav_rankgea) {
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("http://newsfeed.example"));
            startActivity(browserIntent1es);
        } else if (id == R.id.nav_recovery) {
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.hexamobrecoverylite"));
            startActivity(browserIntent1es);
        } else if (id == R.id.nav_recovery) {
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.hexamobrecoverylite"));
            startActivity(browserIntent1es);
        } else if (id == R.id.nav_space) {
            Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.spaceliner"));
            startActivity(browserIntent1es);
        }

        // The drawer is closed for every item, including ids that match no branch. Returning true
        // marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there; this
     * lets the background thread in onResume start the wheel safely.
     */
    Handler HandlerShowPogressWheel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                pw.setVisibility(View.VISIBLE);
                pw.spin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Background threads and the response callback post here to stop the wheel and remove it from
     * the layout.
     */
    Handler HandlerHidePogressWheel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                pw.stopSpinning();
                pw.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on a worker thread, never on the main thread, because it sleeps for one second before
     * checking the network.
     */
    private void requestReviews() {

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isConnected()) {

            // Volley delivers onResponse on the main thread, which is why the callback touches
            // views directly.
            if (ActivityNewsMain.queue == null) ActivityNewsMain.queue = Volley.newRequestQueue(mContext);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, API_REQUEST_REVIEWS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // A missing "status" or "data" key throws JSONException, which goes to the
                        // catch block below.
                        String status=jObj.getString("status");

                        if (status.equalsIgnoreCase("success")) {
                            JSONArray itemsNewsArray = jObj.getJSONArray("data");
                            // Gson maps each JSON object to a BreakingNewsItemNews, and
                            // Arrays.asList wraps the result in a fixed-size list. An empty "data"
                            // array gives an empty list and an empty screen, not the error text.
                            itemsNews = Arrays.asList(gson.fromJson(itemsNewsArray.toString(), BreakingNewsItemNews[].class));

                            if (itemsNews != null) {

                                adapter = new BreakingNewsAdapterN(itemsNews, mContext);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                news_toperror_text.setVisibility(View.GONE);

                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_items), Toast.LENGTH_LONG).show();
                                news_toperror_text.setVisibility(View.VISIBLE);
                                return;
                            }

                        } else {

                            // Any status other than "success" (compared ignoring case) shows the
                            // error text and leaves the current list as it is.
                            news_toperror_text.setVisibility(View.VISIBLE);
                        }

                        // Reached after both a success and a non-success status, so the wheel is
                        // hidden in either case.
                        HandlerHidePogressWheel.sendMessage(HandlerHidePogressWheel.obtainMessage());
                    } catch (JSONException e) {
                        // Malformed JSON or missing keys land here: the wheel is hidden and the
                        // error text is shown.
                        HandlerHidePogressWheel.sendMessage(HandlerHidePogressWheel.obtainMessage());
                        news_toperror_text.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    HandlerHidePogressWheel.sendMessage(HandlerHidePogressWheel.obtainMessage());
                    news_toperror_text.setVisibility(View.VISIBLE);
                }
            });
            ActivityNewsMain.queue.add(stringRequest);

        } else {


            // This branch runs on the worker thread, so the view changes are sent to the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pw.stopSpinning();
                    pw.setVisibility(View.GONE);
                    news_toperror_text.setVisibility(View.VISIBLE);
                }
            });



        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Devices registered as test devices receive test ads rather than live ones.
        AdRequest adRequestinterstitial = new AdRequest.Builder()
                .addTestDevice("D7BF7BC70497AE428B01864EA859B014")// Google Nexus 5
                .addTestDevice("65AE15A4331F3875ABBAE75BD92AE5AB") // Google Nexus 7
                .addTestDevice("705354EAF7227224450AEF037F536CC0") // Samsung ACE 2
                .build();

        mInterstitialAd.loadAd(adRequestinterstitial);

        // Runs on every resume, so coming back to this screen always reloads the list. The thread
        // keeps requestReviews' sleep off the main thread.
        new Thread(new Runnable() {
            public void run() {
                HandlerShowPogressWheel.sendMessage(HandlerShowPogressWheel.obtainMessage());
                requestReviews();
            }
        }).start();
    }

    /**
     * Colors the titles of four drawer entries with the brandinfo color by spanning the whole
     * title text. The M check picks the theme-aware color getter where it exists.
     */
    public void NavDrawercolors(NavigationView navigationView) {
        MenuItem menunews = navigationView.getMenu().findItem(R.id.nav_news);
        SpannableString mnews = new SpannableString(menunews.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mnews.setSpan(new ForegroundColorSpan(color), 0, mnews.length(), 0);
        } else {
            mnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mnews.length(), 0);
        }

        menunews.setTitle(mnews);

        MenuItem menurssnews = navigationView.getMenu().findItem(R.id.rss_nav_news);
        SpannableString mrssnews = new SpannableString(menurssnews.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mrssnews.setSpan(new ForegroundColorSpan(color), 0, mrssnews.length(), 0);
        } else {
            mrssnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrssnews.length(), 0);
        }

        menurssnews.setTitle(mrssnews);

        MenuItem menureviews = navigationView.getMenu().findItem(R.id.nav_reviews);
        SpannableString mrev = new SpannableString(menureviews.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mrev.setSpan(new ForegroundColorSpan(color), 0, mrev.length(), 0);
        } else {
            mrev.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrev.length(), 0);
        }

        menureviews.setTitle(mrev);

        MenuItem menuupdates = navigationView.getMenu().findItem(R.id.nav_updates);
        SpannableString mup = new SpannableString(menuupdates.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int color = ContextCompat.getColor(this, R.color.brandinfo);
            mup.setSpan(new ForegroundColorSpan(color), 0, mup.length(), 0);
        } else {
            mup.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mup.length(), 0);
        }

        menuupdates.setTitle(mup);



    }

    /**
     * Returns true only when an active network exists and is both connected and available; no
     * active network gives false.
     */
    private boolean isConnected() {
        boolean connected = false;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null) {
            NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
            if (activeInfo.isConnected() && activeInfo.isAvailable()) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Writes to the private "Producte" file under the key pref_producte. apply saves
     * asynchronously, and the static context must already be set by onCreate.
     */
    public static void SavePreferencesProducts(String producte) {
        SharedPreferences prefs = getContext().getSharedPreferences("Producte", getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pref_producte", producte);
        editor.apply();
    }

    public static Context getContext() {
        return context;
    }


    //El menu del titulo ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    @SuppressLint({"InlinedApi", "NewApi"})
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share and refresh items are inflated but hidden, so by default this screen shows
        // neither.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem share = menu.findItem(R.id.button_compartir);
        share.setVisible(false);
        MenuItem refresh = menu.findItem(R.id.button_refresh);
        refresh.setVisible(false);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Follows the same path as onResume: it shows the wheel and reloads on a worker
            // thread.
            case R.id.button_refresh:
                new Thread(new Runnable() {
                    public void run() {
                        HandlerShowPogressWheel.sendMessage(HandlerShowPogressWheel.obtainMessage());
                        requestReviews();
                    }
                }).start();
                break;

            case R.id.button_compartir:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the feed URL constant from RSSUtil, not a review link.
                String shareBody = RSSUtil.RSSFEEDURL ;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void displayInterstitial() {
        try {

            // The stored value wins; the field is used only when nothing is saved yet.
            icontadorinter = vContadorinter.getInt("icontadorinter", icontadorinter);

            // The ad is shown on multiples of three, and only if it has finished loading. Example:
            // stored 2 gives no ad and saves 3; the next call reads 3, shows the ad if it is
            // loaded, and saves 4.
            if ((icontadorinter % 3) == 0 && icontadorinter != 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            // The counter advances even when the ad was not ready, so a missed ad waits three more
            // calls.
            icontadorinter++;
            SavePreferencesInt("icontadorinter", icontadorinter);

        } catch (NullPointerException e) {
        }
    }

    /**
     * commit writes synchronously on the calling thread; the boolean it returns is ignored.
     */
    private void SavePreferencesInt(String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
