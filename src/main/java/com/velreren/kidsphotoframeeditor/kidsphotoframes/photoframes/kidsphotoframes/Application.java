package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The manifest's application class. It holds the AdMob interstitial that Splash requests on start
 * and shows before opening HomeMainActivity.
 */
public class Application extends android.app.Application {

    public static final String interstitialIDAdmob = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public InterstitialAd mInterstitialAd;

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interstitialIDAdmob);
    }

    public void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public void displayLoadedAd() {
        mInterstitialAd.show();
    }
}
