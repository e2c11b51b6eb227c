/*
 * Shows a grid of frame thumbnails with a banner ad and a share menu, and opens the photo screen
 * for the frame the user picks. onCreate first initializes Google Mobile Ads, starts loading the
 * Facebook interstitial, then loads the banner and wires the tiles, each step inside its own try.
 * The interstitial can appear twice: once when it finishes loading, and again on a tile click if
 * it reports loaded then. onDestroy releases that interstitial before the activity goes.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Frame picker grid. The activity is the listener for its own Facebook interstitial, and each of
 * the tiles image1..image11 opens MainActivity with that tile's position.
 */
public class ThemeActivity extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Each tile is looked up in onCreate. A wired tile passes its zero-based index to gotoPhoto,
     * so themeImage1 gives 0 and themeImage11 gives 10.
     */
    ImageView themeImage1, themeImage2, themeImage3, themeImage4, themeImage5, themeImage6,themeImage7,themeImage8,themeImage9,themeImage10,themeImage11,themeImage12,themeImage13,themeImage14,themeImage15,themeImage16,themeImage17,themeImage18;
    Bundle bundle;
    String appid = "123";
    private ShareActionProvider mShareActionProvider;
    InterstitialAd interstitial;
    InterstitialAd mInterstitialAd;
    AdView adView;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;

    public static final String interstitialIDFB = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Creates the interstitial on the application context and starts an asynchronous load. Results
     * come back through this activity's listener methods. onCreate is the only caller, so there is
     * one instance per activity.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), interstitialIDFB);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that never reached loadInterstitialAdFB. destroy runs
        // before super.onDestroy.
        if (interstitialAd_fb != null) {
            interstitialAd_fb.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onAdLoaded(Ad ad) {

        try {
            // Shows the ad as soon as it loads, without waiting for a click. Any exception from
            // show is swallowed.
            interstitialAd_fb.show();
        } catch (Exception e) {

        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Load errors are ignored. Tile clicks still open the photo screen, because they show the ad
     * only when isAdLoaded is true.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    /**
     * Nothing reloads after a dismissal. Later clicks ask the same instance.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme);


        // Initialization comes before the banner request below, and appid is passed as it is.
        MobileAds.initialize(getApplicationContext(), appid);
        loadInterstitialAdFB();
        // The lookup and the load share one try. If the layout has no R.id.adView, findViewById
        // returns null, and the load call only prints a trace.
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // findViewById returns null for a missing id rather than throwing. This try only ends
        // early on a failed cast, and any view not reached stays null.
        try {
            themeImage1 = (ImageView) findViewById(R.id.image1);
            themeImage2 = (ImageView) findViewById(R.id.image2);
            themeImage3 = (ImageView) findViewById(R.id.image3);
            themeImage4 = (ImageView) findViewById(R.id.image4);
            themeImage5 = (ImageView) findViewById(R.id.image5);
            themeImage6 = (ImageView) findViewById(R.id.image6);
            themeImage7 = (ImageView) findViewById(R.id.image7);
            themeImage8 = (ImageView) findViewById(R.id.image8);
            themeImage9 = (ImageView) findViewById(R.id.image9);
            themeImage10 = (ImageView) findViewById(R.id.image10);
            themeImage11 = (ImageView) findViewById(R.id.image11);
            themeImage12 = (ImageView) findViewById(R.id.image12);
            themeImage13 = (ImageView) findViewById(R.id.image13);
            themeImage14 = (ImageView) findViewById(R.id.image14);
            themeImage15 = (ImageView) findViewById(R.id.image15);
            themeImage16 = (ImageView) findViewById(R.id.image16);
            themeImage17 = (ImageView) findViewById(R.id.image17);
            themeImage18 = (ImageView) findViewById(R.id.image18);

        } catch (Exception e) {
        }

        // All listeners share one try. A null tile throws at its setOnClickListener and skips
        // every listener after it.
        try {
            themeImage1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The photo screen is requested first, and the interstitial, if one is loaded,
                    // shows in the same click.
                    gotoPhoto(0);
                    // interstitialAd_fb is non-null here, because loadInterstitialAdFB ran earlier
                    // in onCreate.
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();

                }
            });

            // The other tiles repeat this pattern, each passing an index one less than its number.
            themeImage2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    gotoPhoto(1);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(2);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(3);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(4);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(5);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(6);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage8.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    gotoPhoto(7);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage9.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(8);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage10.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(9);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

            themeImage11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    gotoPhoto(10);
                    if (interstitialAd_fb.isAdLoaded())
                        interstitialAd_fb.show();
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Inflates menushare and sets the share intent once, when the menu is created. Returning true
     * makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menushare, menu);
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        mShareActionProvider.setShareIntent(getDefaultIntent());

        return true;
    }

    private Intent getDefaultIntent() {
        // A plain-text ACTION_SEND with a subject and a message. Receivers are chosen by the share
        // provider.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Kids Photo Frames App");

        intent.putExtra(Intent.EXTRA_TEXT, "Please Download Kids Photo Frames App from Google Play: ");
        return intent;
    }

    /**
     * The application context only names the target component. startActivity is this activity's
     * own method, so the launch runs in the current task.
     */
    public void gotoPhoto(int position)
    {

        Intent it = new Intent(getApplicationContext(),MainActivity.class);
        bundle = new Bundle();
        // MainActivity must read the same "pos" key. Values sent from here run from 0 to 10.
        bundle.putInt("pos", position);
        it.putExtras(bundle);
        startActivity(it);
    }
}
