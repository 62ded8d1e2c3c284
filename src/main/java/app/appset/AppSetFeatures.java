/*
 * Holds one Feature constant for the app set ID at version 1, plus a one-element array containing
 * it.
 */
package app.appset;

import com.google.android.gms.common.Feature;

public final class AppSetFeatures {

    public final  static Feature APP_SET_ID_FEATURE = new Feature("app_set_id", 1L);
    public final static Feature[] APP_SET_ID_FEATURES = {
            APP_SET_ID_FEATURE
    };
}
