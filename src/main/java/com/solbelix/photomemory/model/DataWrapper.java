/*
 * Holds the whole game data as one object: the base url shared by every photo and the ordered
 * level list, each level carrying its own photo name and questions.
 */
package com.solbelix.photomemory.model;

import java.util.List;

/**
 * All game data, as parsed by Gson from data.json.
 */
public class DataWrapper {
	/**
	 * Prefix of every level photo, e.g. "file:///android_asset/photos/".
	 */
	private String baseUrl;
	private List<Level> levels;

	/**
	 * Returns the address that every level photo name is appended to.
	 */
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Returns all levels, in play order.
	 */
	public List<Level> getLevels() {
		return levels;
	}
}
