/*
 * Checks the frame editor as the app reaches it, from home to grid to tile, so the "pos" extra is
 * the one ThemeActivity really sends. The three tests cover the frame that is shown, the camera
 * round trip and saving to the file Splash names.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds the editor from the intent a grid tile starts, so a wrong position anywhere on that
     * path shows up as a wrong frame.
     */
    private static MainActivity openEditor(int tile) {
        return Robolectric.buildActivity(MainActivity.class, ThemeActivityTest.tap(ThemeActivityTest.openGrid().get(), tile)).setup().get();
    }

    @Test
    public void showsTheFrameOfTheTappedTile() {
        // Tile 11 sends pos 10, the last index of the editor's frames array, which holds frame11.
        ImageView frame = openEditor(11).findViewById(R.id.frame);
        assertEquals(R.drawable.frame11, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cameraPhotoShowsInsideTheFrameAndACancelKeepsIt() {
        MainActivity editor = openEditor(3);
        editor.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The first result delivers the bitmap under "data". The cancelled result after it must be
        // ignored, so the photo still holds that exact bitmap object.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
        ImageView photo = editor.findViewById(R.id.photo);
        assertSame(taken, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesTheFramedPictureAsJpegWhereSplashNamedIt() throws Exception {
        // Splash sets Splash.file, so it has to run before the save or the editor has no target
        // path.
        Robolectric.buildActivity(Splash.class).setup();
        MainActivity editor = openEditor(2);
        editor.findViewById(R.id.save).performClick();
        // Only the first three bytes are compared with the expected header; the picture content
        // itself is not checked.
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(Splash.file)) {
            assertEquals(3, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head);
        assertEquals("Saved to " + Splash.file, ShadowToast.getTextOfLatestToast());
    }
}
