/*
 * Stand-in for the ad service's InterstitialAd (the ad SDK is not served by Maven Central). It
 * loads nothing; show() only logs that an interstitial was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
		Log.i("InterstitialAd", "shown " + adUnitId);
	}
}
