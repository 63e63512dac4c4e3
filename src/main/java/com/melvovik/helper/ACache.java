/*
 * Caches Serializable objects on disk with Java serialization. get returns one shared instance per
 * cache folder, put writes a key's object to its own file, and getAsObject reads that file back.
 * Reads and writes of the same key are not synchronized with each other.
 */
package com.melvovik.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache for serializable objects, one file per key in the folder "ACache" of the
 * app's cache dir. Entries stay until they are overwritten; nothing expires.
 */
public class ACache {
	private static final String CACHE_NAME = "ACache";
	/**
	 * Keyed by absolute folder path; only get touches it, and get is synchronized.
	 */
	private static Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// The result of mkdirs is not checked; a folder that already exists is fine.
		cacheDir.mkdirs();
	}

	/**
	 * Every caller with the same cache dir shares one instance.
	 */
	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), CACHE_NAME);
		ACache cache = mInstanceMap.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			mInstanceMap.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	/**
	 * Serializes value into the key's file, replacing what was stored. A value that cannot be
	 * written leaves no entry behind.
	 */
	public void put(String key, Serializable value) {
		File file = newFile(key);
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
			// Covers NotSerializableException too, for example a value holding a non-serializable
			// field. The partly written file is removed so getAsObject cannot read a truncated
			// object.
			file.delete();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the stored object, or null when the key has no entry or it cannot be read back.
	 */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			// Any failure, such as a stored class that no longer matches the data, is printed and
			// returns null instead of throwing.
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Keys may hold any characters, so the file is named by the key's hash.
	private File newFile(String key) {
		// Keys with equal hash codes, such as "Aa" and "BB", name the same file.
		return new File(cacheDir, key.hashCode() + "");
	}
}
