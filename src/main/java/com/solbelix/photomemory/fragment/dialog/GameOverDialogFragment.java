/*
 * Inflates the game-over layout as the dialog's content, drops the window title and sets the
 * semibold and regular fonts on the title and message texts.
 */
package com.solbelix.photomemory.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.utility.FontManager;

/**
 * The game over dialog fragment, shown once all levels are completed.
 */
public class GameOverDialogFragment extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature is requested here in onCreateView because a window feature must be
		// requested before the window's content is set; requesting it later throws.
		View view = inflater.inflate(R.layout.dialog_game_over, container, false);
		// Removes the default dialog title bar, so only the layout's own title shows.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		((TextView) view.findViewById(R.id.txt_dialog_title)).setTypeface(FontManager.get().getFontSemiBold());
		((TextView) view.findViewById(R.id.txt_dialog_message)).setTypeface(FontManager.get().getFontRegular());

		return view;
	}
}
