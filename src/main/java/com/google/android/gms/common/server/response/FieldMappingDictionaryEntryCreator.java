package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Rebuilds an entry: id 1 version, id 2 class name, id 3 list of FieldMapPair.
 */
public final class FieldMappingDictionaryEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = h3.b_2.i0(parcel);
        int versionCode = 0;
        String className = null;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = h3.b_2.X(parcel);
            int fieldId = h3.b_2.O(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        h3.b_2.h0(parcel, header);
                    } else {
                        arrayList = h3.b_2.L(parcel, header, FieldMapPair.CREATOR);
                    }
                } else {
                    className = h3.b_2.G(parcel, header);
                }
            } else {
                versionCode = h3.b_2.Z(parcel, header);
            }
        }
        h3.b_2.N(parcel, end);
        return new FieldMappingDictionaryEntry(versionCode, className, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FieldMappingDictionaryEntry[size];
    }
}
