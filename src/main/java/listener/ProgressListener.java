package listener;

/**
 * Export progress, reported to the screen that shows it: the frames drawn by ImageCreatorService
 * fill the first half, the encoding by CreateVideoService the second.
 */
public interface ProgressListener {
    void onFilePath(String path);

    /**
     * Covers only the frame-drawing half; encoding progress arrives through onSecondHalfProgress.
     */
    void onFirstHalfProgress(float progress);

    void onSecondHalfProgress(float progress);
}
