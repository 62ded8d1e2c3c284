package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a FieldMapPair: id 1 is the version, id 2 the field name, id 3 the nested a_2.a_3;
 * other ids are skipped.
 */
public final class FieldMapPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = h3.b_2.i0(parcel);
        int versionCode = 0;
        String fieldName = null;
        a_2.a_3 field = null;
        while (parcel.dataPosition() < end) {
            int header = h3.b_2.X(parcel);
            int fieldId = h3.b_2.O(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        h3.b_2.h0(parcel, header);
                    } else {
                        field = h3.b_2.C(parcel, header, a_2.a_3.CREATOR);
                    }
                } else {
                    fieldName = h3.b_2.G(parcel, header);
                }
            } else {
                versionCode = h3.b_2.Z(parcel, header);
            }
        }
        // Reading must land on the recorded end; missing fields stay 0 or null.
        h3.b_2.N(parcel, end);
        return new FieldMapPair(versionCode, fieldName, field);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FieldMapPair[size];
    }
}
