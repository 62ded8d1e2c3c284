/*
 * Declares the three calls that d_2 sends over the binder, returning a String and two booleans,
 * each able to fail with RemoteException.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface f_2 extends IInterface {
    boolean a0(boolean isAdTrackingEnabled) throws RemoteException;

    String b() throws RemoteException;

    boolean e() throws RemoteException;
}
