package com.obradex.lastminutetechnews.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the entire feed. It contains a List object with all of
 * the RSS items found in the XML
 * 
 */

public class RSSFeedUpdate implements Serializable {
	private static final long serialVersionUID = 1L;

	// List of RSSItems
	private int itemCountupdate = 0;
	String TAG = "News";
	/**
	 * Starts empty; Vector is synchronized, so adds and reads from different threads do not
	 * corrupt the list.
	 */
	private List<RSSItemUpdate> itemListupdate;

	public RSSFeedUpdate() {
		itemListupdate = new Vector<RSSItemUpdate>(0);
	}

	// Function to add a new item to the list
	void addItem(RSSItemUpdate item) {
		itemListupdate.add(item);
		// itemCountupdate must move in step with the list, since getItemCount returns this counter
		// rather than the list size.
		itemCountupdate++;
	}

	// Method to return a specific item from the list
	public RSSItemUpdate getItem(int position) {
		// Throws IndexOutOfBoundsException when position is negative or not below getItemCount.
		return itemListupdate.get(position);
	}

	// Method to return the list count
	public int getItemCount() {
		return itemCountupdate;
	}
	

}
