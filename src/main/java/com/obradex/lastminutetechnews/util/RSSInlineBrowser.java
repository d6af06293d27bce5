package com.obradex.lastminutetechnews.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.obradex.lastminutetechnews.R;

/**
 * A screen with the toolbar, the navigation drawer and a WebView, for the post pages to load
 * their links in.
 */
public class RSSInlineBrowser extends AppCompatActivity {

	protected WebView browser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_inline_browser);
		browser = (WebView) findViewById(R.id.browser);
	}
}
