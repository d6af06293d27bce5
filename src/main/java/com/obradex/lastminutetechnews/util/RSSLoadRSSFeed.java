/*
 * Fetches and parses one RSS feed off the UI thread, then saves it and opens the list screen.
 * AsyncTask calls onPreExecute, which shows a progress dialog, then doInBackground, where
 * DOMParser fills feed from the constructor's URL. Last comes onPostExecute: it dismisses the
 * dialog, saves the feed, marks setup as done and launches RSSListActivity. The feed field is the
 * only state handed from the background step to the UI step.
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
import com.obradex.lastminutetechnews.RSSListActivity;
import com.obradex.lastminutetechnews.parser.DOMParser;
import com.obradex.lastminutetechnews.parser.RSSFeed;
import com.obradex.lastminutetechnews.parser.RSSUtil;
import com.todddavies.components.progressbar.ProgressWheel;

public class RSSLoadRSSFeed extends AsyncTask<Void, Void, Void> {

	private RSSFeed feed;
	private ProgressDialog refreshDialog;
	private Context parent;
	public static ProgressWheel pw = null;
	private String RSSFEEDURL;
	String TAG = "News";

	public RSSLoadRSSFeed(Context c, String u) {
		parent = c;
		RSSFEEDURL = u;

	}

	@Override
	protected Void doInBackground(Void... arg0) {
		DOMParser parser = new DOMParser();

		feed = parser.parseXML(RSSFEEDURL);
		return null;
	}

	@Override
	protected void onPreExecute() {
		// The theme wrapper applies R.style.AlertDialogCustom. The dialog can be cancelled with
		// back but not by touching outside it.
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

		// The file name comes from RSSUtil.getFeedName(), which also resets RSSUtil.RSSFEEDURL for
		// the current locale. The stored feed is still the one parsed from the constructor's URL.
		new RSSWriteObjectFile(parent).writeObject(feed, RSSUtil.getFeedName());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent);

		// commit() writes synchronously, so isSetup is stored before the list activity starts.
		prefs.edit().putBoolean("isSetup", true).commit();

		Intent intent = new Intent(parent, RSSListActivity.class);
		parent.startActivity(intent);
	}

	
}
