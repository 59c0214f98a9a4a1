package com.solbelix.photomemory.model;

import java.util.List;

/**
 * One level: the photo to study and the questions asked about it.
 */
public class Level {
	/**
	 * File name of the photo, read after the base url.
	 */
	private String photo;
	private List<Question> questions;

	public String getPhoto() {
		return photo;
	}

	public List<Question> getQuestions() {
		return questions;
	}
}
