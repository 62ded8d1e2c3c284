/*
 * Base for binder proxies. J starts a request parcel stamped with the interface descriptor. W0
 * sends that request under a transaction code and returns the reply after rethrowing any exception
 * written by the remote side. Subclasses call J, write their arguments, call W0, read the reply
 * and recycle it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {

    private final IBinder u1;
    private final String v1;

    /**
     * Creates a new request parcel carrying the interface token.
     */
    protected final Parcel J() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(v1);
        return obtain;
    }

    protected final Parcel W0(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Flag 0 makes a two-way call that waits for the reply.
            u1.transact(i, parcel, obtain, 0);
            // Rethrows an exception that the remote side wrote into the reply, such as
            // SecurityException.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // The caller never receives the reply here, so it is recycled before rethrowing.
            obtain.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every path, so callers must not touch it after W0.
            parcel.recycle();
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.u1;
    }

    protected a_2(IBinder iBinder, String descriptor) {
        this.u1 = iBinder;
        this.v1 = descriptor;
    }
}
