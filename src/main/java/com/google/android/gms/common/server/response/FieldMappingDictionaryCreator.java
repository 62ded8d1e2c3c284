package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Rebuilds a FieldMappingDictionary; if id 2 is missing the list stays null and the constructor
 * throws.
 */
public final class FieldMappingDictionaryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = h3.b_2.i0(parcel);
        int versionCode = 0;
        ArrayList arrayList = null;
        String rootClassName = null;
        while (parcel.dataPosition() < end) {
            int header = h3.b_2.X(parcel);
            int fieldId = h3.b_2.O(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        h3.b_2.h0(parcel, header);
                    } else {
                        rootClassName = h3.b_2.G(parcel, header);
                    }
                } else {
                    arrayList = h3.b_2.L(parcel, header, FieldMappingDictionaryEntry.CREATOR);
                }
            } else {
                versionCode = h3.b_2.Z(parcel, header);
            }
        }
        h3.b_2.N(parcel, end);
        return new FieldMappingDictionary(versionCode, arrayList, rootClassName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FieldMappingDictionary[size];
    }
}
