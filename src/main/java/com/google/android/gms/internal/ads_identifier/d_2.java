/*
 * Each f_2 method is a single transaction. It builds the request with J, sends it through W0 under
 * a fixed code, reads one result and recycles the reply. The descriptor passed to a_2 is written
 * into every request, and queryLocalInterface in e_2 looks it up under that same string.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the remote service. Code 1 returns a string, and codes 2 and 6 return booleans read
 * with zzc.zzb.
 */
public final class d_2 extends a_2 implements f_2 {

    @Override
    public final boolean a0(boolean z) throws RemoteException {
        Parcel newRequestParcel = J();
        zzc.zza(newRequestParcel, true);
        Parcel transactForResult = W0(2, newRequestParcel);
        boolean b = zzc.zzb(transactForResult);
        // The result is copied out before the reply is recycled.
        transactForResult.recycle();
        return b;
    }

    @Override
    public final String b() throws RemoteException {
        Parcel transactForResult = W0(1, J());
        // readString returns null if the service wrote a null string.
        String readString = transactForResult.readString();
        transactForResult.recycle();
        return readString;
    }

    @Override
    public final boolean e() throws RemoteException {
        Parcel transactForResult = W0(6, J());
        boolean b = zzc.zzb(transactForResult);
        transactForResult.recycle();
        return b;
    }

    /**
     * Package-private; e_2.J creates it when the binder has no local f_2.
     */
    d_2(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}
