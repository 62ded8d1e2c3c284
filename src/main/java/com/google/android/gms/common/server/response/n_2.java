package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an a_2.a_3 from a parcel, reading tagged fields until the end position taken from the
 * header.
 */
public final class n_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = h3.b_2.i0(parcel);
        String outputFieldName = null;
        String className = null;
        com.google.android.gms.common.server.converter.b_2 converter = null;
        // Fields absent from the parcel keep these defaults: zero, false or null.
        int safeParcelFieldId = 0;
        int typeOut = 0;
        boolean typeInArray = false;
        int typeIn = 0;
        boolean typeOutArray = false;
        int versionCode = 0;
        // Fields may arrive in any order; each header selects the slot it fills.
        while (parcel.dataPosition() < end) {
            int header = h3.b_2.X(parcel);
            switch (h3.b_2.O(header)) {
                case 1:
                    versionCode = h3.b_2.Z(parcel, header);
                    break;
                case 2:
                    typeIn = h3.b_2.Z(parcel, header);
                    break;
                case 3:
                    typeInArray = h3.b_2.P(parcel, header);
                    break;
                case 4:
                    typeOut = h3.b_2.Z(parcel, header);
                    break;
                case 5:
                    typeOutArray = h3.b_2.P(parcel, header);
                    break;
                case 6:
                    outputFieldName = h3.b_2.G(parcel, header);
                    break;
                case 7:
                    safeParcelFieldId = h3.b_2.Z(parcel, header);
                    break;
                case 8:
                    className = h3.b_2.G(parcel, header);
                    break;
                case 9:
                    converter = h3.b_2.C(parcel, header, com.google.android.gms.common.server.converter.b_2.CREATOR);
                    break;
                // Unknown ids are skipped, so a parcel written with extra fields still reads.
                default:
                    h3.b_2.h0(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the recorded end before building the object.
        h3.b_2.N(parcel, end);
        return new a_2.a_3<>(versionCode, typeIn, typeInArray, typeOut, typeOutArray, outputFieldName, safeParcelFieldId, className, converter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a_2.a_3[size];
    }
}
