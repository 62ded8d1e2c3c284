package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.d0_2;

/**
 * A single field name with its a_2.a_3 descriptor, used as a parcelable map entry.
 */
@d0_2
@h3.d_2.a_2(creator = "FieldMapPairCreator")
public final class FieldMapPair extends h3.a_2 {
    public static final Parcelable.Creator<FieldMapPair> CREATOR = new FieldMapPairCreator();
    @h3.d_2.c_2(id = 2)
    final String v1;
    @h3.d_2.c_2(id = 3)
    final com.google.android.gms.common.server.response.a_2.a_3<?, ?> w1;
    @h3.d_2.g_2(id = 1)
    final int u1;

    @h3.d_2.b_2
    FieldMapPair(@h3.d_2.e_2(id = 1) int versionCode, @h3.d_2.e_2(id = 2) String fieldName, @h3.d_2.e_2(id = 3) com.google.android.gms.common.server.response.a_2.a_3<?, ?> field) {
        this.u1 = versionCode;
        this.v1 = fieldName;
        this.w1 = field;
    }

    /**
     * Ids 1 to 3 must match FieldMapPairCreator; the nested field is written with the same flags.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h3.c_2.a(parcel);
        h3.c_2.F(parcel, 1, this.u1);
        h3.c_2.Y(parcel, 2, this.v1, false);
        h3.c_2.S(parcel, 3, this.w1, flags, false);
        h3.c_2.b(parcel, start);
    }

    FieldMapPair(String fieldName, com.google.android.gms.common.server.response.a_2.a_3<?, ?> field) {
        this.u1 = 1;
        this.v1 = fieldName;
        this.w1 = field;
    }
}
