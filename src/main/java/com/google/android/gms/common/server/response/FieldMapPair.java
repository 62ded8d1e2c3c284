/*
 * Parcelable pair that ties a field name (id 2) to an a_2.a_3 object (id 3), with a version number
 * at id 1. FieldMappingDictionaryEntry holds lists of these pairs, and FieldMappingDictionary
 * unpacks them into per-class maps.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@ShowFirstParty
@SafeParcelable.Class(creator = "FieldMapPairCreator")
public final class FieldMapPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FieldMapPair> CREATOR = new FieldMapPairCreator();
    @SafeParcelable.Field(id = 2)
    final String v1;
    @SafeParcelable.Field(id = 3)
    final com.google.android.gms.common.server.response.a_2.a_3<?, ?> w1;
    @SafeParcelable.VersionField(id = 1)
    final int u1;

    /**
     * Called by FieldMapPairCreator with values as they were read from the parcel, so a missing
     * name or field stays null.
     */
    @SafeParcelable.Constructor
    FieldMapPair(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) String fieldName, @SafeParcelable.Param(id = 3) com.google.android.gms.common.server.response.a_2.a_3<?, ?> field) {
        this.u1 = versionCode;
        this.v1 = fieldName;
        this.w1 = field;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.u1);
        SafeParcelWriter.writeString(parcel, 2, this.v1, false);
        // The field object writes itself as a nested parcelable; with the last argument false, a
        // null field is left out of the parcel, so the reader keeps it null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.w1, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Builds a pair for writing, always at version 1.
     */
    FieldMapPair(String fieldName, com.google.android.gms.common.server.response.a_2.a_3<?, ?> field) {
        this.u1 = 1;
        this.v1 = fieldName;
        this.w1 = field;
    }
}
