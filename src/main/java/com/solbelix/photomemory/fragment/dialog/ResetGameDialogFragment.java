/*
 * Confirms and performs a full game reset from a two-button dialog hosted by MainActivity. Reset
 * writes the starting level, timer, question, score and coin values into the activity and saves
 * them. It then clears the stored correct count and question order, reloads the level data and
 * closes. Cancel only closes. Both buttons play the activity's click sound themselves, because the
 * views' default click sounds are turned off.
 */
package com.solbelix.photomemory.fragment.dialog;

import static com.solbelix.photomemory.utility.Constants.COUNTDOWN_TIME;
import static com.solbelix.photomemory.utility.Constants.INITIAL_COIN_COUNT;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.utility.FontManager;
import com.solbelix.photomemory.utility.PreferenceManager;

/**
 * The reset game dialog fragment.
 */
public class ResetGameDialogFragment extends DialogFragment implements OnClickListener {
	/**
	 * Set in onCreateView; onClick and resetGame both depend on it.
	 */
	private MainActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_reset, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		activity = (MainActivity) getActivity();

		TextView txtTitle = view.findViewById(R.id.txt_dialog_title);
		TextView txtMessage = view.findViewById(R.id.txt_dialog_message);
		TextView txtButtonReset = view.findViewById(R.id.txt_button_reset);
		TextView txtButtonCancel = view.findViewById(R.id.txt_button_cancel);

		txtTitle.setTypeface(FontManager.get().getFontSemiBold());
		txtMessage.setTypeface(FontManager.get().getFontRegular());
		txtButtonReset.setTypeface(FontManager.get().getFontRegular());
		txtButtonCancel.setTypeface(FontManager.get().getFontRegular());

		txtButtonReset.setOnClickListener(this);
		txtButtonCancel.setOnClickListener(this);

		txtButtonReset.setSoundEffectsEnabled(false);
		txtButtonCancel.setSoundEffectsEnabled(false);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_button_reset:
				activity.playButtonClickSound();
				resetGame();
				break;
			case R.id.txt_button_cancel:
				activity.playButtonClickSound();
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Reset all game progress, clear the stored question order and reload the level data.
	 */
	private void resetGame() {
		activity.setCurrentLevel(1);
		activity.setTimeLeft(COUNTDOWN_TIME);
		activity.setCurrentQuestion(1);
		activity.setCorrectAnswers(0);
		activity.setCoinsCount(INITIAL_COIN_COUNT);

		// Saving happens after all five setters, so the stored level data holds only starting
		// values and never a mix with old progress.
		activity.saveLevelData();

		PreferenceManager.get().putInt("correct_count", 0);
		// Clears the saved question order by writing an empty string over it.
		PreferenceManager.get().putString("questions_order", "");

		Toast.makeText(activity, R.string.message_game_reset, Toast.LENGTH_LONG).show();

		// Reloading runs after the preferences are cleared. Dismiss comes last, so the dialog
		// stays attached while the activity is updated.
		activity.loadLevelData();
		dismiss();
	}
}
