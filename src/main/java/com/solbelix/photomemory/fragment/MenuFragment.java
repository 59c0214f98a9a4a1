/*
 * Runs the menu screen, which starts or resumes a level, opens settings and labels the current
 * level. It keeps no game state of its own and reads everything from MainActivity each time:
 * whether data is loaded, whether all levels are done, the preview time left and the level number.
 * MainActivity also calls displayLevel once remote JSON finishes loading, so the label can appear
 * after the view is built.
 */
package com.solbelix.photomemory.fragment;

import static com.solbelix.photomemory.utility.Constants.FRAGMENT_PREVIEW;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_QUESTIONS;
import static com.solbelix.photomemory.utility.Constants.FRAGMENT_SETTINGS;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.utility.FontManager;

public class MenuFragment extends Fragment implements View.OnClickListener {

    // Main activity.
    private MainActivity activity;

    // UI components.
    private TextView txtButtonLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Assumes the host is MainActivity; onClick and displayLevel use this field, so both
        // depend on onCreateView having run.
        activity = (MainActivity) getActivity();

        // Get references to UI components.
        LinearLayout linButtonStart = view.findViewById(R.id.lin_button_start);
        ImageView imgButtonSettings = view.findViewById(R.id.img_button_settings);
        txtButtonLevel              = view.findViewById(R.id.txt_button_level);
        TextView txtButtonStart     = view.findViewById(R.id.txt_button_start);
        TextView txtSubtitle        = view.findViewById(R.id.txt_subtitle);

        // Set typefaces for all text view items.
        txtButtonLevel.setTypeface(FontManager.get().getFontRegular());
        txtButtonStart.setTypeface(FontManager.get().getFontExtraBold());
        txtSubtitle.setTypeface(FontManager.get().getFontSemiBold());

        // Register buttons to relevant listeners.
        linButtonStart.setOnClickListener(this);
        imgButtonSettings.setOnClickListener(this);

        // Disable sound effects on button elements.
        linButtonStart.setSoundEffectsEnabled(false);
        // With system click sounds off, playButtonClickSound is the only click sound, and it
        // checks the sound_enabled preference.
        imgButtonSettings.setSoundEffectsEnabled(false);

        displayLevel();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Start the game (preview or questions fragment).
            case R.id.lin_button_start:

                // Play button click sound.
                activity.playButtonClickSound();

                // False when the remote JSON is still loading or failed, since dataWrapper stays
                // null in both cases.
                if (!activity.isDataLoaded()) {
                    Toast.makeText(activity, R.string.message_error_loading_data, Toast.LENGTH_LONG).show();
                } else if (activity.allLevelsCompleted()) {
                    activity.showGameOverDialog();
                } else {
                    // A positive timeLeft means the preview was not finished, so resuming with 7
                    // seconds left returns to the preview, while 0, set when the countdown ends,
                    // goes straight to the questions.
                    if (activity.getTimeLeft() > 0)
                        activity.showFragment(FRAGMENT_PREVIEW);
                    else
                        activity.showFragment(FRAGMENT_QUESTIONS);
                }
                break;

            // Jump to the settings fragment.
            case R.id.img_button_settings:

                // Play button click sound.
                activity.playButtonClickSound();

                activity.showFragment(FRAGMENT_SETTINGS);
                break;
        }
    }

    /**
     * Only makes the label visible and never hides it, so with no data or all levels done the
     * label keeps its layout visibility.
     */
    public void displayLevel() {
        if (activity.isDataLoaded() && !activity.allLevelsCompleted()) {
            txtButtonLevel.setVisibility(View.VISIBLE);
            txtButtonLevel.setText(getString(R.string.button_level) + " " + activity.getCurrentLevel());
        }
    }
}
