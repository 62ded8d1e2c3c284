package com.google.android.gms.common.server.response;

import android.os.Parcel;

/**
 * A response read from a parcel (u_2): its version, the raw data parcel and the field dictionary
 * that describes that data.
 */
public class d_2 {
    /**
     * The dictionary describes the fields stored in data; the constructor sets all three once.
     */
    final int versionCode;
    final Parcel data;
    final FieldMappingDictionary dictionary;

    d_2(int versionCode, Parcel data, FieldMappingDictionary dictionary) {
        this.versionCode = versionCode;
        this.data = data;
        this.dictionary = dictionary;
    }
}
