/*
 * Declares a source of a possibly null map from string keys to Loadable items.
 */
package app.loading;

import androidx.annotation.Nullable;

import java.util.Map;

public interface LoadableRegistry {
    @Nullable
    Map<String, Loadable> getEntries();
}
