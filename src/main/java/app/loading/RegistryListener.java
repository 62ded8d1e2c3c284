/*
 * Declares a callback that receives a possibly null LoadableRegistry when a change is reported.
 */
package app.loading;

import androidx.annotation.Nullable;

public interface RegistryListener {
    public void onRegistryChanged(@Nullable LoadableRegistry registry);
}
