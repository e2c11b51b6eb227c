/*
 * Home screen whose only wiring is a tap on the frames view, which starts ThemeActivity with an
 * intent that carries no extras.
 */
package com.velreren.kidsphotoframeeditor.kidsphotoframes.photoframes.kidsphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen that Splash opens; its button opens the frame grid.
 */
public class HomeMainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomeMainActivity.this is needed because plain this inside the anonymous listener
                // is the listener, not a Context.
                startActivity(new Intent(HomeMainActivity.this, ThemeActivity.class));
            }
        });
    }
}
