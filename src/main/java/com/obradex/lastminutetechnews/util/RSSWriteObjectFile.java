package com.obradex.lastminutetechnews.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a serialized object, such as the last feed read, in the app's private files under a name.
 */
public class RSSWriteObjectFile {

	private Context parent;

	public RSSWriteObjectFile(Context c) {
		parent = c;
	}

	public void writeObject(Object object, String fileName) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(parent.openFileOutput(fileName, Context.MODE_PRIVATE));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The object stored under that name, or null when nothing was stored or it cannot be read.
	public Object readObject(String fileName) {
		try {
			ObjectInputStream in = new ObjectInputStream(parent.openFileInput(fileName));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
