/*
 * Covers the frame grid: how its tiles hand their position to the editor, its two ad units and its
 * share menu. openGrid and tap are also used by MainActivityTest, so the editor is reached by the
 * same path.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /** Opens the frame grid the way the app does, from the home screen's button. */
    static ActivityController<ThemeActivity> openGrid() {
        // Opening the grid from a real home tap also checks that the home button targets
        // ThemeActivity.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        home.findViewById(R.id.frames).performClick();
        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), grid.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeActivity.class, grid).setup();
    }

    /** Clicks tile imageN of the grid and returns the intent it starts. */
    static Intent tap(ThemeActivity theme, int tile) {
        // Looks the tile up by its resource name, so tile n must have the id imageN in the grid
        // layout.
        theme.findViewById(theme.getResources().getIdentifier("image" + tile, "id", theme.getPackageName())).performClick();
        return shadowOf(theme).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheEditorWithTheirPosition() {
        ThemeActivity theme = openGrid().get();
        for (int tile = 1; tile <= 11; tile++) {
            Intent editor = tap(theme, tile);
            assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
            // Tiles are numbered from 1 but positions from 0, matching the editor's frames array:
            // image1 sends 0 and image11 sends 10.
            assertEquals(tile - 1, editor.getIntExtra("pos", -1));
        }
    }

    @Test
    public void facebookAdShowsOnceLoadedUntilTheGridIsDestroyedAndTheBannerIsRequested() {
        ActivityController<ThemeActivity> grid = openGrid();
        // Reads the grid's private ad field by reflection, since the activity does not expose it.
        com.facebook.ads.InterstitialAd ad = ReflectionHelpers.getField(grid.get(), "interstitialAd_fb");
        assertFalse(ad.isAdLoaded());
        // A stored request shows that the grid called loadAd on its banner.
        assertNotNull(ReflectionHelpers.getField(grid.get().findViewById(R.id.adView), "request"));

        ad.loadAd();
        // onAdLoaded is posted to the main looper, so the looper must idle; the test expects the
        // grid to show the ad then, which uses it up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isAdLoaded());
        // After destroy the test expects nothing to react to onAdLoaded, so a new load stays
        // unused and isAdLoaded turns true.
        grid.destroy();
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isAdLoaded());
    }

    @Test
    public void shareItemOffersThePlainTextInvitation() throws Exception {
        ThemeActivity theme = openGrid().get();
        assertNotNull(theme.getSupportActionBar());
        // A bare MenuBuilder lets onCreateOptionsMenu run without a window menu.
        MenuBuilder menu = new MenuBuilder(theme);
        theme.onCreateOptionsMenu(menu);
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share)) instanceof ShareActionProvider);

        // ShareActionProvider keeps its share intent in an ActivityChooserModel keyed by the
        // history file name, so the intent is read back from that model by reflection.
        Object model = ReflectionHelpers.callStaticMethod(Class.forName("android.support.v7.widget.ActivityChooserModel"), "get",
                ClassParameter.from(Context.class, theme),
                ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Kids Photo Frames App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please Download Kids Photo Frames App from Google Play: ", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
