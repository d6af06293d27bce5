/*
 * Shows one stored feed item without going online. onCreate reads the saved RSSFeedUpdate from a
 * file, takes the item at the "pos" intent extra, and renders that item's description HTML in a
 * WebView with JavaScript and plugins off. The single back action in the options menu goes through
 * onBackPressed, which either closes the drawer or returns to RSSListActivityUpdate with CLEAR_TOP
 * and finishes. Drawer clicks start app screens or open store pages, then close the drawer, and
 * NavDrawercolors tints four drawer titles with the brandinfo colour.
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

import com.obradex.lastminutetechnews.parser.RSSFeedUpdate;
import com.obradex.lastminutetechnews.parser.RSSUtilUpdate;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFileUpdate;

public class RSSOfflineActivityUpdate extends Activity {
	
	String TAG = "News";
	/**
	 * Filled once in onCreate and read only there, for the title and the HTML body of the chosen
	 * item.
	 */
	private RSSFeedUpdate feed;
	private WebView browser; 

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rss_offline_reading);
		
		ScrollView myScrollView = (ScrollView) findViewById(R.id.scrollview);
		// Fades the top and bottom edges of the scroll view when its content scrolls past them.
		myScrollView.setVerticalFadingEdgeEnabled(true);
		
		// readObject returns a plain object, so the cast assumes the stored object under
		// RSSUtilUpdate's feed name is an RSSFeedUpdate.
		feed = (RSSFeedUpdate) new RSSWriteObjectFileUpdate(this).readObject(RSSUtilUpdate.getFeedName());
			
		// getExtras() must be non-null here, so callers have to put "pos"; it indexes the feed
		// items, so pos 0 shows the first item and pos 2 the third.
		int position = getIntent().getExtras().getInt("pos");
			
		setTitle(feed.getItem(position).getTitle());
			
		browser =(WebView)findViewById(R.id.browser);

		// Transparent background so the layout shows through
		browser.setBackgroundColor(Color.TRANSPARENT);
		// SINGLE_COLUMN narrows the content to the screen width, and with JavaScript off the
		// stored description renders as static HTML only.
		WebSettings browserSettings = browser.getSettings();
		browserSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		browserSettings.setPluginState(WebSettings.PluginState.OFF);
		browserSettings.setJavaScriptEnabled(false);

		// Show the stored item description instead of loading the page
		browser.loadDataWithBaseURL("http://blog.example/", feed.getItem(position).getDescription(), "text/html",
				"UTF-8", null);
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);        
		// The id 0 given here is the value matched by case 0 in onOptionsItemSelected.
		MenuItem itemBack =   menu.add(Menu.NONE, 0, Menu.NONE, "BACK").setIcon(R.mipmap.back_white_bar);

		// setShowAsAction exists from Honeycomb on, so older versions skip the call and keep the
		// item in the plain options menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			itemBack.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} 
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Only id 0 (the back item) is handled here; any other id goes to the Activity default.
		switch (item.getItemId()) {
		case 0:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the first back press: it is closed and the method returns at once.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
			return;
		} else {
			super.onBackPressed();
		}
		// Return to the feed list below, clearing the post page over it instead of opening a
		// second list
		startActivity(new Intent(this, RSSListActivityUpdate.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Finishing here drops this page, so the list brought up by CLEAR_TOP is the one the user
		// sees.
		finish();
	}

	//Navigation Drawer Clicks:
	public boolean onNavigationItemSelected(MenuItem item) {
		// Each branch starts at most one screen or external page; ids that match no branch only
		// close the drawer.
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

			// ACTION_VIEW on a store address hands the link to whatever app on the device handles
			// it.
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

		// Runs after every branch, so the drawer is closed whatever was picked, and returning true
		// marks the click as handled.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * For each of four drawer entries, the title is wrapped in a SpannableString with a
	 * ForegroundColorSpan over its full length (0 to length()) and set back, so the whole title
	 * shows in brandinfo.
	 */
	@SuppressWarnings("deprecation")
	public void NavDrawercolors(NavigationView navigationView){
		//NEWS
		MenuItem menunews = navigationView.getMenu().findItem(R.id.nav_news);
		SpannableString mnews =  new SpannableString(menunews.getTitle());
		// From Android M the colour is read through ContextCompat; older versions use the
		// deprecated Resources.getColor, giving the same colour.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			int colornew = ContextCompat.getColor(this, R.color.brandinfo);
			mnews.setSpan(new ForegroundColorSpan(colornew), 0 , mnews.length(), 0);}
		else{
			mnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0 , mnews.length(), 0);
		}
		menunews.setTitle(mnews);

		//RSS NEWS
		MenuItem menurssnews = navigationView.getMenu().findItem(R.id.rss_nav_news);
		SpannableString mrssnews =  new SpannableString(menurssnews.getTitle());
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			int colornew = ContextCompat.getColor(this, R.color.brandinfo);
			mrssnews.setSpan(new ForegroundColorSpan(colornew), 0 , mrssnews.length(), 0);}
		else{
			mrssnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0 , mrssnews.length(), 0);
		}
		menurssnews.setTitle(mrssnews);

		//REVIEWS
		MenuItem menureviews = navigationView.getMenu().findItem(R.id.nav_reviews);
		SpannableString mrev =  new SpannableString(menureviews.getTitle());
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			int colornew = ContextCompat.getColor(this, R.color.brandinfo);
			mrev.setSpan(new ForegroundColorSpan(colornew), 0 , mrev.length(), 0);}
		else{
			mrev.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0 , mrev.length(), 0);
		}
		menureviews.setTitle(mrev);

		//RSS UPDATES
		MenuItem menuupdates = navigationView.getMenu().findItem(R.id.nav_updates);
		SpannableString mup =  new SpannableString(menuupdates.getTitle());
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			int colornew = ContextCompat.getColor(this, R.color.brandinfo);
			mup.setSpan(new ForegroundColorSpan(colornew), 0 , mup.length(), 0);}
		else{
			mup.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0 , mup.length(), 0);
		}
		menuupdates.setTitle(mup);

	}

}
