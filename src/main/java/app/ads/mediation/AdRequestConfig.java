/*
 * Holds the values of one mediation ad request in protected final fields that subclasses read. The
 * class is abstract, so only a subclass constructor can fill them, and none of them can change
 * after that.
 */
package app.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * The values of one mediation ad request, as AdRequestConfigImpl hands them on.
 */
public abstract class AdRequestConfig {
    protected final Context applicationContext;
    protected final String friendlyBroadcastKey;
    protected final Bundle adQueryString;
    protected final Bundle networkExtras;
    protected final boolean didUserLogin;
    protected final Location location;
    protected final int friendlyEndpoint;
    protected final int visibilityState;
    protected final String callerId;
    protected final String customLabelName;

    /**
     * Stores each argument as given, with no checks. The two Bundles and the Location are kept by
     * reference, so later changes the caller makes to them show through these fields.
     */
    protected AdRequestConfig(Context applicationContext, String friendlyBroadcastKey, Bundle adQueryString,
                              Bundle networkExtras, boolean didUserLogin, Location location, int friendlyEndpoint,
                              int visibilityState, String callerId, String customLabelName) {
        this.applicationContext = applicationContext;
        this.friendlyBroadcastKey = friendlyBroadcastKey;
        this.adQueryString = adQueryString;
        this.networkExtras = networkExtras;
        this.didUserLogin = didUserLogin;
        this.location = location;
        this.friendlyEndpoint = friendlyEndpoint;
        this.visibilityState = visibilityState;
        this.callerId = callerId;
        this.customLabelName = customLabelName;
    }
}
