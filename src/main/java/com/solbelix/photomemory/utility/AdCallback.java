package com.solbelix.photomemory.utility;

/**
 * Callback invoked when an ad is dismissed.
 */
public interface AdCallback {
	/**
	 * Called after an ad has been closed. The implementer decides what happens next.
	 */
	void onAdDismissed();
}
