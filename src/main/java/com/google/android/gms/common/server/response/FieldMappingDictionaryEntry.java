package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import b.o0_2;

import com.google.android.gms.common.internal.d0_2;

import java.util.ArrayList;
import java.util.Map;

/**
 * One class's field table in parcel form: its class name and a list of name/field pairs.
 */
@d0_2
@h3.d_2.a_2(creator = "FieldMappingDictionaryEntryCreator")
public final class FieldMappingDictionaryEntry extends h3.a_2 {
    public static final Parcelable.Creator<FieldMappingDictionaryEntry> CREATOR = new FieldMappingDictionaryEntryCreator();
    @h3.d_2.c_2(id = 2)
    final String v1;
    @h3.d_2.c_2(id = 3)
    @o0_2
    final ArrayList<FieldMapPair> w1;
    @h3.d_2.g_2(id = 1)
    final int u1;

    @h3.d_2.b_2
    FieldMappingDictionaryEntry(@h3.d_2.e_2(id = 1) int versionCode, @h3.d_2.e_2(id = 2) String className, @h3.d_2.e_2(id = 3) ArrayList<FieldMapPair> fieldMapPairs) {
        this.u1 = versionCode;
        this.v1 = className;
        this.w1 = fieldMapPairs;
    }

    /**
     * Flattens a map into pairs with version 1; a null map leaves the list null rather than empty.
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

    /**
     * Field ids 1 to 3 here must match those read by FieldMappingDictionaryEntryCreator.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h3.c_2.a(parcel);
        h3.c_2.F(parcel, 1, this.u1);
        h3.c_2.Y(parcel, 2, this.v1, false);
        h3.c_2.d0(parcel, 3, this.w1, false);
        h3.c_2.b(parcel, start);
    }
}
