/*
 * Loads the "updates" RSS feed, with an interstitial ad loading alongside it. On creation it
 * requests the ad, then checks for a connected and available network. With a network, it picks a
 * feed URL from the device language, stores it in the static RSSUtilUpdate.RSSFEEDURLUpdate and
 * hands it to an RSSLoadRSSFeedUpdate task. Without one, it shows a dialog that cannot be
 * cancelled and whose only button closes the activity. displayInterstitial keeps a counter in the
 * default shared preferences across launches and shows the ad on every third call, if it has
 * finished loading by then.
 */
package com.obradex.lastminutetechnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obradex.lastminutetechnews.parser.RSSUtilUpdate;
import com.obradex.lastminutetechnews.util.RSSLoadRSSFeedUpdate;

import java.util.Locale;

public class RSSInitActivityUpdate extends Activity {
    private SharedPreferences prefs;
    Context mContext;


    String TAG = "News";
    String TAGpubli = "publi";
    InterstitialAd mInterstitialAd;
    private final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Holds the value read back from preferences in displayInterstitial; the field's starting
     * value only serves as the default on the first run.
     */
    boolean interstitialjamostrat = false;
    int icontadorinter = 1; // interstitial counter, starts at 1
    SharedPreferences vContadorinter;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        vContadorinter = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Ad loading is asynchronous, so a later show() call works only if isLoaded() already
        // reports true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);
        // Devices registered with addTestDevice receive test ads instead of live ones.
        AdRequest adRequestinterstitial = new AdRequest.Builder()
                .addTestDevice("D75F5CC9726819916F70315196BF41C5")  //Nexus 7
                .addTestDevice("65B7EEE73B91C6C1711FC4EFC3B7D68B") //Samsung S5
                .addTestDevice("70A6440E0059694687515C2D3080B76D")  //Nexus 5
                .build();

        mInterstitialAd .loadAd(adRequestinterstitial);

        // get preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().remove("isSetup").apply();
        // If not set up, show the splash and load the feed;
        // otherwise jump directly to the list Activity (rss list)
        if (!prefs.getBoolean("isSetup", false)) {
            //main layout
            setContentView(R.layout.rss_splash);
            ConnectivityManager conMgr = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isConnected()
                    && conMgr.getActiveNetworkInfo().isAvailable()) {
                prefs.edit().remove("isSetup").apply();
                // Language codes "es" and "pt" pick their own feeds; any other language, English
                // included, falls through to the general news feed. The URL goes into a static
                // field so other code reading RSSUtilUpdate sees the same choice.
                if (Locale.getDefault().getLanguage().equals("es")){RSSUtilUpdate.RSSFEEDURLUpdate="http://feeds.example/es/feed/";}
                    else if (Locale.getDefault().getLanguage().equals("pt")){RSSUtilUpdate.RSSFEEDURLUpdate="http://feeds.example/pt-br/feed/";}
                    else RSSUtilUpdate.RSSFEEDURLUpdate="http://feeds.example/category/news/feed/";
                // Download feed and generate objects (RSSfeed) in asynctask
                new RSSLoadRSSFeedUpdate(this,RSSUtilUpdate.RSSFEEDURLUpdate).execute();
                // This runs right after loadAd above, so on a quick launch the ad may not be
                // loaded yet; the counter still advances.
                displayInterstitial();
            } else {
                // error controller
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                builder.setMessage("Unable to reach server.\nPlease check your connectivity.")
                        .setTitle("Connection Error")
                        .setCancelable(false)
                        .setPositiveButton("Exit",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        RSSInitActivityUpdate.this.finish();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
                // Dialog views exist only after show(), so these lookups must follow it.
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                // The title view has no public R.id, so it is found by name in the "android"
                // package.
                int titleId = getResources().getIdentifier("alertTitle", "id", "android");
                TextView alertTextView = (TextView) alert.findViewById(titleId);
                alertTextView.setGravity(Gravity.CENTER);
            }
        } else {
            prefs.edit().remove("isSetup").apply();
            startActivity(new Intent(this, RSSListActivityUpdate.class));
            displayInterstitial();
        }
    }
    public void displayInterstitial() {

        try {

            // First run: no stored value, so 1 is read, nothing is shown and 2 is saved. The next
            // call saves 3, and the one after that reads 3, shows the ad if loaded and saves 4.
            // Ads are therefore due on calls 3, 6, 9 and so on.
            icontadorinter = vContadorinter.getInt("icontadorinter", icontadorinter);

            if (icontadorinter % 3 == 0 && icontadorinter != 0) { // more verbose so we can understand
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            // Incremented whether or not an ad was actually shown.
            icontadorinter = icontadorinter + 1;
            SavePreferencesInt("icontadorinter", icontadorinter); // Save the counter of times the interstitial was requested
        } catch (NullPointerException NULLError) {
        }


    }
    /**
     * Writes to the same default preferences that vContadorinter reads; commit() writes
     * synchronously, so the new count is on disk before the method returns.
     */
    private void SavePreferencesInt(String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
