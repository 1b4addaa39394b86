/*
 * Shows two seek bars over the video's length and keeps a label in seconds for each. On Start it
 * checks that the end lies after the start, then hands "-ss start -to end" to CommandsApplier for
 * an mp4 output. The fields are shared by onCreate, the seek listener and the click handler. The
 * Converter folder is created on entry, because CommandsApplier writes there without creating it.
 */
package com.callevex.video.dhand;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

/**
 * Writes the part of a video between a chosen start and end. MainActivity hands over the file path
 * (EXTRA_VIDEO_PATH) and its length in milliseconds (VIDEO_TOTAL_DURATION); both seek bars run in
 * milliseconds over that length.
 */
public class TrimmerActivity extends AppCompatActivity {
    ProgressBar progressBar;
    SeekBar startBar, endBar;
    TextView startTime, endTime;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        this.setTitle("Video Trim");
        path = getIntent().getStringExtra(MainActivity.EXTRA_VIDEO_PATH);
        // A missing extra gives 0, so both bars get max 0 and Start always refuses, since an end
        // of 0 is not after a start of 0.
        int duration = getIntent().getIntExtra(MainActivity.VIDEO_TOTAL_DURATION, 0);
        new File(Environment.getExternalStorageDirectory() + "/Converter/").mkdirs();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        startBar = findViewById(R.id.start_bar);
        endBar = findViewById(R.id.end_bar);
        // One listener serves both bars and redraws both labels from their current values,
        // whichever bar moved.
        SeekBar.OnSeekBarChangeListener showTimes = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startTime.setText("Start " + seconds(startBar.getProgress()) + " s");
                endTime.setText("End " + seconds(endBar.getProgress()) + " s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(showTimes);
        endBar.setOnSeekBarChangeListener(showTimes);
        // The maximums are set before the end bar's progress, because a SeekBar clamps progress to
        // its current max; in the other order the end would stop at the old max.
        startBar.setMax(duration);
        endBar.setMax(duration);
        endBar.setProgress(duration);
        // Called directly so the labels are filled even when nothing changes, as with a duration
        // of 0, where setProgress fires no callback.
        showTimes.onProgressChanged(startBar, 0, false);

        Button buttons = findViewById(R.id.start);
        buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A start of 1500 ms with an end of 500 ms is refused; a start of 1000 with an end
                // of 3000 sends "-ss 1.0 -to 3.0" and yields about two seconds.
                if (endBar.getProgress() <= startBar.getProgress()) {
                    Toast.makeText(TrimmerActivity.this, "The end must come after the start", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    new CommandsApplier().change_video_format(progressBar, "mp4", TrimmerActivity.this, path,
                            "-ss " + seconds(startBar.getProgress()) + " -to " + seconds(endBar.getProgress()));
                }
            }
        });
    }

    /**
     * Locale.US keeps the decimal mark a point for ffmpeg, and the tenth is rounded, so 2500 gives
     * "2.5" and 999 gives "1.0".
     */
    static String seconds(int millis) {
        return String.format(Locale.US, "%.1f", millis / 1000f);
    }
}
