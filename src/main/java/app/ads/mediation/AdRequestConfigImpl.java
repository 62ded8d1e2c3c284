/*
 * Concrete subclass of AdRequestConfig that adds no fields or behaviour. Its one constructor hands
 * all ten arguments, unchanged and in the same order, to the superclass constructor.
 */
package app.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AdRequestConfigImpl extends AdRequestConfig {

    public AdRequestConfigImpl(@NonNull Context applicationContext, @NonNull String friendlyBroadcastKey, @NonNull Bundle adQueryString,
												  @NonNull Bundle networkExtras, boolean didUserLogin, @Nullable Location location, int friendlyEndpoint,
												  int visibilityState, @Nullable String callerId, @NonNull String customLabelName) {
        // The superclass receives arguments purely by position. friendlyEndpoint and
        // visibilityState are both int, and the two Bundles share a type, so swapping either pair
        // would still compile.
        super(applicationContext, friendlyBroadcastKey, adQueryString, networkExtras, didUserLogin, location,
                friendlyEndpoint, visibilityState, callerId, customLabelName);
    }
}
