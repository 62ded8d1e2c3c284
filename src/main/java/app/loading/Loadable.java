/*
 * Declares an item that exposes a nullable string key, a nullable ready state and an int version.
 */
package app.loading;

import androidx.annotation.Nullable;

public interface Loadable {

    @Nullable
    String getKey();

    @Nullable
    ReadyState getState();

    int getVersion();

    enum ReadyState {
        @Nullable
        NOT_READY,
        @Nullable
        READY
    }
}
