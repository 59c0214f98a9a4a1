package com.solbelix.photomemory.activity;

import static com.solbelix.photomemory.utility.Constants.COUNTDOWN_TIME;
import static com.solbelix.photomemory.utility.Constants.DAYS_UNTIL_PROMPT;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_MENU;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_PREVIEW;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_QUESTIONS;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_RESULTS;
import static com.solbelix.photomemory.utility.Constants.INITIAL_COIN_COUNT;
import static com.solbelix.photomemory.utility.Constants.JSON_URL;
import static com.solbelix.photomemory.utility.Constants.LAUNCHES_UNTIL_PROMPT;
import static com.solbelix.photomemory.utility.Constants.MILLIS_IN_A_DAY;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.solbelix.photomemory.R;
import com.solbelix.photomemory.fragment.MenuFragment;
import com.solbelix.photomemory.fragment.PreviewFragment;
import com.solbelix.photomemory.fragment.QuestionPagerFragment;
import com.solbelix.photomemory.fragment.ResultsFragment;
import com.solbelix.photomemory.fragment.SettingsFragment;
import com.solbelix.photomemory.fragment.dialog.GameOverDialogFragment;
import com.solbelix.photomemory.fragment.dialog.RateAppDialogFragment;
import com.solbelix.photomemory.model.DataWrapper;
import com.solbelix.photomemory.model.Level;
import com.solbelix.photomemory.utility.FontManager;
import com.solbelix.photomemory.utility.PreferenceManager;
import com.solbelix.photomemory.utility.Utils;

/**
 * Hosts all game screens as fragments and holds the level state they read and write. Fragment
 * types: 0 menu, 1 preview, 2 questions, 3 results, anything else settings.
 */
public class MainActivity extends FragmentActivity {

    // Data objects.
    private DataWrapper dataWrapper;
    private Fragment currentFragment;
    private int currentFragmentType;
    private int[] questionsOrder;
    private int currentLevel;
    private int currentQuestion;
    private int coinsCount;
    private int timeLeft;
    private int correctAnswers;

    /**
     * Returns true if data has been loaded (or false if no JSON received).
     */
    public boolean isDataLoaded() {
        // Stays null until JSON is parsed. getBaseUrl, getLevel and allLevelsCompleted need it
        // non-null.
        return dataWrapper != null;
    }

    /**
     * Returns the base url address where pictures are located.
     */
    public String getBaseUrl() {
        return dataWrapper.getBaseUrl();
    }

    /**
     * Returns the level for specified index.
     */
    public Level getLevel(int index) {
        // Index counts from 0, unlike currentLevel. An index at or past the level count gives
        // null.
        return index < dataWrapper.getLevels().size() ? dataWrapper.getLevels().get(index) : null;
    }

    /**
     * Returns the coins count (user has).
     */
    public int getCoinsCount() {
        return coinsCount;
    }

    /**
     * Sets the coins count user has.
     */
    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    /**
     * Returns the time left for level.
     */
    public int getTimeLeft() {
        return timeLeft;
    }

    /**
     * Sets the time left for level.
     */
    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    /**
     * Returns the current level number.
     */
    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Sets the current level number.
     */
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    /**
     * Returns number of current question.
     */
    public int getCurrentQuestion() {
        return currentQuestion;
    }

    /**
     * Sets the number of current question.
     */
    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    /**
     * Returns the number of correctly answered questions.
     */
    public int getCorrectAnswers() {
        return correctAnswers;
    }

    /**
     * Sets the number of correctly answered questions.
     */
    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    /**
     * Return the array of questions order (for the level).
     */
    public int[] getQuestionsOrder() {
        return questionsOrder;
    }

    /**
     * Sets the array of questions order (for the level).
     */
    public void setQuestionsOrder(int[] questionsOrder) {
        this.questionsOrder = questionsOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable global flag, so screenshots can no longer be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_main);

        // Init PreferenceManager and FontManager.
        PreferenceManager.get().init(this);
        // Both must be ready before the menu fragment builds its views and before loadLevelData
        // reads preferences.
        FontManager.get().initFonts(this);

        // Load and show the menu fragment.
        showFragment(FRAGMENT_MENU);

        // Load game data from JSON, if JSON location is remote.
        if (JSON_URL.startsWith("http")) {

            // Check network connection. If there is an internet connection, load data from JSON.
            if (Utils.isNetworkAvailable(MainActivity.this)) {
                new LoadJsonAsyncTask().execute();
            } else {
                Toast.makeText(MainActivity.this, R.string.message_error_no_network, Toast.LENGTH_LONG).show();
            }
        }

        // Or, load game data from JSON asset.
        else {

            // Load all game data from JSON asset.
            String jsonString = Utils.loadJsonFromAssets(this, JSON_URL);

            // Parse JSON into the DataWrapper object, for easy data access.
            dataWrapper = new GsonBuilder().create().fromJson(jsonString, DataWrapper.class);

            loadLevelData();
        }
    }

    @Override
    public void onStart() {
        // Paired with onStop, which cancels the preview countdown. Here it restarts from the saved
        // timeLeft.
        super.onStart();

        // Resume timer on PreviewFragment.
        if (currentFragment instanceof PreviewFragment)
            ((PreviewFragment) currentFragment).resumeTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // When app is sent to the background, save remaining time and keep current level data.
        if (currentFragmentType == FRAGMENT_PREVIEW || currentFragmentType == FRAGMENT_QUESTIONS  || currentFragmentType == FRAGMENT_RESULTS) {

            // Persists the timeLeft written by the preview ticks, so the countdown resumes from
            // the same second.
            saveLevelData();

            // Pause timer on PreviewFragment.
            if (currentFragment instanceof PreviewFragment)
                ((PreviewFragment) currentFragment).cancelTimer();
        }
    }

    @Override
    public void onBackPressed() {

        // When back is pressed during a level, save the level progress.
        if (currentFragmentType == FRAGMENT_PREVIEW || currentFragmentType == FRAGMENT_QUESTIONS  || currentFragmentType == FRAGMENT_RESULTS) {
            // Saved before switching to the menu, because showFragment replaces the level
            // fragment.
            saveLevelData();
        }

        // Return back to the main menu, or close the application.
        if (currentFragmentType != FRAGMENT_MENU) {
            showFragment(FRAGMENT_MENU);
        } else {
            if (shouldShowRateUsDialog())
                showRateUsDialog();
            else
                finish();
        }
    }

    /**
     * Loads the specified fragment and adds it to the screen.
     *
     * @param fragmentType  the fragment to be added to the screen.
     */
    public void showFragment(int fragmentType) {

        // Get current fragment type.
        currentFragmentType = fragmentType;

        // Pause timer on PreviewFragment.
        if (currentFragment instanceof PreviewFragment)
            ((PreviewFragment) currentFragment).cancelTimer();

        // A preview timer is cancelled before the replacement, so it cannot finish later and
        // switch to the questions screen. Types 1 to 3 are the in-level screens that onStop and
        // onBackPressed save.
        if (fragmentType == FRAGMENT_MENU) {
            currentFragment = new MenuFragment();
        } else if (fragmentType == FRAGMENT_PREVIEW) {
            currentFragment = new PreviewFragment();
        } else if (fragmentType == FRAGMENT_QUESTIONS) {
            currentFragment = new QuestionPagerFragment();
        } else if (fragmentType == FRAGMENT_RESULTS) {
            currentFragment = new ResultsFragment();
        } else {
            currentFragment = new SettingsFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, currentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Loads saved level data from preferences (coins, remaining time, correct answers etc.).
     */
    public void loadLevelData() {

        String levelData = PreferenceManager.get().getString("level_data", "");
        String qOrder = PreferenceManager.get().getString("questions_order", "");

        // Load current level and coins count for the user.
        currentLevel = PreferenceManager.get().getInt("current_level", 1);
        coinsCount   = PreferenceManager.get().getInt("coins_count", INITIAL_COIN_COUNT);

        // Use default level data.
        if ("".equals(levelData)) {
            // Defaults for a level not yet started: a full 10-second preview, the first question
            // and no correct answers.
            timeLeft        = COUNTDOWN_TIME;
            currentQuestion = 1;
            correctAnswers  = 0;
        }

        // Or read level data from string.
        else {
            // Format is "timeLeft|currentQuestion|correctAnswers", e.g. "7|3|2" means 7 seconds of
            // preview left, question 3, two correct. split() takes a regex, so the pipe is
            // escaped. An unescaped "|" would split between every character.
            String[] levelDetails = levelData.split("\\|");

            timeLeft = Integer.parseInt(levelDetails[0]);
            currentQuestion = Integer.parseInt(levelDetails[1]);
            correctAnswers  = Integer.parseInt(levelDetails[2]);
        }

        // Generate questions order, from saved data or by generating a new order.
        if ("".equals(qOrder)) {

            // currentLevel counts from 1, so level 1 reads index 0. When no order is saved, levels
            // must already be loaded here.
            int count = dataWrapper.getLevels().get(currentLevel - 1).getQuestions().size();

            // Generate questions order list for current level. This has to be done only once, so save it for later.
            questionsOrder = Utils.generateShuffledListOfIds(count);

        } else {

            String[] qStrings = qOrder.split("\\|");
            questionsOrder = new int[qStrings.length];

            for (int i = 0; i < qStrings.length; i++) {
                questionsOrder[i] = Integer.parseInt(qStrings[i]);
            }
        }
    }

    /**
     * Saves current level data - timeLeft, currentQuestion, correctAnswers and coins count.
     */
    public void saveLevelData() {

        // Construct level data string.
        String levelData = timeLeft + "|" + currentQuestion + "|" + correctAnswers;

        // Keys and the pipe format must match loadLevelData. Current level and coins are kept
        // across levels, while level_data holds only the level in progress.
        PreferenceManager.get().putString("level_data", levelData);
        PreferenceManager.get().putInt("current_level", currentLevel);
        PreferenceManager.get().putInt("coins_count", coinsCount);

        // Create a string format of questions order so they can be saved as a single preference item.
        String qOrder = "" + questionsOrder[0];
        // Joined in array order, e.g. {3, 1, 2} becomes "3|1|2". loadLevelData splits it back into
        // the same order.
        for (int i = 1; i < questionsOrder.length; i++) {
            qOrder += "|" + questionsOrder[i];
        }

        PreferenceManager.get().putString("questions_order", qOrder);
    }

    /**
     * Resets app data for next level.
     */
    public void resetForNextLevel() {

        // Increment level.
        currentLevel++;
        // 10 seconds matches the preview cap in PreviewFragment. Any value above 0 sends Start to
        // the preview screen again.
        timeLeft = COUNTDOWN_TIME;
        currentQuestion = 1;
        correctAnswers  = 0;

        // Generate questions order list.
        if (dataWrapper.getLevels().size() > currentLevel - 1) {

            int count = dataWrapper.getLevels().get(currentLevel - 1).getQuestions().size();
            questionsOrder = Utils.generateShuffledListOfIds(count);
        }
    }

    /**
     * Returns true if all levels are completed.
     */
    public boolean allLevelsCompleted() {
        // Levels count from 1, so with 5 levels this is true once currentLevel reaches 6.
        return currentLevel > dataWrapper.getLevels().size();
    }

    /**
     * Increments the total count of correct answers (stored in preferences).
     */
    public void incrementCorrectAnswersCount() {
        // Lifetime total across all levels. It is kept apart from the per-level correctAnswers
        // field.
        int correctCount = PreferenceManager.get().getInt("correct_count", 0);
        PreferenceManager.get().putInt("correct_count", correctCount + 1);
    }

    /**
     * Plays a raw sound on a new MediaPlayer, which releases itself once the sound has played.
     */
    private void playSound(int soundId) {
        MediaPlayer player = MediaPlayer.create(this, soundId);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                finished.release();
            }
        });
        player.start();
    }

    /**
     * Plays button click sound.
     */
    public void playButtonClickSound() {
        // sound_enabled defaults to true when never set. Each call creates a new MediaPlayer.
        if (PreferenceManager.get().getBoolean("sound_enabled", true))
            playSound(R.raw.button_click);
    }

    /**
     * Plays correct answer sound.
     */
    public void playCorrectAnswerSound() {
        if (PreferenceManager.get().getBoolean("sound_enabled", true))
            playSound(R.raw.answer_correct);
    }

    /**
     * Plays incorrect answer sound.
     */
    public void playIncorrectAnswerSound() {
        if (PreferenceManager.get().getBoolean("sound_enabled", true))
            playSound(R.raw.answer_incorrect);
    }

    /**
     * Returns true if RateUs dialog should be shown.
     */
    public boolean shouldShowRateUsDialog() {

        if (PreferenceManager.get().getBoolean("rate_enabled", true)) {

            // Incremented on every call, i.e. each back press on the menu while rating is enabled.
            // The dialog is due only from the sixth call on.
            int launchCount = PreferenceManager.get().getInt("launch_count", 0)+ 1;
            PreferenceManager.get().putInt("launch_count", launchCount);

            // Get the date of first launch (or save date for first time).
            long timeFirstLaunch = PreferenceManager.get().getLong("first_launch", 0);
            // 0 means no first-launch time has been stored yet.
            if (timeFirstLaunch == 0) {
                timeFirstLaunch = System.currentTimeMillis();
                PreferenceManager.get().putLong("first_launch", timeFirstLaunch);
            }

            // Ask user to rate app only after more than 5 launches.
            return timeFirstLaunch + DAYS_UNTIL_PROMPT * MILLIS_IN_A_DAY < System.currentTimeMillis()
                    && launchCount > LAUNCHES_UNTIL_PROMPT;

        } else {
            return false;
        }
    }

    /**
     * Shows the RateApp dialog.
     */
    public void showRateUsDialog() {
        final RateAppDialogFragment dialogFragment = new RateAppDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "RateAppDialogFragment");
    }

    /**
     * Shows the GameOver dialog.
     */
    public void showGameOverDialog() {
        final GameOverDialogFragment dialogFragment = new GameOverDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "GameOverDialogFragment");
    }

    /**
     * Rate Us activity redirects user to Google Play Store page of this game (application).
     */
    public void startRateUsActivity() {

        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * De-serialize JSON into DataWrapper object.
     */
    class LoadJsonAsyncTask extends AsyncTask<String, Void, String> {

        // Loading dialog.
        private ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Show loading dialog to notify user that the data is loading.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getString(R.string.message_loading_data));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Load all game data from JSON on the server.
            String jsonString = Utils.loadJsonFromServer(JSON_URL);

            // Runs off the main thread. An empty string marks a failed download, and dataWrapper
            // then keeps its previous value.
            if (!"".equals(jsonString)) {

                // Parse JSON into the DataWrapper object, for easy data access.
                dataWrapper = new GsonBuilder().create().fromJson(jsonString, DataWrapper.class);
            }

            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground, so parsed data is in place before
            // level data is restored.
            loadLevelData();

            if ("".equals(result)) {
                Toast.makeText(MainActivity.this, R.string.message_error_loading_data, Toast.LENGTH_LONG).show();
            }

            // If menu fragment is shown, update level text.
            if (currentFragment instanceof MenuFragment)
                ((MenuFragment) currentFragment).displayLevel();

            // Dismissed last, so the dialog stays up for the whole load.
            progressDialog.dismiss();
        }
    }
}
