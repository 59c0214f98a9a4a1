/*
 * Shows a title-less how-to-play dialog inflated from dialog_how_to_play and restyles only its
 * title and message: semi-bold for the title and regular for the message, both from FontManager.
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
 * The how to play dialog fragment.
 */
public class HowToPlayDialogFragment extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_how_to_play, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		TextView txtTitle = view.findViewById(R.id.txt_dialog_title);
		TextView txtMessage = view.findViewById(R.id.txt_dialog_message);

		// Fonts come from the FontManager singleton, so initFonts must have run already, or these
		// getters return null.
		txtTitle.setTypeface(FontManager.get().getFontSemiBold());
		txtMessage.setTypeface(FontManager.get().getFontRegular());

		return view;
	}
}
