package app.player.events;

import androidx.annotation.IntRange;

public interface ProgressUpdateListener {
    /**
     * Invoked to inform of progress updates
     *
     * @param progress The normalized progress (0-100)
     */
    void onProgressUpdate(@IntRange(from = 0, to = 100) int progress);
}
