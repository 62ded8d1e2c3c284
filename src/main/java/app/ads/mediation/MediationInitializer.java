/*
 * Single-method callback contract for running setup against an application Context.
 */
package app.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

public interface MediationInitializer {
    void initialize(@NonNull Context applicationContext);
}
