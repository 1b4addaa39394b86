package Jni;

import VideoHandle.OnEditorListener;

import java.io.File;

/**
 * Stand-in for the Android ffmpeg library's native entry point (not served here): runs the command
 * with Debian's ffmpeg binary, the first element naming the program. It runs on the caller's
 * thread and reports when ffmpeg has exited: exit code 0 is onSuccess, anything else onFailure.
 */
public class FFmpegCmd {
    /**
     * Here duration is ignored and onProgress never fires, unlike the library, which reports
     * progress while ffmpeg runs.
     */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        int exitCode;
        try {
            exitCode = new ProcessBuilder(cmds)
                    .redirectInput(new File("/dev/null"))
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start().waitFor();
        } catch (Exception e) {
            exitCode = -1;
        }
        if (exitCode == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
