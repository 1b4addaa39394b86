/*
 * Builds one ffmpeg argument list from an input path, extra arguments and an output path in the
 * Converter folder, runs it through FFmpegCmd, and reports the outcome on the UI thread. On
 * success it opens SuccessActivity; on failure it shows a toast. Every tool screen shows its
 * progress bar before calling change_video_format, and this class hides the bar again in both
 * outcomes.
 */
package com.callevex.video.dhand;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs one ffmpeg conversion of a picked video into the Converter folder and shows the outcome.
 */
public class CommandsApplier {
    /**
     * Runs ffmpeg -y -i inputPath args output. The output is a timestamp name with the format as
     * its extension; "multipart_vdo" names the parts with strftime fields (the segment muxer's
     * -strftime 1), as .mp4.
     */
    public void change_video_format(ProgressBar progressBar, String format, Activity activity, String inputPath, String args) {
        // For "gif" the name becomes the current time as yyyy-MM-dd-HH-mm-ss plus ".gif"; for
        // "multipart_vdo" the % fields stay literal so that ffmpeg fills them in for each part.
        String name = format.equals("multipart_vdo") ? "%Y-%m-%d-%H-%M-%S.mp4"
                : new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + "." + format;
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg").append("-y").append("-i").append(inputPath);
        // args is split on single spaces and empty pieces are dropped, so "" adds nothing and "-ss
        // 1.0 -to 3.0" adds four arguments; no single argument may contain a space.
        for (String arg : args.split(" ")) {
            if (!arg.isEmpty()) {
                cmd.append(arg);
            }
        }
        cmd.append(Environment.getExternalStorageDirectory() + "/Converter/" + name);
        // The results go through runOnUiThread, so the views are touched on the main thread
        // whatever thread FFmpegCmd reports on.
        FFmpegCmd.exec(cmd.toArray(new String[0]), VideoUitls.getDuration(inputPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    activity.startActivity(new Intent(activity, SuccessActivity.class));
                });
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, "Conversion failed, please try another video", Toast.LENGTH_SHORT).show();
                });
            }

            // Progress values are ignored; the bar is only shown and hidden.
            @Override
            public void onProgress(float progress) {
            }
        });
    }
}
