/*
 * Pairs one photo name, resolved against the data wrapper's base url, with the list of questions
 * asked once that photo has been studied.
 */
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

	/**
	 * Returns the file name of the photo to study.
	 */
	public String getPhoto() {
		return photo;
	}

	/**
	 * Returns the questions asked about the photo.
	 */
	public List<Question> getQuestions() {
		return questions;
	}
}
