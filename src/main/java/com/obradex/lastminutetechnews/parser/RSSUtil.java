/*
 * Picks a feed URL from the device's default locale language and turns it into a short host name,
 * which the loader task uses as the name of the saved feed.
 */
package com.obradex.lastminutetechnews.parser;

import android.content.Context;

import com.obradex.lastminutetechnews.util.RSSLoadRSSFeed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class RSSUtil {

	static String TAG = "_News";
	public static String RSSFEEDURL = "http://techportal.example/feed";

	/**
	 * Overwrites the shared static RSSFEEDURL on every call: "es" and "pt" get their own paths,
	 * and any other language gets the default. Example: "pt" selects .../pt-br/feed/, and its host
	 * techportal.example is returned.
	 */
	public static String getFeedName() {
		if (Locale.getDefault().getLanguage().equals("es")) {
			RSSFEEDURL = "http://techportal.example/es/feed/";
		} else {
			if (Locale.getDefault().getLanguage().equals("pt")) {
				RSSFEEDURL = "http://techportal.example/pt-br/feed/";
			} else {
				RSSFEEDURL = "http://techportal.example/feed";
			}
		}
		return getDomainName(RSSFEEDURL);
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

	private static void changeURL(boolean fallback, Context c) {
		new RSSLoadRSSFeed(c, RSSFEEDURL).execute();
	}

}
