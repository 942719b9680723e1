/*
 * Stand-in for the AdBuddiz ad SDK, which can't be had here. It holds only what the game calls
 * and shows no ads: caching, starting and showing do nothing, so the game's code runs as it would
 * with no ad to show.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
	private static final AdBuddiz INSTANCE = new AdBuddiz();

	private AdBuddiz() {
	}

	public static AdBuddiz getInstance() {
		return INSTANCE;
	}

	public void cacheAds(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void showAd() {
	}
}
