/*
 * Unlike the other tool screens, this one keeps the "type" extra it was started with and uses the
 * parent's gettype to choose both its title and its ffmpeg arguments.
 */
package com.callevex.video.dhand;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Video to mp3 ("type" "1": the audio alone) and Mute video ("type" "2": the video alone). Picking,
 * the ad and back come from Rewindvideo; Start is this screen's own.
 */
public class Videotomp3 extends Rewindvideo {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than "1" is treated as Mute video, here and in the click handler.
        this.setTitle(gettype.equals("1") ? "Video to mp3" : "Mute video");
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tite.getText().toString().equalsIgnoreCase("Select video file")) {
                    Toast.makeText(Videotomp3.this, "Please select a video file", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // "-vn -acodec libmp3lame" drops the video stream and encodes the audio as mp3
                    // into a .mp3 file; "-an" drops the audio and keeps the video in a .mp4 file.
                    if (gettype.equals("1")) {
                        new CommandsApplier().change_video_format(progressBar, "mp3", Videotomp3.this,
                                tite.getText().toString(), "-vn -acodec libmp3lame");
                    } else {
                        new CommandsApplier().change_video_format(progressBar, "mp4", Videotomp3.this,
                                tite.getText().toString(), "-an");
                    }
                }
            }
        });
    }
}
