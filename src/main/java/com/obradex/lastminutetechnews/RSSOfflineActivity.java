/*
 * Shows one saved story inside the app in a WebView, with JavaScript and plugins turned off.
 * onCreate reads the saved feed object from disk and takes the item index from the "pos" intent
 * extra. It then sets the screen title from that item and loads the item's description as HTML
 * against a fixed base address, against which relative links in it resolve. A single BACK menu
 * item calls onBackPressed, which either closes an open drawer or returns to the headline list and
 * finishes this screen. The class also carries a drawer item handler and a title tinting method
 * like those on the update list screen.
 */
package com.obradex.lastminutetechnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.obradex.lastminutetechnews.parser.RSSFeed;
import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFile;

/**
 * This activity handles viewing a saved story.
 * It grabs the HTML from the item and loads it into a
 * Webview, this means you are not sent to a browser outside 
 * the app to get your news !
 */
public class RSSOfflineActivity extends Activity {
	
	private WebView browser;
	/**
	 * Filled in onCreate from the saved feed file; both the title and the HTML come from one of
	 * its items.
	 */
	private RSSFeed feed;
    String TAG = "News";
	
	/**
	 * Called when activity starts, sets up the view and displays
	 * the HTML using a WebView
	 */
	@SuppressWarnings("deprecation")
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi"})
    @Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.rss_offline_reading);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		// Fades the content at the top and bottom edges while scrolling.
		scrollView.setVerticalFadingEdgeEnabled(true);
		
		// Get the intent extras, retrieves the object and sets title
		feed = (RSSFeed) new RSSWriteObjectFile(this).readObject(RSSUtil.getFeedName());
		// The launching intent must carry extras. If the "pos" key is missing, getInt returns 0
		// and the first item is shown. The index has to fall within the feed's item count, since
		// it is used directly in getItem.
		int position = getIntent().getExtras().getInt("pos");
		this.setTitle(feed.getItem(position).getTitle());
		
		// Initialises the WebView
		browser = (WebView) findViewById(R.id.browser);
		// The transparent background lets the layout's own background show through behind the
		// page.
		browser.setBackgroundColor(Color.TRANSPARENT);
		
		// Handles layout, gets the settings and sets settings
        WebSettings browserSettings = browser.getSettings();
		// SINGLE_COLUMN lays the story out to fit the view's width.
		browserSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		browserSettings.setPluginState(WebSettings.PluginState.OFF);
        // With JavaScript off, any scripts inside the feed's HTML do not run in this view.
        browserSettings.setJavaScriptEnabled(false);
		
		// Loads the HTML into the WebView, using blog as the base url
		browser.loadDataWithBaseURL("http://blog.example/",
				feed.getItem(position).getDescription(),
				"text/html", "UTF-8", null);
	}
	
	/**
	 * Displays an option "Back" which takes the user
	 * back to the headline list
	 */

    @SuppressLint({"InlinedApi", "NewApi"})
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu(menu);

        // The item is added with id 0 and the title "BACK"; onOptionsItemSelected matches it by
        // that id.
        MenuItem back = menu.add(Menu.NONE,0,Menu.NONE,"BACK").setIcon(R.mipmap.back_white_bar);
        // setShowAsAction exists only from API 11 (HONEYCOMB), so older devices leave the item in
        // the overflow menu.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            back.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
		
		return true;
	}
	
	/**
	 * Handles the selection of the option, taking us back
	 * to the previous activity
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		
		switch (item.getItemId()) {
			
		// Id 0 is the BACK item added in onCreateOptionsMenu.
		case 0:
			onBackPressed();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
			
		}
	}

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it and returns early, skipping the navigation to
        // the list below.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else {
            super.onBackPressed();
        }
        // Returns to the list below, clearing the post page over it instead of opening a second
        // list; finish keeps this screen off the back stack.
        Intent intent = new Intent(this, RSSListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Mirrors the list screen's drawer handler but makes no interstitial calls.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_news) {
            Intent intent = new Intent(this, ActivityNewsMain.class);
            startActivity(intent);
        } else if (id == R.id.rss_nav_news) {
            Intent intent = new Intent(this, RSSInitActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_reviews) {
            Intent intent = new Intent(this, ActivityReviews.class);
            startActivity(intent);
        } else if (id == R.id.nav_updates) {
            Intent intent = new Intent(this, RSSInitActivityUpdate.class);
            startActivity(intent);
        } else if (id == R.id.nav_drivers) {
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
        // Closes the drawer whatever the id, and reports the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Gives four drawer titles the brandinfo colour across their full length. Each title's colour
     * is looked up through ContextCompat on API 23 and above, and through Resources.getColor below
     * that.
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

}
