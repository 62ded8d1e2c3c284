/*
 * Rebuilds a FieldMapPair from the form FieldMapPair.writeToParcel produces: it walks the object's
 * header-delimited fields by id, then passes the three collected values to the package-private
 * constructor.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FieldMapPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String fieldName = null;
        a_2.a_3 field = null;
        // Fields may come in any order; ids other than 1 to 3 are skipped, and absent ones keep
        // their defaults of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        field = SafeParcelReader.createParcelable(parcel, header, a_2.a_3.CREATOR);
                    }
                } else {
                    fieldName = SafeParcelReader.createString(parcel, header);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Fails if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FieldMapPair(versionCode, fieldName, field);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FieldMapPair[size];
    }
}
