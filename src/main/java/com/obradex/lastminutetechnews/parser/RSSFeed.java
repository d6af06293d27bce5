package com.obradex.lastminutetechnews.parser;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the entire feed. It contains a List object with all of
 * the RSS items found in the XML
 * 
 */

public class RSSFeed implements Serializable {
	private static final long serialVersionUID = 1L;

	// List of RSSItems
	private int itemCount = 0;
	String TAG = "News";
	/**
	 * Starts empty; Vector is synchronized, so adds from one thread and reads from another do not
	 * corrupt the list.
	 */
	private List<RSSItem> itemList;

	public RSSFeed() {
		itemList = new Vector<RSSItem>(0);
	}

	// Function to add a new item to the list
	void addItem(RSSItem item) {
		itemList.add(item);
		// itemCount must move in step with the list, since getItemCount returns this counter
		// rather than the list size.
		itemCount++;
	}

	// Method to return a specific item from the list
	public RSSItem getItem(int position) {
		// Throws IndexOutOfBoundsException when position is negative or not below getItemCount.
		return itemList.get(position);
	}

	// Method to return the list count
	public int getItemCount() {
		return itemCount;
	}
	

}
