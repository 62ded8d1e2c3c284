package z1;

import android.graphics.Bitmap;

/** Receives the result of {@code Filter.filterAsync}. */
public interface FilterCallback {
    /**
     * A lambda with the same body fits this or ResultListener.
     */
    void onFiltered(Bitmap bitmap);
}
