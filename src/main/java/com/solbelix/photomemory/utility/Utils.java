/*
 * Gathers static helpers: reading JSON text from an asset or a URL through one shared stream
 * reader, checking connectivity, shuffling question ids and reading the version name. Read
 * failures are caught and turned into an empty string rather than an exception, so callers must
 * treat an empty result as having no data.
 */
package com.solbelix.photomemory.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Helper methods for loading data, checking the network and the application version.
 */
public class Utils {

	/**
	 * Returns the text of an asset file, or an empty string when it can't be read.
	 */
	public static String loadJsonFromAssets(Context context, String fileName) {
		try {
			return readAll(context.getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the body at the given address, or an empty string when the download fails. Must run
	 * off the main thread.
	 */
	public static String loadJsonFromServer(String url) {
		try {
			return readAll(new URL(url).openStream());
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks and decodes as UTF-8 only once at the end,
	 * so a multibyte character split across two chunks stays intact; the finally block closes the
	 * stream even when a read throws.
	 */
	private static String readAll(InputStream inputStream) throws IOException {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
			}
			return outputStream.toString("UTF-8");
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Returns true if the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// has to come before isConnected.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Returns the ids 0 to count - 1 in random order, e.g. {2, 0, 1} for 3.
	 */
	public static int[] generateShuffledListOfIds(int count) {
		int[] ids = new int[count];
		Random random = new Random();

		// Fisher-Yates: each id lands in a random slot at or below its own index.
		for (int i = 0; i < count; i++) {
			// Inside-out shuffle on an array that starts all zero: slot i takes what was at j,
			// then i goes to j. With count 3 and draws 0, 0, 1 it goes {0,0,0}, {1,0,0}, {1,2,0}.
			// Count 0 gives an empty array and a negative count throws.
			int j = random.nextInt(i + 1);
			ids[i] = ids[j];
			ids[j] = i;
		}

		return ids;
	}

	/**
	 * Returns the version name of this application, or an empty string when it is unknown.
	 */
	public static String getAppVersion(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none, so null maps to the empty string,
			// the same as a missing package.
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
