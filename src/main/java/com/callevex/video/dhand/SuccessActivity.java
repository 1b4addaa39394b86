/*
 * Displays the activity_success layout and nothing more; it holds no state and handles no input.
 */
package com.callevex.video.dhand;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SuccessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

    }
}
