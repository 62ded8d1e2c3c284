/*
 * Constant-only interface whose implicitly public static final fields give an intent action, an
 * extra key and an int filter value.
 */
package app.intents;

import app.annotations.ApiMarker;
import androidx.annotation.NonNull;

@ApiMarker
public interface ManageAppsConstants {
    @ApiMarker
    int FILTER_MODE = 2;

    @NonNull
    @ApiMarker
    String ACTION_MANAGE_APPS = "com.google.android.gms.plus.action.MANAGE_APPS";

    @NonNull
    @ApiMarker
    String EXTRA_PRESELECTED_FILTER = "com.google.android.gms.extras.PRESELECTED_FILTER";
}
