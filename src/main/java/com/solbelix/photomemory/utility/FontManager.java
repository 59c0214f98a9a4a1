/*
 * A lazily created singleton holds five Open Sans typefaces loaded from the app's assets and hands
 * them out through getters. initFonts must be called with a Context before any getter is used,
 * because each field stays null until then.
 */
package com.solbelix.photomemory.utility;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Helper class for managing fonts.
 */
public class FontManager {
	private static FontManager instance;

	private Typeface fontLight;
	private Typeface fontRegular;
	private Typeface fontSemiBold;
	private Typeface fontBold;
	private Typeface fontExtraBold;

	private FontManager() {
	}

	public Typeface getFontLight() {
		return fontLight;
	}

	public Typeface getFontRegular() {
		return fontRegular;
	}

	public Typeface getFontSemiBold() {
		return fontSemiBold;
	}

	public Typeface getFontBold() {
		return fontBold;
	}

	public Typeface getFontExtraBold() {
		return fontExtraBold;
	}

	public static FontManager get() {
		if (instance == null) {
			instance = new FontManager();
		}

		return instance;
	}

	/**
	 * Each call reloads all five typefaces from the assets folder and replaces any earlier ones. A
	 * missing file makes createFromAsset throw.
	 */
	public void initFonts(Context context) {
		fontLight = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
		fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		fontSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-SemiBold.ttf");
		fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
		fontExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-ExtraBold.ttf");
	}
}
