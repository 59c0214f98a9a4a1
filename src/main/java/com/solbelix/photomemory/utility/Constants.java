/*
 * Holds compile-time settings for game rules, the data file, question limits, the rating-prompt
 * thresholds and fragment identifiers.
 */
package com.solbelix.photomemory.utility;

/**
 * Constants used in the application.
 */
public class Constants {
	public static final int COUNTDOWN_TIME = 10;
	public static final int INITIAL_COIN_COUNT = 0;
	public static final int CORRECT_ANSWER_GAIN = 20;
	public static final int INCORRECT_ANSWER_LOSS = 0;
	public static final boolean SHUFFLE_QUESTIONS = true;
	public static final String JSON_URL = "data.json";

	public static final boolean LIMIT_QUESTIONS = true;
	public static final int QUESTIONS_LIMIT = 3;

	public static final int DAYS_UNTIL_PROMPT = 0;
	public static final int LAUNCHES_UNTIL_PROMPT = 5;
	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int.
	 */
	public static final int MILLIS_IN_A_DAY = 86400000;

	/**
	 * Fragment identifiers are distinct integers from 0 to 4.
	 */
	public static final int FRAGMENT_MENU = 0;
	public static final int FRAGMENT_PREVIEW = 1;
	public static final int FRAGMENT_QUESTIONS = 2;
	public static final int FRAGMENT_RESULTS = 3;
	public static final int FRAGMENT_SETTINGS = 4;
}
