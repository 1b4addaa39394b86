package VideoHandle;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

/**
 * Stand-in for the Android ffmpeg library's editor (not served here): builds the ffmpeg command and
 * hands it to {@link FFmpegCmd}, which runs Debian's ffmpeg.
 */
public class EpEditor {
    /** Writes frames of width x height at rate per second, named by the printf pattern out. */
    public static void video2pic(String videoin, String out, int width, int height, float rate,
                                 OnEditorListener onEditorListener) {
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg").append("-y").append("-i").append(videoin)
                .append("-s").append(width + "x" + height)
                .append("-r").append(String.valueOf(rate))
                .append(out);
        FFmpegCmd.exec(cmd.toArray(new String[0]), VideoUitls.getDuration(videoin), onEditorListener);
    }
}
