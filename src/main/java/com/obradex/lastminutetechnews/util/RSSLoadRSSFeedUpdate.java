/*
 * Same three-step AsyncTask as RSSLoadRSSFeed, built on the Update types. The progress dialog
 * shows first, then DOMParserUpdate parses the given URL into an RSSFeedUpdate in the background.
 * Last, the UI thread dismisses the dialog, writes the feed through RSSWriteObjectFileUpdate, sets
 * isSetup and opens RSSListActivityUpdate. The feed field carries the parsed result between
 * threads.
 */
package com.obradex.lastminutetechnews.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;

import com.obradex.lastminutetechnews.R;
import com.obradex.lastminutetechnews.RSSListActivityUpdate;
import com.obradex.lastminutetechnews.parser.DOMParserUpdate;
import com.obradex.lastminutetechnews.parser.RSSFeedUpdate;
import com.obradex.lastminutetechnews.parser.RSSUtilUpdate;
import com.todddavies.components.progressbar.ProgressWheel;

public class RSSLoadRSSFeedUpdate extends AsyncTask<Void, Void, Void> {

	private RSSFeedUpdate feed;
	private ProgressDialog refreshDialog;
	private Context parent;
	public static ProgressWheel pw = null;
	private String RSSFEEDURLUpdate;
	String TAG = "News";

	public RSSLoadRSSFeedUpdate(Context c, String u) {
		parent = c;
		RSSFEEDURLUpdate = u;

	}

	@Override
	protected Void doInBackground(Void... arg0) {
		DOMParserUpdate parser = new DOMParserUpdate();

		feed = parser.parseXML(RSSFEEDURLUpdate);
		return null;
	}

	@Override
	protected void onPreExecute() {
		// Styled through a ContextThemeWrapper; back cancels it, an outside touch does not.
		refreshDialog = new ProgressDialog(new ContextThemeWrapper(parent, R.style.AlertDialogCustom));
		refreshDialog.setMessage("Loading feed...");
		refreshDialog.setIndeterminate(false);
		refreshDialog.setCanceledOnTouchOutside(false);

		refreshDialog.setCancelable(true);

		refreshDialog.show();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		refreshDialog.dismiss();

		// Named by RSSUtilUpdate.getFeedName(), which reassigns that class's static URL as a side
		// effect. The saved data comes from the constructor's URL.
		new RSSWriteObjectFileUpdate(parent).writeObject(feed, RSSUtilUpdate.getFeedName());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent);

		// This writes the same isSetup key as RSSLoadRSSFeed, and commit() finishes before the
		// activity launch.
		prefs.edit().putBoolean("isSetup", true).commit();

		Intent intent = new Intent(parent, RSSListActivityUpdate.class);
		parent.startActivity(intent);
	}

	
}
