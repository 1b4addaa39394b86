package VideoHandle;

/**
 * Stand-in for the Android ffmpeg library's video handle (not served here): it only holds the path.
 */
public class EpVideo {
    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }
}
