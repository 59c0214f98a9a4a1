/*
 * Shared harness for the game tests: builds MainActivity through Robolectric's lifecycle, steps
 * the main looper by simulated time, and reads or taps views by id. It records every sound the
 * game creates and finds the question on the pager's current page, so subclasses can answer right
 * or wrong without knowing the answer order.
 */
package com.solbelix.photomemory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.model.Question;
import com.solbelix.photomemory.utility.PreferenceManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as the launcher does and drives it by its own views.
 */
public abstract class GameTestBase {

    /** The sounds the game asked to play, in order. */
    protected final List<DataSource> sounds = new ArrayList<>();
    /**
     * Kept so tests can drive lifecycle steps such as pause, stop and resume on the same activity.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUp() {
        // The singleton outlives a test: point it at this test's application before any use.
        PreferenceManager.get().init(RuntimeEnvironment.getApplication());
        // Without media info MediaPlayer.create returns null under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Records each sound's source and reports a 100 ms clip with no preparation delay.
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    protected void start() {
        // setup runs create, start, post-create, resume and visible, so the menu is already laid
        // out when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Stops the running game and starts a new one, as a restart does. */
    protected void restart() {
        // The old activity is destroyed before the new one starts; saved values carry over through
        // the preferences singleton.
        controller.pause().stop().destroy();
        start();
    }

    protected DataSource sound(int rawId) {
        // Builds the raw-resource uri that sounds are recorded under, so a test can compare a
        // recorded sound with equals.
        return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + rawId);
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock, running every task and delayed message that falls due
        // in that span; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment screen() {
        // Runs pending tasks first, so fragment transactions committed by the last tap have been
        // applied before the lookup.
        idle(0);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets Picasso deliver the photo, which starts the countdown. */
    protected void waitForPhoto() throws InterruptedException {
        // Polls at most 200 times, about two seconds of real time, and stops as soon as the
        // countdown shows any text.
        for (int i = 0; i < 200 && text(R.id.txt_countdown).isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /** The view of the question on the pager's current page. */
    protected View questionPage() {
        ViewPager pager = activity.findViewById(R.id.pager_questions);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which gives
        // the fragment of the current page.
        return screen().getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.pager_questions + ":" + pager.getCurrentItem()).getView();
    }

    protected Question shownQuestion() {
        String shown = ((TextView) questionPage().findViewById(R.id.txt_question)).getText().toString();
        // getCurrentLevel counts from 1, hence the minus one. Questions are matched by text, so
        // two questions with equal text would resolve to the first.
        for (Question question : activity.getLevel(activity.getCurrentLevel() - 1).getQuestions()) {
            if (question.getQuestion().equals(shown)) return question;
        }
        throw new AssertionError("No such question: " + shown);
    }

    /** Taps the answer of the current question that is (or is not) right. */
    protected TextView answer(boolean right) {
        String correct = shownQuestion().getCorrectAnswer();
        int[] ids = {R.id.txt_answer_1, R.id.txt_answer_2, R.id.txt_answer_3, R.id.txt_answer_4, R.id.txt_answer_5};
        for (int id : ids) {
            TextView view = questionPage().findViewById(id);
            // Only visible buttons count, since a question with fewer answers hides the rest; with
            // right false, the first visible wrong answer is tapped.
            if (view.getVisibility() == View.VISIBLE && correct.equals(view.getText().toString()) == right) {
                view.performClick();
                return view;
            }
        }
        throw new AssertionError("No answer to tap");
    }

    protected static PreferenceManager preferences() {
        return PreferenceManager.get();
    }
}
