package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frame editor. Shows the frame of the tile that ThemeActivity passes as "pos", puts a camera photo
 * inside it and saves both as a JPEG at Splash.file.
 */
public class MainActivity extends Activity {

    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
            R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11};
    View framed;
    ImageView photo, frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        framed = findViewById(R.id.framed);
        photo = (ImageView) findViewById(R.id.photo);
        frame = (ImageView) findViewById(R.id.frame);
        frame.setImageResource(frames[getIntent().getIntExtra("pos", 0)]);
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the photo as it was.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            photo.setImageBitmap(data.getParcelableExtra("data"));
        }
    }

    /**
     * Draws the photo with its frame into a bitmap and writes it as a JPEG to the file that Splash
     * named.
     */
    void save() {
        Bitmap bitmap = Bitmap.createBitmap(framed.getWidth(), framed.getHeight(), Bitmap.Config.ARGB_8888);
        framed.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(Splash.file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(this, "Saved to " + Splash.file, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
