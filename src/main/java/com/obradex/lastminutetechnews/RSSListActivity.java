/*
 * Shows the stored RSS feed in a RecyclerView, with a navigation drawer beside it. onCreate checks
 * connectivity, reads the feed that RSSWriteObjectFile saved under RSSUtil.getFeedName() and binds
 * it through RSSBreakingNewsAdapterN. The connectivity check hides the progress wheel and shows or
 * hides an error text. onResume reads the file again and installs a fresh adapter, so a feed
 * written while the activity was away appears when it returns. The refresh menu item starts an
 * RSSLoadRSSFeed task for RSSUtil.RSSFEEDURL. Drawer items start other activities or open external
 * pages, and NavDrawercolors tints four of the drawer titles.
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
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.obradex.lastminutetechnews.parser.RSSFeed;
import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.obradex.lastminutetechnews.util.RSSLoadRSSFeed;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFile;
import com.todddavies.components.progressbar.ProgressWheel;

public class RSSListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
	private ListView list;
	private ShareActionProvider mShareActionProvider;
	private RSSFeed feed;
    private boolean isRefresh = false;
	/**
	 * onResume relies on it already being set by onCreate.
	 */
	public RecyclerView recyclerView;
	String TAG = "News";
    private Rankgea1GoogleCardsTravelAdapter mGoogleCardsAdapter;
	TextView news_toperror_text;
    public static SharedPreferences pref_item;

    String pref_pasado = "";



	ProgressWheel pw = null;
	private RSSBreakingNewsAdapterN adapter;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_main);
		//Progress wheel
		pw = ((ProgressWheel) findViewById(R.id.newsProgress));
		// Runs before news_toperror_text is assigned below; isConnected looks up the views itself.
		isConnected();
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		if(toolbar!=null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle(R.string.Newsfeed);
		}
		// Read the stored feed
		RSSWriteObjectFile robj = new RSSWriteObjectFile(this);
		// readObject returns a plain Object, so the cast assumes the file holds an RSSFeed.
		feed = (RSSFeed) robj.readObject(RSSUtil.getFeedName());


		// Navigation Swipe
		////////////////////////////////////
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle links the drawer to the toolbar's navigation icon. syncState() makes the icon
		// match the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// A null tint list keeps each menu icon's own colours instead of the NavigationView's
		// default tint.
		navigationView.setItemIconTintList(null);
		NavDrawercolors(navigationView);
		//RSS List
		recyclerView = (RecyclerView) findViewById(R.id.rankega_news_recyclerview_main);
		recyclerView.setLayoutManager(new LinearLayoutManager(BreakingNewsAdapterN.mContext));
		news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);
		adapter = new RSSBreakingNewsAdapterN(this,feed);

			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			recyclerView.setVisibility(View.VISIBLE);
   	}//End oncreate RSS Activity
   	/**
   	 * On API 23 and above it uses ContextCompat. Older versions use the one-argument
   	 * Resources.getColor, which has no theme parameter. Being static, it can be called without an
   	 * activity instance.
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
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back closes an open drawer first; only when the drawer is already closed does it fall
		// through to the default behaviour.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}
    /**
     * Positions arrive in reverse-sorted order so that removing a later item never shifts an
     * earlier one. For example, with [5, 2], removing position 5 leaves position 2 still pointing
     * at the same card.
     */
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            mGoogleCardsAdapter.remove(mGoogleCardsAdapter.getItem(position));
        }
    }
	// Options menu with the refresh button; share button hidden
	@SuppressLint({"InlinedApi", "NewApi"})
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		// Caution: To show or hide the menu item, use setVisible(boolean) on the item,
		// DO NOT use setEnabled(boolean) because it's not reliable for this purpose and
		// you'll find unexpected results when the menu is not currently displayed.
        //Disabled button share
		menu.findItem(R.id.button_compartir).setVisible(false);
		
		
		// Returning true makes the inflated menu appear.
		return true;
	}
	
	// Assign Refresh button action
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.button_refresh:
                // Each tap starts a separate task, which is given this activity and the shared
                // static feed URL.
                new RSSLoadRSSFeed(RSSListActivity.this,RSSUtil.RSSFEEDURL).execute();
				return true;
			case R.id.button_compartir:
				// create the send intent
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The shared text is the feed URL itself, not a single article.
				String shareBody = RSSUtil.RSSFEEDURL;
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				return true;
				
			default:
				// Ids not handled here go to the default implementation.
				return super.onOptionsItemSelected(item);
		}
		
		
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start the feed file is read twice
		// and the adapter from onCreate is replaced.
		RSSWriteObjectFile pobj = new RSSWriteObjectFile(this);
		feed = (RSSFeed) pobj.readObject(RSSUtil.getFeedName());
		// A new adapter is built because the feed read back here is a new object; calling notify
		// on the old adapter would still show the previous feed.
		adapter = new RSSBreakingNewsAdapterN(this,feed);
		recyclerView.setAdapter(adapter);
		// Resets the refresh flag each time the activity returns to the foreground.
		isRefresh = false;

	}
	// Navigation Drawer
	//////////////////////////////
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		// One variable is reused for every ACTION_VIEW intent that opens an external page.
		Intent browserIntent1es;
		if (id == R.id.nav_news) {
			Intent intent = new Intent(this, ActivityNewsMain.class);
			startActivity(intent);
			ActivityNewsMain.displayInterstitial();
		} else if (id == R.id.rss_nav_news) {
			Intent intent = new Intent(this, RSSInitActivity.class);
			startActivity(intent);
			ActivityNewsMain.displayInterstitial();
		}else if (id == R.id.nav_reviews) {
			Intent intent = new Intent(this, ActivityReviews.class);
			startActivity(intent);

		}else if (id == R.id.nav_updates) {
			// Opens the activity in the first file, which picks a feed by language and loads it
			// when a network is present.
			Intent intent = new Intent(this, RSSInitActivityUpdate.class);
			startActivity(intent);

		}else if (id == R.id.nav_drivers) {
			browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.drivers"));
			startActivity(browserIntent1es);
		}
        else if (id == R.id.nav_update) {

            browserIntent1es  = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.allandroidupdates"));
            startActivity(browserIntent1es);
        }else if (id == R.id.nav_rankgea) {
			browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rankings.example"));
			startActivity(browserIntent1es);
		}else if (id == R.id.nav_recovery) {
			browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.hexamobrecoverylite"));
			startActivity(browserIntent1es);
		}else if (id == R.id.nav_space) {
			browserIntent1es = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obradex.spaceliner"));
			startActivity(browserIntent1es);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer closes after any selection, including ids that match no branch. Returning
		// true marks the item as handled.
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	/**
	 * Each of the four items is handled the same way: its title is wrapped in a SpannableString, a
	 * brandinfo colour span is applied over the full length, and the span is set back as the
	 * title. The API switch mirrors the getColor helper above.
	 */
	public void NavDrawercolors (NavigationView navigationView ){
		MenuItem menunews = navigationView.getMenu().findItem(R.id.nav_news);
		SpannableString mnews = new SpannableString(menunews.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mnews.setSpan(new ForegroundColorSpan(color), 0, mnews.length(), 0);
		} else {
			mnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mnews.length(), 0);
		}
		menunews.setTitle(mnews);

		MenuItem menurssnews = navigationView.getMenu().findItem(R.id.rss_nav_news);
		SpannableString mrssnews = new SpannableString(menurssnews.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mrssnews.setSpan(new ForegroundColorSpan(color), 0, mrssnews.length(), 0);
		} else {
			mrssnews.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrssnews.length(), 0);
		}
		menurssnews.setTitle(mrssnews);

		MenuItem menureviews = navigationView.getMenu().findItem(R.id.nav_reviews);
		SpannableString mrev = new SpannableString(menureviews.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mrev.setSpan(new ForegroundColorSpan(color), 0, mrev.length(), 0);
		} else {
			mrev.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mrev.length(), 0);
		}
		menureviews.setTitle(mrev);

		MenuItem menuupdates = navigationView.getMenu().findItem(R.id.nav_updates);
		SpannableString mup = new SpannableString(menuupdates.getTitle());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int color = ContextCompat.getColor(this, R.color.brandinfo);
			mup.setSpan(new ForegroundColorSpan(color), 0, mup.length(), 0);
		} else {
			mup.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brandinfo)), 0, mup.length(), 0);
		}
		menuupdates.setTitle(mup);
	}
	private boolean isConnected () {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected=false;
		// Returns true only when connected and available; otherwise, with no active network too,
		// it returns false and shows the error text.
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// Both isConnected() and isAvailable() must hold.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()){
			connected = true;
			// Each branch looks the views up itself because onCreate calls this before
			// news_toperror_text is assigned. Both branches stop and hide the wheel; only the
			// error text's visibility depends on the result.
			pw = ((ProgressWheel) findViewById(R.id.newsProgress));
			pw.stopSpinning();
			pw.setVisibility(View.GONE);
			news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);
			news_toperror_text.setVisibility(View.GONE);
		}
		else {
			pw = ((ProgressWheel) findViewById(R.id.newsProgress));
			pw.stopSpinning();
			pw.setVisibility(View.GONE);
			news_toperror_text = (TextView) findViewById(R.id.rankgea_news_toperror_text);
			news_toperror_text.setVisibility(View.VISIBLE);
			connected = false;
		}
		return connected;
	}

}
