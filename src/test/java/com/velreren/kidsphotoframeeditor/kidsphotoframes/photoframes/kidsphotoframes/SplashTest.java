/*
 * Drives Splash through its branches: first run or returning user (the "isFirst" flag in the
 * "moreapps" preferences), permissions granted or denied, network up or down, and the policy
 * dialogs. Each test sets the flag and the granted permissions before the activity is built. It
 * then advances the main looper's clock to see whether, when and how often HomeMainActivity is
 * started. Four seconds of looper time is the wait these tests allow for Splash's delayed step.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The order matters because answer compares the requested array with this one element by
     * element.
     */
    private static final String[] BOTH = {WRITE_EXTERNAL_STORAGE, CAMERA};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the same private preferences file that Splash reads, so writing "isFirst" here
     * decides which branch the new activity takes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("moreapps", Context.MODE_PRIVATE);

    private Splash start(boolean first, String... granted) {
        return launch(first, granted).get();
    }

    private ActivityController<Splash> launch(boolean first, String... granted) {
        // commit rather than apply, so the value is stored before setup runs onCreate.
        prefs.edit().putBoolean("isFirst", first).commit();
        // With nothing granted, Splash has to ask for both permissions, which answer then handles;
        // with BOTH it has nothing to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(Splash.class).setup();
    }

    /** Runs what is due now, such as a dialog's click, then lets the given time pass. */
    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void answer(Splash splash, int... results) {
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(BOTH, request.requestedPermissions);
        // Takes that intent off the queue so that later checks of started activities see only what
        // Splash itself starts.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        // Feeds the results straight into the callback, in the same order as BOTH.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Asserts that HomeMainActivity, and nothing else, was started since the last look. */
    private static void assertHomeOpenedOnce(Splash splash) {
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second started activity here would mean the home screen was opened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAsksForPermissionsAndGoesHomeOnlyFromLetsgo() {
        Splash splash = start(true);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());
        answer(splash, PERMISSION_GRANTED, PERMISSION_GRANTED);
        // Even with both permissions granted, a first run waits for the letsgo tap: four seconds
        // pass and nothing is started.
        waitFor(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.letsgo).performClick();
        // The tap clears the first-run flag, so the next launch takes the returning-user branch.
        assertFalse(prefs.getBoolean("isFirst", true));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading....", shadowOf(loading).getMessage().toString());
        // Waiting 3999 ms and then 1 ms pins the delay to exactly 4000 ms: Splash is not finishing
        // one millisecond before, and at the mark the loading dialog is gone and home is open.
        waitFor(3999);
        assertFalse(splash.isFinishing());
        waitFor(1);
        assertFalse(loading.isShowing());
        assertHomeOpenedOnce(splash);
    }

    @Test
    public void returningUserWithPermissionsGoesHomeOnceWithoutATap() {
        Splash splash = start(false, BOTH);
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.privacy).getVisibility());
        // Null means no permission request was made, since both permissions were granted
        // beforehand.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        waitFor(4000);
        assertHomeOpenedOnce(splash);
    }

    @Test
    public void leavingDuringTheDelayOpensNoHomeScreen() {
        ActivityController<Splash> splash = launch(false, BOTH);
        waitFor(2000);
        // Destroys Splash halfway through the delay; the remaining two seconds must then pass
        // without the home screen being started.
        splash.pause().stop().destroy();
        waitFor(2000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void interstitialIsShownOnlineAndSkippedOffline() {
        Splash online = start(false, BOTH);
        // The same Application object serves both Splash instances, so the offline check reads the
        // ad that the second Splash requested.
        Application application = (Application) online.getApplication();
        waitFor(4000);
        // Online, the test expects the ad requested at start to have been shown by now, which uses
        // it up.
        assertFalse(application.isAdLoaded());
        assertHomeOpenedOnce(online);

        // Marks the mobile network disconnected. Splash still requests an ad but must not show it,
        // so the ad stays loaded while home still opens exactly once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Splash offline = start(false, BOTH);
        waitFor(4000);
        assertTrue(application.isAdLoaded());
        assertHomeOpenedOnce(offline);
    }

    @Test
    public void termsAndPrivacyShowThePolicyPageWithClose() {
        Splash splash = start(true);
        int[] links = {R.id.terms_and_conditions, R.id.privacy};
        String[] titles = {"Terms and Conditions", "Privacy Policy"};
        // Each link must open an AppCompat dialog with its own title and a WebView that loads the
        // same policy page; the neutral button closes it.
        for (int i = 0; i < links.length; i++) {
            splash.findViewById(links[i]).performClick();
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
            assertEquals("https://photoframes.example/2017/11/privacy-policy.html",
                    shadowOf((WebView) custom.getChildAt(0)).getLastLoadedUrl());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // Runs any queued work so the close has taken effect before isShowing is read.
            waitFor(0);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void denialShowsDialogWhoseOkSendsOnlyReturningUsersOn() {
        // The same denial runs for a first run and for a returning user: after OK, only the
        // returning user is sent home, while a first run still waits for letsgo.
        for (boolean first : new boolean[]{true, false}) {
            Splash splash = start(first);
            answer(splash, PERMISSION_DENIED, PERMISSION_DENIED);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sorry, Permissions Denied.", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitFor(4000);
            if (first) {
                assertNull(shadowOf(splash).getNextStartedActivity());
            } else {
                assertHomeOpenedOnce(splash);
            }
        }
    }

    @Test
    public void secondAskCountsTheAskedPermissionsNotTheRationaleList() {
        // Flags both permissions as needing a rationale. A denial must still bring up the same
        // denied dialog, and nothing opens while its OK is left unpressed.
        for (String permission : BOTH) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Splash splash = start(false);
        answer(splash, PERMISSION_DENIED, PERMISSION_DENIED);
        assertEquals("Sorry, Permissions Denied.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        waitFor(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
