/*
 * Turns an IBinder into an f_2. A null binder gives null, and a binder whose local interface is an
 * f_2 is returned directly. Any other binder is wrapped in a d_2 proxy that talks to it by
 * transactions.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class e_2 extends b_2 implements f_2 {

    public static f_2 J(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof f_2 ? (f_2) queryLocalInterface : new d_2(binder);
    }
}
