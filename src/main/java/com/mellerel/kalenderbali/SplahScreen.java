/*
 * Shows the splash layout, then after a 400 ms delay starts AllRootView.
 */
package com.mellerel.kalenderbali;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplahScreen extends AppCompatActivity {
    /**
     * Uses the main thread's looper, so run executes on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splah_screen);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplahScreen.this, AllRootView.class));
                // Finishing takes the splash off the back stack, so Back does not return to it.
                finish();
            }
        }, 400);
    }

}
