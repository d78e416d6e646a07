/*
 * Loads a banner into the activity's layout, and keeps one interstitial ad object that
 * loadInterstitial creates and requests and that showInterstitial displays.
 */
package com.elbevex.osmenu.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elbevex.osmenu.R;

public final class AdManager {
	private Activity activity;
	
	public AdManager(Activity activity) {
		this.activity = activity;
	}
	
	public void loadBanner() {
		// The activity's content view must already contain R.id.adView.
		AdView adView = (AdView) activity.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.build();
	    adView.loadAd(adRequest);
	}
	
	private InterstitialAd interstitialAd;
	public void showInterstitial() {
		// loadInterstitial must run first, and an ad that has not finished loading is not shown.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	public void loadInterstitial() {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

		AdRequest adRequest = new AdRequest.Builder()
			.build();
		interstitialAd.loadAd(adRequest);
	}
}
