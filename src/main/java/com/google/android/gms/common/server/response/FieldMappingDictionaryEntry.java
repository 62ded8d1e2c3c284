/*
 * Parcel form of one class's field table: a class name (id 2) and a list of FieldMapPair objects
 * (id 3), with a version at id 1. FieldMappingDictionary builds these when writing and turns them
 * back into maps after reading.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.Map;

@ShowFirstParty
@SafeParcelable.Class(creator = "FieldMappingDictionaryEntryCreator")
public final class FieldMappingDictionaryEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FieldMappingDictionaryEntry> CREATOR = new FieldMappingDictionaryEntryCreator();
    @SafeParcelable.Field(id = 2)
    final String v1;
    @SafeParcelable.Field(id = 3)
    @Nullable
    final ArrayList<FieldMapPair> w1;
    @SafeParcelable.VersionField(id = 1)
    final int u1;

    @SafeParcelable.Constructor
    FieldMappingDictionaryEntry(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) String className, @SafeParcelable.Param(id = 3) ArrayList<FieldMapPair> fieldMapPairs) {
        this.u1 = versionCode;
        this.v1 = className;
        this.w1 = fieldMapPairs;
    }

    /**
     * Turns a field map into pairs in the map's iteration order, always at version 1; a null map
     * leaves the list null instead of empty.
     */
    FieldMappingDictionaryEntry(String className, Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>> map) {
        this.u1 = 1;
        this.v1 = className;
        ArrayList arrayList = null;
        if (map != null) {
            arrayList = new ArrayList();
            for (String fieldName : map.keySet()) {
                arrayList.add(new FieldMapPair(fieldName, map.get(fieldName)));
            }
        }
        this.w1 = arrayList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.u1);
        SafeParcelWriter.writeString(parcel, 2, this.v1, false);
        // With the last argument false, a null list is left out of the parcel entirely.
        SafeParcelWriter.writeTypedList(parcel, 3, this.w1, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
