package com.obradex.lastminutetechnews.util;

import android.content.Context;

/**
 * The updates feed's store: the same private files as RSSWriteObjectFile, under the updates
 * feed's own name.
 */
public class RSSWriteObjectFileUpdate extends RSSWriteObjectFile {

	public RSSWriteObjectFileUpdate(Context c) {
		super(c);
	}
}
