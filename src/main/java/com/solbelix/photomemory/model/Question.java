/*
 * Holds one question text, the answer texts offered for it and the single text that counts as
 * right; with no setters, all three are only ever filled by parsing.
 */
package com.solbelix.photomemory.model;

import java.util.List;

/**
 * One question with its possible answers. The correct answer must match one answer exactly.
 */
public class Question {
	private String question;
	private List<String> answers;
	private String correctAnswer;

	/**
	 * Returns the question text.
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * Returns the possible answers (up to five are shown).
	 */
	public List<String> getAnswers() {
		return answers;
	}

	/**
	 * Returns the answer that scores.
	 */
	public String getCorrectAnswer() {
		return correctAnswer;
	}
}
