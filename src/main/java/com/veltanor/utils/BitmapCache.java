package com.veltanor.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Shared in-memory bitmaps by key, bounded to an eighth of the VM's memory; the least recently
 * used ones are dropped first. clear() only drops the references: a bitmap still shown keeps
 * working.
 */
public class BitmapCache {

	private static BitmapCache instance;
	private LruCache<String, Bitmap> cache;

	private BitmapCache() {
		init();
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/** Creates the cache when there is none yet. */
	public synchronized void init() {
		if (cache == null) {
			// LruCache takes an int size, so maxMemory()/8 is capped at Integer.MAX_VALUE before
			// the cast. For example, a 256 MB heap gives a 32 MB bound.
			int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
			cache = new LruCache<String, Bitmap>(maxBytes) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Entries are weighed in bytes to match the byte bound. A 100×100 ARGB_8888
					// bitmap has 400 row bytes, so it counts as 40000.
					return value.getRowBytes() * value.getHeight();
				}
			};
		}
	}

	public synchronized Bitmap get(String key) {
		return cache.get(key);
	}

	/** Keeps bitmap under key; a null bitmap is not kept. */
	public synchronized void put(Bitmap bitmap, String key) {
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public synchronized void clear() {
		cache.evictAll();
	}
}
