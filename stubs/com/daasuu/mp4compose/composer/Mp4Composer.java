package com.daasuu.mp4compose.composer;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;

import Jni.FFmpegCmd;
import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

/**
 * Stand-in for mp4compose's Mp4Composer (not served here): writes the rotated copy with Debian's
 * ffmpeg through {@link FFmpegCmd}, turning the picture clockwise with the transpose filter.
 */
public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    private Rotation rotation = Rotation.NORMAL;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer rotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * The fill mode is ignored here, while mp4compose uses it to fit the picture into the output
     * frame.
     */
    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs ffmpeg and calls the listener before returning, unlike mp4compose, whose start() does
     * the work on a background thread.
     */
    public Mp4Composer start() {
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg").append("-y").append("-i").append(srcPath);
        if (rotation != Rotation.NORMAL) {
            // transpose=1 is a quarter turn clockwise
            String turn = "transpose=1";
            for (int i = 90; i < rotation.getRotation(); i += 90) {
                turn += ",transpose=1";
            }
            cmd.append("-vf").append(turn);
        }
        cmd.append(destPath);
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                listener.onCompleted();
            }

            @Override
            public void onFailure() {
                listener.onFailed(new Exception("ffmpeg failed on " + srcPath));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
        return this;
    }

    public interface Listener {
        void onProgress(double progress);

        void onCurrentWrittenVideoTime(long timeUs);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
