/*
 * Supplies one QuestionFragment per page of the question pager, capped at QUESTIONS_LIMIT pages.
 * Pages map to questions through the order array held by the host MainActivity, so that array
 * needs at least getCount entries before paging starts.
 */
package com.solbelix.photomemory.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.fragment.QuestionFragment;
import com.solbelix.photomemory.fragment.QuestionPagerFragment;
import com.solbelix.photomemory.model.Question;
import com.solbelix.photomemory.utility.Constants;

import java.util.List;

/**
 * The question view pager adapter for the questions view in the game.
 */
public class QuestionPagerAdapter extends FragmentPagerAdapter {

	public QuestionPagerFragment parentFragment;
	public List<Question> questions;

	public QuestionPagerAdapter(FragmentManager fm, QuestionPagerFragment parentFragment, List<Question> questions) {
		super(fm);

		this.parentFragment = parentFragment;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		// With 5 questions and a limit of 3, the count is 3; with 2 questions it is 2. The cap
		// applies whatever LIMIT_QUESTIONS holds.
		return Math.min(questions.size(), Constants.QUESTIONS_LIMIT);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public QuestionFragment getItem(int position) {
		MainActivity activity = (MainActivity) parentFragment.getActivity();
		int positionInList = activity.getQuestionsOrder()[position];

		// An order index past the end of the list is clamped to the last question. For example,
		// index 7 in a 5-item list selects index 4.
		if (positionInList >= questions.size()) {
			positionInList = questions.size() - 1;
		}

		QuestionFragment questionFragment = new QuestionFragment();
		questionFragment.setParentFragment(parentFragment);
		questionFragment.setQuestion(questions.get(positionInList));
		return questionFragment;
	}
}
