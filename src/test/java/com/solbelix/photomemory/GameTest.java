/*
 * Drives the game through its real views under Robolectric: from the menu's Start through the
 * timed photo preview, the question pager and the results screen, checking what is saved in
 * preferences at each step. Tests seed saved state through the preferences singleton before the
 * activity starts, then advance the main looper's clock with idle so timers and animations run.
 * They also cover resuming after back or a stop, ignoring swipes, and the game-over dialog after
 * the last level.
 */
package com.solbelix.photomemory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solbelix.photomemory.fragment.MenuFragment;
import com.solbelix.photomemory.fragment.PreviewFragment;
import com.solbelix.photomemory.fragment.QuestionPagerFragment;
import com.solbelix.photomemory.fragment.ResultsFragment;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Menu Start, preview, questions, results, game over, leaving and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestBase {

    /** Opens the questions of a level whose preview is over. */
    private void startAtQuestions(int level, String order) {
        // Seeding happens before start so the activity reads it on creation. The countdown tests
        // show level_data's first field holding the preview seconds left, so a 0 there means the
        // preview is used up and Start lands straight on the questions.
        preferences().putInt("current_level", level);
        preferences().putString("level_data", "0|1|0");
        preferences().putString("questions_order", order);
        start();
        click(R.id.lin_button_start);
        assertTrue(screen() instanceof QuestionPagerFragment);
    }

    private DialogFragment gameOver() {
        // The dialog is found by tag on the activity's own fragment manager, so a null result
        // means it was never added.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GameOverDialogFragment");
    }

    @Test
    public void playsFirstLevelThroughToNextPreview() throws Exception {
        start();
        click(R.id.lin_button_start);
        assertTrue(screen() instanceof PreviewFragment);
        assertEquals("Level 1", text(R.id.txt_level));
        // The countdown starts only once the photo is in; half a second later it shows 10 and
        // level_data already holds 10 in its first field.
        waitForPhoto();
        idle(500);
        assertEquals("10", text(R.id.txt_countdown));
        assertEquals("10|1|0", preferences().getString("level_data", ""));
        // A further 9.5 seconds, 10 in all, ends the preview and opens the questions with no time
        // left.
        idle(9500);
        assertTrue(screen() instanceof QuestionPagerFragment);
        assertEquals(0, activity.getTimeLeft());

        // Each right tap turns its button green and animates the coin counter; the half-second
        // idle lets the pager move on to the next page.
        for (int i = 0; i < 3; i++) {
            TextView tapped = answer(true);
            assertEquals(R.drawable.button_rectangle_green, shadowOf(tapped.getBackground()).getCreatedFromResId());
            assertNotNull(activity.findViewById(R.id.lin_coins_count).getAnimation());
            idle(500);
        }
        assertEquals(sound(R.raw.answer_correct), sounds.get(sounds.size() - 1));
        assertEquals(3, preferences().getInt("correct_count", 0));
        assertTrue(screen() instanceof ResultsFragment);
        assertEquals("3", text(R.id.txt_value_total_questions));
        assertEquals("3", text(R.id.txt_value_correct_answers));
        // Three right answers give 60 coins, 20 each, the same 20 the resume test sees after a
        // single right answer.
        assertEquals("60", text(R.id.txt_value_coins_gained));
        assertEquals(2, preferences().getInt("current_level", 0));
        assertEquals("10|1|0", preferences().getString("level_data", ""));

        click(R.id.txt_button_next);
        assertTrue(screen() instanceof PreviewFragment);
        assertEquals("Level 2", text(R.id.txt_level));
        assertEquals("60", text(R.id.txt_coins_count));
    }

    @Test
    public void pagerShowsAtMostThreeQuestionsInSavedOrderAndIgnoresSwipes() {
        startAtQuestions(1, "3|1|0|2");
        ViewPager pager = activity.findViewById(R.id.pager_questions);
        // Four ids are saved but the pager holds only three pages, and the first page is question
        // 3, the first id in the saved order.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getLevel(0).getQuestions().get(3), shownQuestion());
        // A touch-down at (300, 300) is refused by both handlers, so dragging cannot turn the
        // page.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0);
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));

        answer(true);
        idle(500);
        assertEquals(activity.getLevel(0).getQuestions().get(1), shownQuestion());
    }

    @Test
    public void wrongAnswerTurnsRedScoresNothingAndTakesNoSecondTap() {
        startAtQuestions(1, "0|1|2|3");
        // After a wrong tap the page takes no second tap: the right tap that follows adds no coins
        // or correct count, and the question counter stays at 2 rather than moving on again.
        TextView tapped = answer(false);
        assertEquals(R.drawable.button_rectangle_red, shadowOf(tapped.getBackground()).getCreatedFromResId());
        assertEquals(sound(R.raw.answer_incorrect), sounds.get(sounds.size() - 1));

        answer(true);
        assertEquals(0, activity.getCoinsCount());
        assertEquals(0, activity.getCorrectAnswers());
        assertEquals(0, preferences().getInt("correct_count", 0));
        assertEquals(2, activity.getCurrentQuestion());
    }

    @Test
    public void backSavesAndRestartResumesSameQuestionOrderAndCoins() {
        // An empty saved order makes the game generate one. That order, the 20 coins from one
        // right answer and page 1 must all come back in a fresh activity after back and a restart.
        startAtQuestions(2, "");
        int[] order = activity.getQuestionsOrder();
        answer(true);
        idle(500);
        click(R.id.img_back);
        assertTrue(screen() instanceof MenuFragment);

        restart();
        assertEquals("Level 2", text(R.id.txt_button_level));
        assertArrayEquals(order, activity.getQuestionsOrder());
        assertEquals(20, activity.getCoinsCount());
        click(R.id.lin_button_start);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_questions)).getCurrentItem());
        assertEquals(activity.getLevel(1).getQuestions().get(order[1]), shownQuestion());
    }

    @Test
    public void stopPausesPreviewCountdownAndStartResumesIt() throws Exception {
        // After 3.5 seconds the preview shows 7. During a 20-second stop the saved value stays at
        // 7, and after resuming it still needs 7 seconds: at 6 it is still the preview, by 7 it is
        // the questions.
        start();
        click(R.id.lin_button_start);
        waitForPhoto();
        idle(3500);
        assertEquals("7", text(R.id.txt_countdown));

        controller.pause().stop();
        idle(20000);
        assertEquals("7|1|0", preferences().getString("level_data", ""));
        controller.start().resume();
        idle(6000);
        assertTrue(screen() instanceof PreviewFragment);
        idle(1000);
        assertTrue(screen() instanceof QuestionPagerFragment);
    }

    /** Opens the level 1 preview with its photo not yet loaded, and returns at once. */
    private void startPreviewBeforePhoto() {
        // invalidate drops the photo from Picasso's memory cache, so the next load is not instant
        // and back or a stop can come before the photo arrives.
        Picasso.with(activity).invalidate(activity.getBaseUrl() + activity.getLevel(0).getPhoto());
        click(R.id.lin_button_start);
    }

    /** Gives Picasso a second to deliver the photo. */
    private static void letPhotoLoad() throws InterruptedException {
        // Real sleeps are needed because Picasso loads on its own threads, and each idle runs its
        // delivery on the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    @Test
    public void photoLoadedAfterBackOrStopStartsNoStrayCountdown() throws Exception {
        start();
        startPreviewBeforePhoto();
        click(R.id.img_back);
        letPhotoLoad();
        // If the late photo had started a countdown, these 11 simulated seconds would have moved
        // to the questions instead of staying on the menu.
        idle(11000);
        assertTrue(screen() instanceof MenuFragment);

        startPreviewBeforePhoto();
        controller.pause().stop().start().resume();
        letPhotoLoad();
        click(R.id.img_back);
        idle(11000);
        assertTrue(screen() instanceof MenuFragment);
    }

    @Test
    public void lastLevelEndsInGameOverAndStartShowsItAgain() {
        // Level 3 is the last one: three wrong answers still reach the results with 0 coins, Next
        // is hidden and the game-over dialog shows.
        startAtQuestions(3, "");
        for (int i = 0; i < 3; i++) {
            answer(false);
            idle(500);
        }
        assertTrue(screen() instanceof ResultsFragment);
        assertEquals("0", text(R.id.txt_value_coins_gained));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_button_next).getVisibility());
        assertTrue(gameOver().getDialog().isShowing());

        gameOver().dismiss();
        click(R.id.txt_button_menu);
        // After the end, Start on the menu opens game over again instead of leaving the menu.
        click(R.id.lin_button_start);
        assertTrue(screen() instanceof MenuFragment);
        assertTrue(gameOver().getDialog().isShowing());
    }
}
