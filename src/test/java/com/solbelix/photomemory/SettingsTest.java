/*
 * Exercises the settings screen through its options: the sound toggle and its saved flag, the
 * reset dialog, the how-to-play and about dialogs, and the contact and rate-us intents. It also
 * covers back on the menu, which counts launches and, from the sixth launch on, keeps the game
 * open with a rate dialog whose three buttons each close it. Settings dialogs are child fragments
 * of the settings screen, while the rate dialog belongs to the activity.
 */
package com.solbelix.photomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.solbelix.photomemory.fragment.PreviewFragment;
import com.solbelix.photomemory.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings options, their dialogs, and the rate-us prompt on leaving the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GameTestBase {

    private void openSettings() {
        start();
        click(R.id.img_button_settings);
        assertTrue(screen() instanceof SettingsFragment);
    }

    /** Taps an option and returns the dialog it opened under the given tag. */
    private DialogFragment dialog(int option, String tag) {
        click(option);
        // Settings dialogs are added to the settings fragment's child manager, so the activity's
        // manager would not find them.
        DialogFragment dialog = (DialogFragment) screen().getChildFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private String dialogText(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private int soundIcon() {
        TextView option = activity.findViewById(R.id.txt_option_sound);
        // Index 0 is the left compound drawable, which holds the option's icon.
        return shadowOf(option.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void soundOptionSilencesSoundsAndOutlivesRestart() {
        openSettings();
        assertEquals(R.drawable.icon_sound_on, soundIcon());
        // Opening settings was a button tap, so the last recorded sound is the click.
        assertEquals(sound(R.raw.button_click), sounds.get(sounds.size() - 1));

        click(R.id.txt_option_sound);
        assertFalse(preferences().getBoolean("sound_enabled", true));
        assertEquals(R.drawable.icon_sound_off, soundIcon());
        // With sound off, none of the three play methods creates a player, so the recorded count
        // stays the same.
        int played = sounds.size();
        activity.playButtonClickSound();
        activity.playCorrectAnswerSound();
        activity.playIncorrectAnswerSound();
        assertEquals(played, sounds.size());

        // The off flag survives a restart through preferences, and switching it back on makes
        // sounds play again.
        restart();
        click(R.id.img_button_settings);
        assertEquals(R.drawable.icon_sound_off, soundIcon());
        click(R.id.txt_option_sound);
        assertEquals(R.drawable.icon_sound_on, soundIcon());
        activity.playCorrectAnswerSound();
        assertEquals(sound(R.raw.answer_correct), sounds.get(sounds.size() - 1));
    }

    @Test
    public void resetFromLevelTwoStartsLevelOneAgain() {
        // Saved progress on level 2 with coins, correct answers and an order, all of which reset
        // must clear.
        preferences().putInt("current_level", 2);
        preferences().putInt("coins_count", 60);
        preferences().putInt("correct_count", 4);
        preferences().putString("level_data", "0|2|1");
        preferences().putString("questions_order", "3|2|1|0");
        openSettings();

        // Cancel closes the dialog with the level left untouched.
        dialog(R.id.txt_option_reset_game, "ResetGameDialogFragment").getView()
                .findViewById(R.id.txt_button_cancel).performClick();
        assertEquals(2, activity.getCurrentLevel());

        DialogFragment reset = dialog(R.id.txt_option_reset_game, "ResetGameDialogFragment");
        reset.getView().findViewById(R.id.txt_button_reset).performClick();
        // The idle applies the dismissal. Reset then shows its toast, zeroes both counts and
        // leaves a fresh four-id question order in place of the saved one.
        idle(0);
        assertFalse(reset.isAdded());
        assertEquals(activity.getString(R.string.message_game_reset), ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences().getInt("correct_count", -1));
        assertEquals(0, preferences().getInt("coins_count", -1));
        assertEquals(4, activity.getQuestionsOrder().length);

        click(R.id.img_back);
        assertEquals("Level 1", text(R.id.txt_button_level));
        click(R.id.lin_button_start);
        assertTrue(screen() instanceof PreviewFragment);
        assertEquals("Level 1", text(R.id.txt_level));
        assertEquals("0", text(R.id.txt_coins_count));
    }

    @Test
    public void howToPlayAndAboutDialogsShowTheirText() {
        openSettings();
        DialogFragment howToPlay = dialog(R.id.txt_option_how_to_play, "HowToPlayDialogFragment");
        assertEquals(activity.getString(R.string.dialog_title_how_to_play), dialogText(howToPlay, R.id.txt_dialog_title));
        howToPlay.dismiss();

        DialogFragment about = dialog(R.id.txt_option_about, "AboutDialogFragment");
        assertEquals("Version 1.0", dialogText(about, R.id.txt_about_version));
    }

    @Test
    public void contactUsOffersMailChooser() {
        openSettings();
        click(R.id.txt_option_contact_us);
        // Contact starts a chooser that wraps a SENDTO mail intent; the address is the mailto
        // uri's scheme-specific part.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Photo Memory feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsOpensMarketOrElseTheWebPage() {
        openSettings();
        click(R.id.txt_option_rate_us);
        // By default the shadow application starts intents without resolving them, so the market
        // uri goes through.
        assertEquals("market://details?id=com.solbelix.photomemory",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // With no market app, only the browser can take it.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.solbelix.photomemory");
        // A browser entry is registered only for the web uri, so nothing but that uri can be
        // resolved.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market attempt fails and the game falls back to the
        // web uri.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.txt_option_rate_us);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    /** Leaves the menu of a new start with back. */
    private void backOnMenu() {
        start();
        // Lets delayed start-up work run before back is pressed.
        idle(1000);
        activity.onBackPressed();
        idle(0);
    }

    private DialogFragment rateDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateAppDialogFragment");
    }

    @Test
    public void backOnMenuPromptsForRatingAfterFiveLaunches() {
        // The first five launches finish on back with no dialog; on the sixth, back leaves the
        // activity open behind a rate dialog that cannot be cancelled, and the count stands at 6.
        for (int i = 0; i < 5; i++) {
            backOnMenu();
            assertTrue(activity.isFinishing());
            assertNull(rateDialog());
        }
        backOnMenu();
        assertFalse(activity.isFinishing());
        assertFalse(rateDialog().isCancelable());
        assertEquals(6, preferences().getInt("launch_count", 0));
    }

    @Test
    public void eachRateDialogAnswerClosesTheGame() {
        int[] answers = {R.id.txt_button_rate_later, R.id.txt_button_rate_now, R.id.txt_button_rate_never};
        for (int answer : answers) {
            // Each round reseeds the state of the sixth launch in the previous test, so backOnMenu
            // always shows the dialog.
            preferences().putBoolean("rate_enabled", true);
            preferences().putInt("launch_count", 5);
            preferences().putLong("first_launch", 1);
            backOnMenu();
            View button = rateDialog().getView().findViewById(answer);
            button.performClick();
            assertTrue(activity.isFinishing());
            // Later keeps rating on and resets the launch count to 0; now and never turn rating
            // off; only now starts the store intent.
            assertEquals(answer == R.id.txt_button_rate_later, preferences().getBoolean("rate_enabled", true));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(answer == R.id.txt_button_rate_now, started != null);
            assertEquals(answer == R.id.txt_button_rate_later, preferences().getInt("launch_count", 0) == 0);
        }
    }
}
