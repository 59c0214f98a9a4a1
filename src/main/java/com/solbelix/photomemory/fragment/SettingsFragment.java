/*
 * Settings screen with options for sound, game reset, how to play, about, contact and rating.
 * Every click goes through onClick, which plays the game's click sound and then runs one action.
 * The sound option flips the stored "sound_enabled" flag and swaps its icon. Three options open
 * dialog fragments on the child fragment manager, contact starts an email app chooser, and rating
 * is left to the activity. The flag is read with the same key and the default true both in
 * onCreateView and in toggleSoundEnabled, so the icon matches the stored value even before
 * anything is saved.
 */
package com.solbelix.photomemory.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelix.photomemory.R;
import com.solbelix.photomemory.activity.MainActivity;
import com.solbelix.photomemory.fragment.dialog.AboutDialogFragment;
import com.solbelix.photomemory.fragment.dialog.HowToPlayDialogFragment;
import com.solbelix.photomemory.fragment.dialog.ResetGameDialogFragment;
import com.solbelix.photomemory.utility.FontManager;
import com.solbelix.photomemory.utility.PreferenceManager;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    // Variables
    private MainActivity activity;
    // Widgets
    private TextView txtOptionSound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The cast assumes the host is MainActivity; every click handler uses it for the sound and
        // navigation calls.
        activity = (MainActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar_wrapper);

        // Widget declaration
        ImageView imgBack = toolbar.findViewById(R.id.img_back);
        // Only the sound option is kept as a field, because toggleSoundEnabled changes its icon
        // after the view is built; the other options are locals.
        txtOptionSound = view.findViewById(R.id.txt_option_sound);
        TextView txtOptionResetGame = view.findViewById(R.id.txt_option_reset_game);
        TextView txtOptionHowToPlay = view.findViewById(R.id.txt_option_how_to_play);
        TextView txtOptionAbout = view.findViewById(R.id.txt_option_about);
        TextView txtOptionContactUs = view.findViewById(R.id.txt_option_contact_us);
        TextView txtOptionRateUs = view.findViewById(R.id.txt_option_rate_us);

        // Set fonts
        ((TextView) toolbar.findViewById(R.id.txt_title)).setTypeface(FontManager.get().getFontBold());
        txtOptionSound.setTypeface(FontManager.get().getFontBold());
        txtOptionResetGame.setTypeface(FontManager.get().getFontBold());
        txtOptionHowToPlay.setTypeface(FontManager.get().getFontBold());
        txtOptionAbout.setTypeface(FontManager.get().getFontBold());
        txtOptionContactUs.setTypeface(FontManager.get().getFontBold());
        txtOptionRateUs.setTypeface(FontManager.get().getFontBold());

        // Set listeners
        imgBack.setOnClickListener(this);
        txtOptionSound.setOnClickListener(this);
        txtOptionResetGame.setOnClickListener(this);
        txtOptionHowToPlay.setOnClickListener(this);
        txtOptionAbout.setOnClickListener(this);
        txtOptionContactUs.setOnClickListener(this);
        txtOptionRateUs.setOnClickListener(this);

        // Platform click sounds are turned off for all seven clickable views because onClick plays
        // the game's own sound for each.
        imgBack.setSoundEffectsEnabled(false);
        txtOptionSound.setSoundEffectsEnabled(false);
        txtOptionResetGame.setSoundEffectsEnabled(false);
        txtOptionHowToPlay.setSoundEffectsEnabled(false);
        txtOptionAbout.setSoundEffectsEnabled(false);
        txtOptionContactUs.setSoundEffectsEnabled(false);
        txtOptionRateUs.setSoundEffectsEnabled(false);

        // Change sound icon
        boolean soundEnabled = PreferenceManager.get().getBoolean(
                "sound_enabled", true);
        // Puts the icon on the left side only; the zeros mean no drawable on the top, right or
        // bottom. When nothing is stored the default true applies, so the on icon is shown.
        txtOptionSound.setCompoundDrawablesWithIntrinsicBounds(soundEnabled ?
                R.drawable.icon_sound_on : R.drawable.icon_sound_off, 0, 0, 0);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_option_sound:
                // Each case plays the click sound first and then runs its action.
                activity.playButtonClickSound();
                toggleSoundEnabled();
                break;
            case R.id.txt_option_reset_game:
                activity.playButtonClickSound();
                resetGame();
                break;
            case R.id.txt_option_how_to_play:
                activity.playButtonClickSound();
                showHowToPlayDialog();
                break;
            case R.id.txt_option_about:
                activity.playButtonClickSound();
                showAboutDialog();
                break;
            case R.id.txt_option_contact_us:
                activity.playButtonClickSound();
                showContactUsDialog();
                break;
            case R.id.txt_option_rate_us:
                activity.playButtonClickSound();
                activity.startRateUsActivity();
                break;
            // ToolBar
            case R.id.img_back:
                activity.playButtonClickSound();
                activity.onBackPressed();
                break;
        }
    }

    private void toggleSoundEnabled() {
        // With nothing stored, true is read, false is written and the off icon is set; a second
        // tap reads false, writes true and shows the on icon again.
        boolean soundEnabled = PreferenceManager.get().getBoolean(
                "sound_enabled", true);
        // Reverse and save the current sound enabling value to Preference
        PreferenceManager.get().putBoolean("sound_enabled", !soundEnabled);
        // Change sound icon
        txtOptionSound.setCompoundDrawablesWithIntrinsicBounds(!soundEnabled ?
                R.drawable.icon_sound_on : R.drawable.icon_sound_off, 0, 0, 0);

    }

    private void resetGame() {
        // A new dialog instance is created on each tap; the reset itself is not performed in this
        // class.
        ResetGameDialogFragment resetGameFragment = new ResetGameDialogFragment();
        // The dialog is shown on the child fragment manager, so it belongs to this fragment rather
        // than to the activity.
        resetGameFragment.show(getChildFragmentManager(), "ResetGameDialogFragment");
    }

    public void showHowToPlayDialog() {
        HowToPlayDialogFragment howToPlayFragment = new HowToPlayDialogFragment();
        howToPlayFragment.show(getChildFragmentManager(), "HowToPlayDialogFragment");
    }

    public void showAboutDialog() {
        AboutDialogFragment aboutDialogFragment = new AboutDialogFragment();
        aboutDialogFragment.show(getChildFragmentManager(), "AboutDialogFragment");
    }

    public void showContactUsDialog() {
        // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle mailto
        // links; the address comes from a string resource.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.contact_mail), null));
        // The subject resource is a format string that gets the app name filled in.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_subject,
                getString(R.string.app_name)));

        // The chooser is shown with a title from resources.
        startActivity(Intent.createChooser(emailIntent,
                getString(R.string.dialog_title_mail_client)));
    }
}
