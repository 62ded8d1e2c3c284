/*
 * Reads a FieldMappingDictionary from a parcel: the version at id 1, the entry list at id 2
 * decoded with FieldMappingDictionaryEntry's creator, and the root class name at id 3. Unknown ids
 * are skipped and fields may come in any order.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class FieldMappingDictionaryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ArrayList arrayList = null;
        String rootClassName = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        rootClassName = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    arrayList = SafeParcelReader.createTypedList(parcel, header, FieldMappingDictionaryEntry.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // If id 2 or id 3 was absent its value stays null and the constructor throws; otherwise
        // the constructor links every field to the new dictionary.
        return new FieldMappingDictionary(versionCode, arrayList, rootClassName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FieldMappingDictionary[size];
    }
}
