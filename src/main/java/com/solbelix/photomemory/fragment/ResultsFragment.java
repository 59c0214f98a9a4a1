/*
 * Shows the end-of-level summary: the number of questions counted, the correct answers and the
 * size of the coin change, with Next and Menu buttons. onCreateView binds and styles the views,
 * then calls initUI. initUI computes the summary from the activity's counters, fills the views,
 * and then asks the activity to reset for the next level and save. After initUI, Next is hidden
 * when all levels are completed (a game-over dialog is also shown) or when the coin total is
 * negative. As an AdCallback, onAdDismissed enables both buttons.
 */
package com.solbelix.photomemory.fragment;

import static com.solbelix.photomemory.utility.Constants.CORRECT_ANSWER_GAIN;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_MENU;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_PREVIEW;
import static com.solbelix.photomemory.utility.Constants.INCORRECT_ANSWER_LOSS;
import static com.solbelix.photomemory.utility.Constants.QUESTIONS_LIMIT;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.model.Question;
import com.solbelix.photomemory.utility.AdCallback;
import com.solbelix.photomemory.utility.FontManager;

import java.util.List;

public class ResultsFragment extends Fragment implements View.OnClickListener, AdCallback {
    // Variables
    private MainActivity activity;
    // Widgets
    private TextView txtLevel, txtCoinsCount, txtTotalQuestions, txtCorrectAnswers,
            txtLabelCoinsGained, txtValueCoinsGained,
            txtButtonNext, txtButtonMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results, container, false);
        // The cast assumes the host is MainActivity, which supplies every counter and navigation
        // call used here.
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar_wrapper);

        // Widget initialization
        ImageView imgBack = toolbar.findViewById(R.id.img_back);
        txtLevel = toolbar.findViewById(R.id.txt_level);
        txtCoinsCount = toolbar.findViewById(R.id.txt_coins_count);
        txtTotalQuestions = view.findViewById(R.id.txt_value_total_questions);
        txtCorrectAnswers = view.findViewById(R.id.txt_value_correct_answers);
        txtLabelCoinsGained = view.findViewById(R.id.txt_label_coins_gained);
        txtValueCoinsGained = view.findViewById(R.id.txt_value_coins_gained);
        txtButtonNext = view.findViewById(R.id.txt_button_next);
        txtButtonMenu = view.findViewById(R.id.txt_button_menu);

        // Set fonts
        ((TextView) view.findViewById(R.id.txt_label_total_questions)).setTypeface(FontManager.get().getFontRegular());
        ((TextView) view.findViewById(R.id.txt_label_correct_answers)).setTypeface(FontManager.get().getFontRegular());
        txtLabelCoinsGained.setTypeface(FontManager.get().getFontRegular());
        txtLevel.setTypeface(FontManager.get().getFontBold());
        txtCoinsCount.setTypeface(FontManager.get().getFontBold());
        txtTotalQuestions.setTypeface(FontManager.get().getFontExtraBold());
        txtCorrectAnswers.setTypeface(FontManager.get().getFontExtraBold());
        txtValueCoinsGained.setTypeface(FontManager.get().getFontExtraBold());
        txtButtonNext.setTypeface(FontManager.get().getFontBold());
        txtButtonMenu.setTypeface(FontManager.get().getFontBold());

        // Set listeners
        imgBack.setOnClickListener(this);
        txtButtonNext.setOnClickListener(this);
        txtButtonMenu.setOnClickListener(this);

        // Platform click sounds are turned off on all three buttons because each handler plays the
        // game's own sound.
        imgBack.setSoundEffectsEnabled(false);
        txtButtonNext.setSoundEffectsEnabled(false);
        txtButtonMenu.setSoundEffectsEnabled(false);

        // initUI runs before the checks below, so the level's figures are shown and the reset and
        // save calls are made before the activity is asked whether all levels are done.
        initUI();

        // Completing every level takes precedence: Next is hidden and the game-over dialog is
        // shown, whatever the coin total.
        if (activity.allLevelsCompleted()) {
            txtButtonNext.setVisibility(View.GONE);
            activity.showGameOverDialog();
        } else if (activity.getCoinsCount() < 0){
            txtButtonNext.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_button_next:
                activity.playButtonClickSound();
                // Next opens the preview screen; resetForNextLevel and saveLevelData were already
                // called by initUI when this view was created.
                activity.showFragment(FRAGMENT_PREVIEW);
                break;
            case R.id.txt_button_menu:
                activity.playButtonClickSound();
                activity.showFragment(FRAGMENT_MENU);
                break;
            // ToolBar
            case R.id.img_back:
                activity.playButtonClickSound();
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onAdDismissed() {
        // Both buttons are enabled once an ad is dismissed.
        txtButtonNext.setEnabled(true);
        txtButtonMenu.setEnabled(true);
    }

    private void initUI() {
        int currentLevel = activity.getCurrentLevel();
        // The level index is the 1-based current level minus 1.
        List<Question> questions = activity.getLevel(currentLevel - 1).getQuestions();
        // At most three questions of a level are counted
        int totalQuestions = Math.min(questions.size(), QUESTIONS_LIMIT);
        int correctAnswers = activity.getCorrectAnswers();
        // Every counted question not answered correctly is treated as wrong.
        int wrongAnswers = totalQuestions - correctAnswers;
        // For example, 3 counted questions with 1 correct give 1 times CORRECT_ANSWER_GAIN minus 2
        // times INCORRECT_ANSWER_LOSS, which can be negative.
        int coinsGained = (correctAnswers * CORRECT_ANSWER_GAIN) -
                (wrongAnswers * INCORRECT_ANSWER_LOSS);

        // Set data to views
        txtLevel.setText(getString(R.string.title_level) + " " + currentLevel);
        txtCoinsCount.setText("" + activity.getCoinsCount());
        txtTotalQuestions.setText("" + totalQuestions);
        txtCorrectAnswers.setText("" + correctAnswers);
        txtLabelCoinsGained.setText(R.string.label_coins_gained);
        // Only the magnitude is displayed: a change of -4 and a change of +4 both show 4, under
        // the same label.
        txtValueCoinsGained.setText("" + Math.abs(coinsGained));

        // The correct-answer count and the level number are read from the activity before this
        // call.
        activity.resetForNextLevel();

        // Saving comes after the reset call.
        activity.saveLevelData();
    }
}
