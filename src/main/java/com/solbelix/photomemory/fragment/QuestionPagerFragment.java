/*
 * Shows the question pages of the current level in a NonSwipeablePager, under a toolbar with the
 * level number and the coin count. onCreateView binds the widgets and then calls initUI, which
 * reads the current level and question from the activity, both 1-based, and opens the pager on
 * that question. The adapter gets this fragment along with the questions. scrollToNext moves to
 * the following page or, past the last one, asks the activity for the results screen.
 * animateScoreChange refreshes the coin display.
 */
package com.solbelix.photomemory.fragment;

import static com.solbelix.photomemory.utility.Constants.FRAGMENT_RESULTS;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.model.Level;
import com.solbelix.photomemory.model.Question;
import com.solbelix.photomemory.utility.FontManager;
import com.solbelix.photomemory.widget.NonSwipeablePager;
import com.solbelix.photomemory.widget.QuestionPagerAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

public class QuestionPagerFragment extends Fragment implements View.OnClickListener {
    // Variables
    private MainActivity activity;
    /**
     * Level on screen, set by initUI from the activity's 1-based current level and not read
     * anywhere else in this class.
     */
    private Level level;
    // Widgets
    private TextView txtLevel, txtCoinsCount;
    private LinearLayout linCoinsCount;
    private NonSwipeablePager questionsPager;
    private UnderlinePageIndicator pagerIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_pager, container, false);
        // The cast assumes the host is MainActivity, and every handler below calls into it, so it
        // must be set before initUI runs.
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar_wrapper);
        // Widget declaration
        ImageView imgBack = toolbar.findViewById(R.id.img_back);
        txtLevel = toolbar.findViewById(R.id.txt_level);
        txtCoinsCount = toolbar.findViewById(R.id.txt_coins_count);
        linCoinsCount = toolbar.findViewById(R.id.lin_coins_count);
        questionsPager = view.findViewById(R.id.pager_questions);
        pagerIndicator = view.findViewById(R.id.pager_indicator);
        // Set fonts
        txtLevel.setTypeface(FontManager.get().getFontBold());
        txtCoinsCount.setTypeface(FontManager.get().getFontBold());
        // Set listeners
        imgBack.setOnClickListener(this);

        // Turns off the platform click sound so that only the game's own playButtonClickSound is
        // heard.
        imgBack.setSoundEffectsEnabled(false);

        // Runs last, after every widget field is bound, because initUI writes to the toolbar texts
        // and the pager.
        initUI();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ToolBar
            case R.id.img_back:
                activity.playButtonClickSound();
                // Where back leads is left to the activity.
                activity.onBackPressed();
                break;
        }
    }

    public void initUI() {
        // Get current question data
        int currentLevel = activity.getCurrentLevel();
        // The activity indexes levels from 0 while the current level is 1-based, so level 1 maps
        // to index 0.
        level = activity.getLevel(currentLevel - 1);
        List<Question> questions = level.getQuestions();

        // Set data to views
        txtLevel.setText(getString(R.string.button_level) + " " + currentLevel);
        // The empty-string prefix turns the int into text; TextView.setText with a bare int would
        // treat it as a string resource id.
        txtCoinsCount.setText("" + activity.getCoinsCount());

        questionsPager.setAdapter(new QuestionPagerAdapter(getChildFragmentManager(), this,
                questions));
        // The current question is 1-based as well, so a value of 2 opens page index 1, the second
        // question.
        questionsPager.setCurrentItem(activity.getCurrentQuestion() - 1);

        // The adapter is already set at this point, because the indicator library needs one on the
        // pager when it is attached.
        pagerIndicator.setViewPager(questionsPager);
        // Keeps the underline visible instead of letting it fade out after page changes.
        pagerIndicator.setFades(false);
    }

    public void scrollToNext() {
        // Advances only while a later page exists. On the last page, or with no questions at all
        // (a count of 0 gives a bound of -1), control passes to the results screen instead.
        if (questionsPager.getCurrentItem() < (questionsPager.getAdapter().getCount() - 1)) {
            // With 3 pages and the current item 1, the check is 1 < 2, so page 2 opens; from page
            // 2 the check is 2 < 2, which is false, and the else branch runs.
            questionsPager.setCurrentItem(questionsPager.getCurrentItem() + 1);
        } else {
            activity.showFragment(FRAGMENT_RESULTS);
        }
    }

    public void animateScoreChange() {
        // Re-reads the total from the activity rather than applying a delta, so it shows whatever
        // the activity holds at call time; then the coin container plays the zoom animation.
        txtCoinsCount.setText("" + activity.getCoinsCount());
        linCoinsCount.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in_zoom_out));
    }
}
