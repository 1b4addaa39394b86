package VideoHandle;

/**
 * Stand-in for the Android ffmpeg library's editor callback (that library is not served here).
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
