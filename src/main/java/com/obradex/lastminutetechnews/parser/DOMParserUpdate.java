package com.obradex.lastminutetechnews.parser;

/**
 * Reads the updates feed with DOMParser's rules and hands it on as an RSSFeedUpdate; null when
 * DOMParser gives null.
 */
public class DOMParserUpdate {

	public RSSFeedUpdate parseXML(String url) {
		RSSFeed read = new DOMParser().parseXML(url);
		if (read == null) {
			return null;
		}
		RSSFeedUpdate feed = new RSSFeedUpdate();
		for (int i = 0; i < read.getItemCount(); i++) {
			RSSItem from = read.getItem(i);
			RSSItemUpdate item = new RSSItemUpdate();
			item.setTitle(from.getTitle());
			item.setURL(from.getURL());
			item.setDescription(from.getDescription());
			item.setDate(from.getDate());
			item.setAuthor(from.getAuthor());
			item.setThumb(from.getThumb());
			feed.addItem(item);
		}
		return feed;
	}
}
