package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;

/**
 * Base of the service-side stub e_2; the proxy side is a_2.
 */
public class b_2 extends Binder {
}
