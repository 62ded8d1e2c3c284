package z1;

import android.graphics.Bitmap;

/** Receives a filtered bitmap. */
public interface ResultListener {
    /**
     * Same method shape as FilterCallback, but neither type converts to the other.
     */
    void onFiltered(Bitmap bitmap);
}
