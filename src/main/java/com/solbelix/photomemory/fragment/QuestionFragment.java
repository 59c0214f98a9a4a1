package com.solbelix.photomemory.fragment;

import static com.solbelix.photomemory.utility.Constants.CORRECT_ANSWER_GAIN;
import static com.solbelix.photomemory.utility.Constants.INCORRECT_ANSWER_LOSS;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.model.Question;
import com.solbelix.photomemory.utility.FontManager;

import java.util.Collections;
import java.util.List;

/**
 * Shows one question with up to five shuffled answers and scores a single tap.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener {

    // Parent fragment (to get access to it's methods).
    private QuestionPagerFragment parentFragment;

    // Main activity.
    private MainActivity activity;

    // Current question.
    private Question question;

    // UI components.
    private TextView txtQuestion;
    private TextView[] txtAnswers;

    /**
     * Sets parent fragment.
     */
    public void setParentFragment(QuestionPagerFragment parentFragment) {
        // Both setters must be called before the view is created, because initUI and checkAnswer
        // dereference question and parentFragment.
        this.parentFragment = parentFragment;
    }

    /**
     * Sets question object so it can be used in this object.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_questions, container, false);

        activity = (MainActivity) getActivity();

        // Get references to UI components.
        txtQuestion = view.findViewById(R.id.txt_question);
        // Five answer slots. Answers beyond the fifth are never shown, and unused slots are hidden
        // in initUI.
        txtAnswers = new TextView[5];
        txtAnswers[0] = view.findViewById(R.id.txt_answer_1);
        txtAnswers[1] = view.findViewById(R.id.txt_answer_2);
        txtAnswers[2] = view.findViewById(R.id.txt_answer_3);
        txtAnswers[3] = view.findViewById(R.id.txt_answer_4);
        txtAnswers[4] = view.findViewById(R.id.txt_answer_5);

        // Set typefaces for all text view items.
        txtQuestion.setTypeface(FontManager.get().getFontLight());

        for (int i = 0; i < txtAnswers.length; i++) {
            txtAnswers[i].setTypeface(FontManager.get().getFontSemiBold());
            txtAnswers[i].setSoundEffectsEnabled(false);

            // Register answer buttons to relevant listeners.
            txtAnswers[i].setOnClickListener(this);
        }

        initUI();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Check answers.
            case R.id.txt_answer_1:
                // Answers are compared by their displayed text, so the correct answer must match
                // one listed answer exactly.
                checkAnswer(txtAnswers[0], txtAnswers[0].getText().toString());
                break;
            case R.id.txt_answer_2:
                checkAnswer(txtAnswers[1], txtAnswers[1].getText().toString());
                break;
            case R.id.txt_answer_3:
                checkAnswer(txtAnswers[2], txtAnswers[2].getText().toString());
                break;
            case R.id.txt_answer_4:
                checkAnswer(txtAnswers[3], txtAnswers[3].getText().toString());
                break;
            case R.id.txt_answer_5:
                checkAnswer(txtAnswers[4], txtAnswers[4].getText().toString());
                break;

            // Return back (to the menu).
            case R.id.img_back:

                // Play button click sound.
                activity.playButtonClickSound();

                activity.onBackPressed();
                break;
        }
    }

    /**
     * Initialize UI for QuestionsFragment.
     */
    public void initUI() {

        // Collections.shuffle reorders this list itself, and it runs each time the view is built,
        // so positions change after recreation.
        List<String> answers = question.getAnswers();

        // Shuffle all answers.
        Collections.shuffle(answers);

        // Display question and answers, hiding unused answer views.
        txtQuestion.setText(question.getQuestion());

        for (int i = 0; i < txtAnswers.length; i++) {
            if (i < answers.size()) {
                txtAnswers[i].setText(answers.get(i));
            } else {
                txtAnswers[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks if answer is correct and calculate score.
     *
     * @param view the clicked answer
     * @param answer the user's answer
     */
    public void checkAnswer(TextView view, String answer) {

        // If answer is correct.
        if (question.getCorrectAnswer().equals(answer)) {
            // Correct: green highlight, 20 coins, and both the level and lifetime correct counts
            // go up by one.
            view.setBackgroundResource(R.drawable.button_rectangle_green);

            // Increment coins.
            activity.setCoinsCount(activity.getCoinsCount() + CORRECT_ANSWER_GAIN);
            activity.setCorrectAnswers(activity.getCorrectAnswers() + 1);

            // Increment correct answers count.
            activity.incrementCorrectAnswersCount();

            // Play correct answer sound.
            activity.playCorrectAnswerSound();
        }

        // Or if answer is incorrect.
        else {
            // Wrong: red highlight. Coins and correct counts stay the same.
            view.setBackgroundResource(R.drawable.button_rectangle_red);
            activity.setCoinsCount(activity.getCoinsCount() - INCORRECT_ANSWER_LOSS);

            // Play incorrect answer sound.
            activity.playIncorrectAnswerSound();
        }

        // Set current question to next.
        activity.setCurrentQuestion(activity.getCurrentQuestion() + 1);
        // The next question number is saved before the scroll, so resuming from here does not ask
        // this question again.
        activity.saveLevelData();

        // Animate score change.
        parentFragment.animateScoreChange();

        // Disable further answer clicks.
        for (int i = 0; i < txtAnswers.length; i++) {
            // Listeners are removed so a second tap cannot score the same question twice.
            txtAnswers[i].setOnClickListener(null);
        }

        // Go to next question automatically (after some delay).
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The 500 ms delay leaves the green or red highlight visible before moving on.
                parentFragment.scrollToNext();
            }

        }, 500);
    }
}
