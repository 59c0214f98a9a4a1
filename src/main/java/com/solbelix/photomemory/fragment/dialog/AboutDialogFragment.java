/*
 * Builds a title-less about dialog from the dialog_about layout, applies the shared FontManager
 * typefaces to each text view, and fills in the version line from Utils.getAppVersion. When no
 * version name comes back, the version row is hidden instead of being shown empty.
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
import com.solbelix.photomemory.utility.Utils;

/**
 * The about dialog fragment.
 */
public class AboutDialogFragment extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_about, container, false);
		// Removes the dialog window's own title bar, because the layout supplies its own title
		// text view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		((TextView) view.findViewById(R.id.txt_about_title)).setTypeface(FontManager.get().getFontBold());
		((TextView) view.findViewById(R.id.txt_about_dev_label)).setTypeface(FontManager.get().getFontRegular());
		((TextView) view.findViewById(R.id.txt_about_dev_name)).setTypeface(FontManager.get().getFontRegular());
		((TextView) view.findViewById(R.id.txt_about_disclaimer)).setTypeface(FontManager.get().getFontRegular());

		TextView txtAboutVersion = view.findViewById(R.id.txt_about_version);
		txtAboutVersion.setTypeface(FontManager.get().getFontRegular());
		String versionName = Utils.getAppVersion(getActivity());
		// An empty string from Utils.getAppVersion hides the row with GONE, which also frees its
		// layout space. Otherwise the name is inserted into the about_version format string.
		if ("".equals(versionName)) {
			txtAboutVersion.setVisibility(View.GONE);
		} else {
			txtAboutVersion.setText(getString(R.string.about_version, versionName));
		}

		return view;
	}
}
