/*
 * Mirrors RSSUtil for the second feed source. It chooses a URL from the default locale's language,
 * stores it in the shared static field, and returns the host name that RSSLoadRSSFeedUpdate uses
 * to name the saved feed.
 */
package com.obradex.lastminutetechnews.parser;

import android.content.Context;

import com.obradex.lastminutetechnews.util.RSSLoadRSSFeedUpdate;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class RSSUtilUpdate {

	static String TAG = "_News";
	public static String RSSFEEDURLUpdate = "http://mobilerelease.example/category/news/feed/";

	/**
	 * Reassigns RSSFEEDURLUpdate on each call. "es" maps to /es/feed/, "pt" to /pt-br/feed/, and
	 * anything else to /category/news/feed/. Each choice yields the host mobilerelease.example.
	 */
	public static String getFeedName() {
		if (Locale.getDefault().getLanguage().equals("es")) {
			RSSFEEDURLUpdate = "http://mobilerelease.example/es/feed/";
		} else {
			if (Locale.getDefault().getLanguage().equals("pt")) {
				RSSFEEDURLUpdate = "http://mobilerelease.example/pt-br/feed/";
			} else {
				RSSFEEDURLUpdate = "http://mobilerelease.example/category/news/feed/";
			}
		}
		return getDomainName(RSSFEEDURLUpdate);
	}

	private static String getDomainName(String url) {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		String domain = uri.getHost();
		return domain.startsWith("www.") ? domain.substring(4) : domain;
	}

	/**
	 * Starts a loader for whatever URL the static field holds at that moment, so the result
	 * depends on the last getFeedName call.
	 */
	private static void changeURL(boolean fallback, Context c) {
		new RSSLoadRSSFeedUpdate(c, RSSFEEDURLUpdate).execute();
	}

}
