/*
 * Sets its own "type" before the parent's onCreate, then replaces Start with a command that takes
 * the watermark as a second ffmpeg input.
 */
package com.callevex.video.dhand;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Lays the app's watermark image (an asset, copied out by Rewindvideo's onCreate) over the top-left
 * corner of the picked video.
 */
public class Videowatermark extends Rewindvideo {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rewindvideo reads a "type"; this screen is started without one.
        getIntent().putExtra("type", "Videowatermark");
        super.onCreate(savedInstanceState);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tite.getText().toString().equalsIgnoreCase("Select video file")) {
                    Toast.makeText(Videowatermark.this, "Please select a video file", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // The path goes into the space-split args string, so it stays one argument
                    // only while the files folder path holds no space.
                    File watermark = new File(getFilesDir(), "watermark.png");
                    // The command becomes ffmpeg -y -i <video> -i <watermark> -filter_complex
                    // overlay=0:0 <output>, where the first input is the base layer and the
                    // image's top-left corner sits at 0:0.
                    new CommandsApplier().change_video_format(progressBar, "mp4", Videowatermark.this,
                            tite.getText().toString(), "-i " + watermark + " -filter_complex overlay=0:0");
                }
            }
        });
    }
}
