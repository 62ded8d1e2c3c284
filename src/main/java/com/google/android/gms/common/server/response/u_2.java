package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a d_2 from its version, a raw data parcel (id 2) and its field dictionary (id 3).
 */
public final class u_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = h3.b_2.i0(parcel);
        int versionCode = 0;
        Parcel dataParcel = null;
        FieldMappingDictionary fieldMappingDictionary = null;
        while (parcel.dataPosition() < end) {
            int header = h3.b_2.X(parcel);
            int fieldId = h3.b_2.O(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        h3.b_2.h0(parcel, header);
                    } else {
                        fieldMappingDictionary = h3.b_2.C(parcel, header, FieldMappingDictionary.CREATOR);
                    }
                } else {
                    // The data is taken as a nested Parcel, not decoded here.
                    dataParcel = h3.b_2.y(parcel, header);
                }
            } else {
                versionCode = h3.b_2.Z(parcel, header);
            }
        }
        h3.b_2.N(parcel, end);
        return new d_2(versionCode, dataParcel, fieldMappingDictionary);
    }

    @Override
    public final Object[] newArray(int size) {
        return new d_2[size];
    }
}
