/*
 * Rebuilds a FieldMappingDictionaryEntry from its parcel form, reading the pair list at id 3
 * through FieldMapPair's creator, so each pair in turn decodes its own field object.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class FieldMappingDictionaryEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String className = null;
        ArrayList arrayList = null;
        // Ids may appear in any order; unknown ids are skipped, and if id 3 is absent the list
        // stays null, which FieldMappingDictionary's constructor rejects.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        arrayList = SafeParcelReader.createTypedList(parcel, header, FieldMapPair.CREATOR);
                    }
                } else {
                    className = SafeParcelReader.createString(parcel, header);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the read position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FieldMappingDictionaryEntry(versionCode, className, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FieldMappingDictionaryEntry[size];
    }
}
