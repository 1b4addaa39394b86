package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for the Android ffmpeg library's media helper (not served here): asks Debian's ffprobe.
 */
public class VideoUitls {
    /** The length of the media in microseconds, 0 when ffprobe cannot read it. */
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return (long) (Double.parseDouble(line.trim()) * 1_000_000);
        } catch (Exception e) {
            return 0;
        }
    }
}
