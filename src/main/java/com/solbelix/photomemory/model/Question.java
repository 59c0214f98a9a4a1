package com.solbelix.photomemory.model;

import java.util.List;

/**
 * One question with its possible answers. The correct answer must match one answer exactly.
 */
public class Question {
	private String question;
	private List<String> answers;
	private String correctAnswer;

	public String getQuestion() {
		return question;
	}

	public List<String> getAnswers() {
		return answers;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}
}
