/*
 * Reuses Rewindvideo's picking screen and replaces its Start handler with one that writes the
 * picked video in the format chosen in the spinner.
 */
package com.callevex.video.dhand;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

/**
 * Writes the picked video again in the format chosen in the spinner (R.array.formats).
 */
public class Changeformatsvideos extends Rewindvideo {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rewindvideo reads a "type"; this screen is started without one.
        getIntent().putExtra("type", "Changeformatsvideos");
        // The "type" extra has to be in place before this call, because the parent reads it during
        // its own onCreate.
        super.onCreate(savedInstanceState);
        spins = findViewById(R.id.spins);
        spins.setAdapter(ArrayAdapter.createFromResource(this, R.array.formats, android.R.layout.simple_spinner_dropdown_item));
        spins.setVisibility(View.VISIBLE);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title view keeps this placeholder until a video is picked and then holds the
                // picked path, which becomes ffmpeg's input.
                if (tite.getText().toString().equalsIgnoreCase("Select video file")) {
                    Toast.makeText(Changeformatsvideos.this, "Please select a video file", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // The spinner entry is both the output extension and, for "multipart_vdo", the
                    // switch to strftime part names in CommandsApplier; the empty args add nothing
                    // between input and output.
                    spin_values = spins.getSelectedItem().toString();
                    new CommandsApplier().change_video_format(progressBar, spin_values, Changeformatsvideos.this,
                            tite.getText().toString(), "");
                }
            }
        });
    }
}
