package com.solbelix.photomemory.fragment;

import static com.solbelix.photomemory.utility.Constants.COUNTDOWN_TIME;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_QUESTIONS;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.model.Level;
import com.solbelix.photomemory.utility.FontManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows the level photo with a countdown of at most 10 seconds, then switches to the questions.
 */
public class PreviewFragment extends Fragment implements View.OnClickListener {

    // Main activity.
    private MainActivity activity;

    // Timer object.
    private CountDownTimer timer;

    // UI components.
    private TextView txtLevel;
    private TextView txtCoinsCount;
    private TextView txtCounter;
    private ImageView imgPicture;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preview, container, false);

        activity = (MainActivity) getActivity();

        // Get references to UI components.
        Toolbar toolbar = view.findViewById(R.id.toolbar_wrapper);
        ImageView imgBack    = toolbar.findViewById(R.id.img_back);
        txtLevel      = toolbar.findViewById(R.id.txt_level);
        txtCoinsCount = toolbar.findViewById(R.id.txt_coins_count);
        txtCounter    = view.findViewById(R.id.txt_countdown);
        TextView txtStudyPhoto = view.findViewById(R.id.txt_study_photo);
        imgPicture            = view.findViewById(R.id.img_picture);

        // Set typefaces for all text view items.
        txtLevel.setTypeface(FontManager.get().getFontBold());
        txtCoinsCount.setTypeface(FontManager.get().getFontBold());
        txtCounter.setTypeface(FontManager.get().getFontExtraBold());
        txtStudyPhoto.setTypeface(FontManager.get().getFontSemiBold());

        // Register buttons to relevant listeners.
        imgBack.setOnClickListener(this);

        // Disable sound effects on button elements.
        imgBack.setSoundEffectsEnabled(false);

        initUI();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Return back (to the menu).
            case R.id.img_back:

                // Play button click sound.
                activity.playButtonClickSound();

                // Goes through the activity, so level progress is saved as with the hardware back
                // key.
                activity.onBackPressed();
                break;
        }
    }

    /**
     * Initialize UI for PreviewFragment.
     */
    public void initUI() {

        int currentLevel = activity.getCurrentLevel();
        // Levels are numbered from 1 but stored from index 0.
        Level level = activity.getLevel(currentLevel - 1);

        txtLevel.setText(getString(R.string.button_level) + " " + currentLevel);
        txtCoinsCount.setText("" + activity.getCoinsCount());

        // Load image into the imageview (and start countdown when loading finishes).
        Picasso.with(activity).load(activity.getBaseUrl() + level.getPhoto()).into(imgPicture, new Callback() {

            @Override
            public void onSuccess() {
                // The countdown starts only once the photo is shown, so loading does not eat study
                // time. On error no countdown starts.
                startCountDown(activity.getTimeLeft());
            }

            @Override
            public void onError() {
                Toast.makeText(activity, R.string.message_error_loading_image, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts the CountDownTimer for remaining preview seconds.
     *
     * @param seconds   the number of seconds before user goes to QuestionsFragment
     */
    public void startCountDown(final int seconds) {

        // Never more than 10 seconds, e.g. a saved timeLeft of 7 gives a 7000 ms countdown.
        final int previewTime = Math.min(seconds, COUNTDOWN_TIME);

        timer = new CountDownTimer(previewTime * 1000, 500) {
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 9400 ms shows 10, 8999 ms shows
                // 9. Ticks come every 500 ms, so each second is shown.
                long timeLeft = (millisUntilFinished / 1000) + 1;
                txtCounter.setText("" + timeLeft);

                // Update time left for level.
                activity.setTimeLeft((int) timeLeft);
                // Saved on every tick, so a stop resumes the preview near the same second.
                activity.saveLevelData();
            }

            public void onFinish() {

                // Switch to the questions fragment.
                try {
                    // timeLeft is set to 0 first, so the next Start goes straight to the questions
                    // even if the switch fails. commit() throws IllegalStateException once the
                    // activity has saved its state.
                    activity.setTimeLeft(0);
                    activity.showFragment(FRAGMENT_QUESTIONS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        timer.start();
    }

    /**
     * Stops the timer (but remaining time is saved), and a photo load still running, so that its
     * callback starts no countdown after the preview is left or stopped.
     */
    public void cancelTimer() {
        // imgPicture stays null until the view is created, timer until the photo has loaded.
        if (imgPicture != null)
            Picasso.with(activity).cancelRequest(imgPicture);
        if (timer != null)
            timer.cancel();
    }

    /**
     * Resumes the timer (starts time with time left).
     */
    public void resumeTimer() {
        // Loads the photo again (from memory once it has loaded), whose callback starts a new
        // timer from the last saved second. The cancelled timer is not reused.
        initUI();
    }
}
