package app.ads.mediation;

import android.content.Context;

import b.m0_2;

/**
 * Called with the application context, never an activity one.
 */
public interface MediationInitializer {
    void initialize(@m0_2 Context applicationContext);
}
