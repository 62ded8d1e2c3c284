package app.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import b.m0_2;
import b.o0_2;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Every parameter is non-null by default here; only location and callerId are marked as possibly
 * null.
 */
@ParametersAreNonnullByDefault
public class AdRequestConfigImpl extends AdRequestConfig {

    /**
     * Passes every value unchanged to the superclass, so the argument order must match its
     * constructor exactly.
     */
    public AdRequestConfigImpl(@m0_2 Context applicationContext, @m0_2 String friendlyBroadcastKey, @m0_2 Bundle adQueryString,
												  @m0_2 Bundle networkExtras, boolean didUserLogin, @o0_2 Location location, int friendlyEndpoint,
												  int visibilityState, @o0_2 String callerId, @m0_2 String customLabelName) {
        super(applicationContext, friendlyBroadcastKey, adQueryString, networkExtras, didUserLogin, location,
                friendlyEndpoint, visibilityState, callerId, customLabelName);
    }
}
