/*
 * Shows one item of a locally saved feed inside the browser view inherited from RSSInlineBrowser.
 * onCreate reads the stored RSSFeedUpdate, picks the item at the intent's "pos" extra, titles the
 * screen with it and loads its URL. A custom WebViewClient keeps plain-http links on one host
 * suffix inside the WebView, hands every other link to an external viewer, and opens
 * RSSOfflineActivityUpdate with the same position on most load errors. The navigation drawer
 * routes to the app's other screens or to external pages, and the options menu can reload or share
 * the feed address.
 */
package com.obradex.lastminutetechnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obradex.lastminutetechnews.parser.RSSFeedUpdate;
import com.obradex.lastminutetechnews.parser.RSSUtilUpdate;
import com.obradex.lastminutetechnews.util.RSSInlineBrowser;
import com.obradex.lastminutetechnews.util.RSSLoadRSSFeedUpdate;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFileUpdate;

public class RSSPostActivityUpdate extends RSSInlineBrowser implements
		NavigationView.OnNavigationItemSelectedListener {
	String TAG = "News";
	private RSSFeedUpdate feed;
	private int position;
	Context context;
	Context mContext;
	String urlold="";
	String url="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle(R.string.News);
		}

        mContext = this.getApplicationContext();
        context = this.getApplicationContext();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// Passing null turns off icon tinting, so drawer icons keep their own colours.
		navigationView.setItemIconTintList(null);
		NavDrawercolors(navigationView);

		// The cast requires the stored object to be an RSSFeedUpdate; the launching intent must
		// carry extras, and getInt yields 0 when "pos" is absent from them.
		feed = (RSSFeedUpdate) new RSSWriteObjectFileUpdate(this)
				.readObject(RSSUtilUpdate.getFeedName());
		position = getIntent().getExtras().getInt("pos");
		setTitle(feed.getItem(position).getTitle());
		browser.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// ERROR_UNKNOWN is ignored and the page stays as it is; any other error code
				// starts the offline screen for the same item position.
				if (errorCode != WebViewClient.ERROR_UNKNOWN) {
					startActivity(new Intent(getBaseContext(),
							RSSOfflineActivityUpdate.class).putExtra("pos", position));
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the URL itself; returning true means the
				// link was handled here by an external activity.
				boolean override = false;

				// The host null check must run first, since endsWith on a null host would throw.
				// For example, an http URL whose host ends with the suffix stays in the WebView,
				// while the same URL over https, or an opaque URI such as mailto: (host null),
				// goes out through ACTION_VIEW.
				if (Uri.parse(url).getHost() != null
						&& Uri.parse(url).getHost().endsWith("m.technews.example")
						&& Uri.parse(url).getScheme()
								.equalsIgnoreCase("http"))
					override = false;
				else {
					override = true;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);

				}
				return override;
			}


		});
		// The item's URL is kept in urlold after the client is installed, so the first load
		// already goes through the link and error rules above.
		urlold = feed.getItem(position).getURL();
		browser.loadUrl(urlold);
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back first closes an open drawer; only a closed drawer lets the activity go back.
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Two of the destinations also call ActivityNewsMain.displayInterstitial right after
		// starting the activity; ids not matched here do nothing but close the drawer.
		if (id == R.id.nav_news) {
			Intent intent = new Intent(this, ActivityNewsMain.class);
			startActivity(intent);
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
			// Store and web entries leave the app through ACTION_VIEW, so whichever app handles
			// the URI opens it.
			Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id=com.obradex.drivers"));
			startActivity(browserIntent1es);
		}else if (id == R.id.nav_update) {
			Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id=com.obradex.allandroidupdates"));
			startActivity(browserIntent1es);
		}else if (id == R.id.nav_rankgea) {
			Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://rankings.example"));
			startActivity(browserIntent1es);
		}else if (id == R.id.nav_recovery) {
			Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id=com.obradex.hexamobrecoverylite"));
			startActivity(browserIntent1es);
		}else if (id == R.id.nav_space) {
			Intent browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id=com.obradex.spaceliner"));
			startActivity(browserIntent1es);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);

		// Returning true marks the tapped item as handled and selected.
		return true;
	}

	/**
	 * Paints the whole title of four drawer entries in the brandinfo colour with a
	 * ForegroundColorSpan; the menu must contain all four ids, since a missing item would make
	 * getTitle fail. API 23 and above read the colour through ContextCompat, older versions
	 * through Resources.getColor.
	 */
	public void NavDrawercolors(NavigationView navigationView) {
		MenuItem menunews = navigationView.getMenu().findItem(R.id.nav_news);
		SpannableString mnews = new SpannableString(menunews.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mnews.setSpan(new ForegroundColorSpan(color), 0, mnews.length(), 0);
		} else {
			mnews.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.brandinfo)), 0, mnews.length(), 0);
		}
		menunews.setTitle(mnews);

		MenuItem menurssnews = navigationView.getMenu().findItem(
				R.id.rss_nav_news);
		SpannableString mrssnews = new SpannableString(menurssnews.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mrssnews.setSpan(new ForegroundColorSpan(color), 0,
					mrssnews.length(), 0);
		} else {
			mrssnews.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.brandinfo)), 0, mrssnews.length(), 0);
		}
		menurssnews.setTitle(mrssnews);

		MenuItem menureviews = navigationView.getMenu().findItem(
				R.id.nav_reviews);
		SpannableString mrev = new SpannableString(menureviews.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mrev.setSpan(new ForegroundColorSpan(color), 0, mrev.length(), 0);
		} else {
			mrev.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.brandinfo)), 0, mrev.length(), 0);
		}
		menureviews.setTitle(mrev);

		MenuItem menuupdates = navigationView.getMenu().findItem(
				R.id.nav_updates);
		SpannableString mup = new SpannableString(menuupdates.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mup.setSpan(new ForegroundColorSpan(color), 0, mup.length(), 0);
		} else {
			mup.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.brandinfo)), 0, mup.length(), 0);
		}
		menuupdates.setTitle(mup);
	}
	@Override
	@SuppressLint({ "InlinedApi", "NewApi" })
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);

		MenuItem menuItem;
		// The refresh action is hidden on this screen, so the refresh case below runs only if
		// something makes it visible again.
		menuItem = menu.findItem(R.id.button_refresh);
		menuItem.setVisible(false);

		return true;

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		Intent sharingIntent;
		switch (item.getItemId()) {
	
		case R.id.button_refresh:
			// Starts an asynchronous reload of the feed from its configured URL.
			new RSSLoadRSSFeedUpdate(this, RSSUtilUpdate.RSSFEEDURLUpdate)
					.execute();
			break;
		case R.id.button_compartir:
			sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The shared text is the feed's address, not the URL of the item being read.
			String shareBody = RSSUtilUpdate.RSSFEEDURLUpdate;
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
	
		default:
			// Items not listed here fall back to the superclass's handling and result.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
