package com.appleads;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the interstitial ad network behind GameActivity.appleadsShowMultiAds and the More
 * button, which these machines don't have: each call shows a plain placeholder. Call on the UI
 * thread.
 */
public class AppleAds {

	public static void showMultiAds(Context context) {
		Toast.makeText(context, "Ad stand-in: interstitial", Toast.LENGTH_SHORT).show();
	}

	public static void showMoreGames(Context context) {
		Toast.makeText(context, "Ad stand-in: more games", Toast.LENGTH_SHORT).show();
	}
}
