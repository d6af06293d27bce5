/*
 * Same six string fields and access pattern as RSSItem, as a separate serializable type that
 * RSSFeedUpdate stores in its list. Every field starts null, the package-private setters let only
 * this parser package fill it, and the getters are public.
 */
package com.obradex.lastminutetechnews.parser;

import java.io.Serializable;

public class RSSItemUpdate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	private String date;
	private String URL;
	private String Thumb;
	private String author;

	String TAG = "News";

	public RSSItemUpdate() {
	}

	void setTitle(String nTitle) {
		title = nTitle;
	}
	void setAuthor(String nAuthor){
		author=nAuthor;
	}
	void setURL(String nURL){
		URL=nURL;
	}
	void setDescription(String nDescription) {
		description = nDescription;
	}

	void setDate(String nDate) {
		date = nDate;
	}

	void setThumb(String nThumb) {
		Thumb = nThumb;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getThumb() {
		return Thumb;
	}
	public String getAuthor(){
		return author;
	}
	public String getURL(){
		return URL;
	}
}
