/*
 * Tests the network when created, using the same three conditions as the News screen; with a
 * network it picks the feed address and hands this activity and that address to RSSLoadRSSFeed,
 * otherwise it shows a modal error dialog. The dialog cannot be dismissed by back or by tapping
 * outside, because setCancelable is false; its only button, Exit, finishes this screen.
 */
package com.obradex.lastminutetechnews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.obradex.lastminutetechnews.util.RSSLoadRSSFeed;

/**
 * Splash entry for the news feed: online, it downloads the feed for the device language, which
 * then opens the list; offline, it says the server cannot be reached.
 */
public class RSSInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_splash);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null without any network, so the null check must come before
        // isConnected and isAvailable.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isConnected()
                && conMgr.getActiveNetworkInfo().isAvailable()) {
            // getFeedName sets RSSFEEDURL for the device language
            RSSUtil.getFeedName();
            new RSSLoadRSSFeed(this, RSSUtil.RSSFEEDURL).execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setMessage("Unable to reach server.\nPlease check your connectivity.")
                    .setTitle("Connection Error")
                    .setCancelable(false)
                    .setPositiveButton("Exit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    RSSInitActivity.this.finish();
                                }
                            });
            AlertDialog alert = builder.create();
            // show() comes first because the dialog builds its message and title views only as it
            // is shown, so findViewById would find nothing before.
            alert.show();
            ((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            // The title view has no public id constant, so its id is looked up by the name
            // "alertTitle" in the android package at run time.
            int titleId = getResources().getIdentifier("alertTitle", "id", "android");
            ((TextView) alert.findViewById(titleId)).setGravity(Gravity.CENTER);
        }
    }
}
