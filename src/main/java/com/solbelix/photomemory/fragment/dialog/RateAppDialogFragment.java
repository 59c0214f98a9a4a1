/*
 * Presents a rate-the-app prompt with three choices. Each choice writes rating preferences through
 * PreferenceManager and then finishes the hosting MainActivity. Rate now and never both switch
 * rate_enabled off, while later resets launch_count and first_launch. The host must be a
 * MainActivity, since the fragment casts to it and calls its methods.
 */
package com.solbelix.photomemory.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.utility.FontManager;
import com.solbelix.photomemory.utility.PreferenceManager;

/**
 * The rate app dialog fragment.
 */
public class RateAppDialogFragment extends DialogFragment implements OnClickListener {
	/**
	 * Host captured in onCreateView and used later by onClick.
	 */
	private MainActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_rate_app, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside taps cannot close the dialog, so the user has to pick one of
		// the three buttons.
		setCancelable(false);

		activity = (MainActivity) getActivity();

		TextView txtTitle = view.findViewById(R.id.txt_dialog_title);
		TextView txtMessage = view.findViewById(R.id.txt_dialog_message);
		TextView txtButtonRateNow = view.findViewById(R.id.txt_button_rate_now);
		TextView txtButtonRateLater = view.findViewById(R.id.txt_button_rate_later);
		TextView txtButtonRateNever = view.findViewById(R.id.txt_button_rate_never);

		txtTitle.setTypeface(FontManager.get().getFontSemiBold());
		txtMessage.setTypeface(FontManager.get().getFontRegular());
		txtButtonRateNow.setTypeface(FontManager.get().getFontRegular());
		txtButtonRateLater.setTypeface(FontManager.get().getFontRegular());
		txtButtonRateNever.setTypeface(FontManager.get().getFontRegular());

		txtTitle.setText(getString(R.string.dialog_title_rate_app, getString(R.string.app_name)));
		txtMessage.setText(getString(R.string.dialog_message_rate_app, getString(R.string.app_name)));

		txtButtonRateNow.setOnClickListener(this);
		txtButtonRateLater.setOnClickListener(this);
		txtButtonRateNever.setOnClickListener(this);

		txtButtonRateNow.setSoundEffectsEnabled(false);
		txtButtonRateLater.setSoundEffectsEnabled(false);
		txtButtonRateNever.setSoundEffectsEnabled(false);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_button_rate_now:
				PreferenceManager.get().putBoolean("rate_enabled", false);
				activity.startRateUsActivity();
				// Each choice ends by finishing the host activity, not just by dismissing the
				// dialog.
				activity.finish();
				break;
			case R.id.txt_button_rate_never:
				PreferenceManager.get().putBoolean("rate_enabled", false);
				activity.finish();
				break;
			case R.id.txt_button_rate_later:
				// Later restarts the counting: the launch count returns to zero and the
				// first-launch time becomes now, so whatever reads these keys counts again from
				// this moment.
				PreferenceManager.get().putInt("launch_count", 0);
				PreferenceManager.get().putLong("first_launch", System.currentTimeMillis());
				activity.finish();
				break;
			default:
				break;
		}
	}
}
