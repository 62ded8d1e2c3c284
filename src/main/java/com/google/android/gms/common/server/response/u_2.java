/*
 * Reads a d_2 from a parcel: the version at id 1, a nested Parcel at id 2 and a
 * FieldMappingDictionary at id 3, then hands all three to d_2's constructor.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class u_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Parcel dataParcel = null;
        FieldMappingDictionary fieldMappingDictionary = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // The dictionary's own constructor has already handed it to all its fields
                        // by the time it is stored here.
                        fieldMappingDictionary = SafeParcelReader.createParcelable(parcel, header, FieldMappingDictionary.CREATOR);
                    }
                } else {
                    // The bytes of field 2 are copied into a new Parcel object, separate from the
                    // one being read.
                    dataParcel = SafeParcelReader.createParcel(parcel, header);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The Parcel or the dictionary stays null if its id was absent, and the version stays 0.
        return new d_2(versionCode, dataParcel, fieldMappingDictionary);
    }

    @Override
    public final Object[] newArray(int size) {
        return new d_2[size];
    }
}
