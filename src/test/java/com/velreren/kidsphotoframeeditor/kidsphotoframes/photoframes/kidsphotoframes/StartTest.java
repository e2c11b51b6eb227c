/*
 * Checks Splash as the launcher entry point. The launch intent resolves to it, and on start it
 * creates the picFolder directory under the public Pictures folder, names the next picture file
 * and requests the interstitial.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Starts the app as a launcher would: the manifest's launcher activity, with its Application. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsSplashThatNamesTheNextPictureAndRequestsTheAd() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // count is static and outlives activities, so it is reset here to make the first name
        // 1.jpg.
        Splash.count = 0;
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.letsgo).getVisibility());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, "picFolder").isDirectory());
        assertEquals(new File(pictures, "picFolder/1.jpg").getPath(), Splash.file);
        // The ad is already loaded right after setup, so Splash requested it on start, before any
        // delay passes.
        assertTrue(((Application) splash.getApplication()).isAdLoaded());

        // A second Splash continues from the same static count and moves the name on to 2.jpg.
        Robolectric.buildActivity(Splash.class, launch).setup();
        assertEquals(new File(pictures, "picFolder/2.jpg").getPath(), Splash.file);
    }
}
