package callback;

import android.graphics.Bitmap;

/** Receives a rendered bitmap. */
public interface ResponseParser {
    /**
     * Called with the bitmap once it has been rendered.
     */
    void parse(Bitmap bitmap);
}
