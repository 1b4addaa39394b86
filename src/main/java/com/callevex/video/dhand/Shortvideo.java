/*
 * Reuses Rewindvideo's screen but picks from the in-app Videopickerutility list and keeps the
 * first 30 seconds as mp4. The picker answers with a path string. onActivityResult wraps it as a
 * file Uri before the parent handles the result, so the parent sees a result in the same shape as
 * a Uri-based pick.
 */
package com.callevex.video.dhand;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Keeps the first 30 seconds of a video picked in the app's own list, Videopickerutility.
 */
public class Shortvideo extends Rewindvideo {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rewindvideo reads a "type"; this screen is started without one.
        getIntent().putExtra("type", "Shortvideo");
        super.onCreate(savedInstanceState);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tite.getText().toString().equalsIgnoreCase("Select video file")) {
                    Toast.makeText(Shortvideo.this, "Please select a video file", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // "-t 30" caps the output at 30 seconds; a shorter input is written at its own
                    // length.
                    new CommandsApplier().change_video_format(progressBar, "mp4", Shortvideo.this,
                            tite.getText().toString(), "-t 30");
                }
            }
        });
    }

    @Override
    void open_videos(int code) {
        // The request code given is passed on unchanged, so the reply comes back to
        // onActivityResult under that code.
        startActivityForResult(new Intent(this, Videopickerutility.class), code);
    }

    /** Videopickerutility answers with the path as its "result" extra; Rewindvideo reads a Uri. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request with RESULT_OK is rewritten; a cancelled pick or any other result
        // reaches the parent untouched.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            data.setData(Uri.fromFile(new File(data.getStringExtra("result"))));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
