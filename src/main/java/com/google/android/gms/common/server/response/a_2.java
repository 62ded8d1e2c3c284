/*
 * Describes one field as a safe-parcel object written under numbered ids, and can copy itself or
 * be linked to the dictionary that holds it. All descriptor values are fixed by the constructor;
 * only the dictionary link is set afterwards, through J2. The outer abstract class declares
 * nothing except the nested descriptor.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.server.converter.zaa;

/**
 * A response type whose fields FieldMappingDictionary maps; it holds their descriptor a_3.
 */
public abstract class a_2 {

    /**
     * One field's descriptor, parcelled under ids 1 to 9 (n_2 reads them back).
     */
    public static class a_3<I, O> extends AbstractSafeParcelable {
        /**
         * Android requires a public static CREATOR on every Parcelable, and the field ids it
         * expects must match the ones writeToParcel uses below.
         */
        public static final Parcelable.Creator<a_3> CREATOR = new n_2();
        private final int versionCode;
        private final int typeIn;
        private final boolean typeInArray;
        private final int typeOut;
        private final boolean typeOutArray;
        private final String outputFieldName;
        private final int safeParcelFieldId;
        private final String className;
        private final zaa converter;
        /**
         * This is the only mutable field. It is neither set by the constructor nor written to the
         * parcel, so a descriptor read from a parcel or copied by k2 has no dictionary until J2 is
         * called.
         */
        private FieldMappingDictionary dictionary;

        a_3(int versionCode, int typeIn, boolean typeInArray, int typeOut, boolean typeOutArray, String outputFieldName,
            int safeParcelFieldId, String className, zaa converter) {
            this.versionCode = versionCode;
            this.typeIn = typeIn;
            this.typeInArray = typeInArray;
            this.typeOut = typeOut;
            this.typeOutArray = typeOutArray;
            this.outputFieldName = outputFieldName;
            this.safeParcelFieldId = safeParcelFieldId;
            this.className = className;
            this.converter = converter;
        }

        /** A copy of this descriptor, not yet handed a dictionary. */
        public final a_3<I, O> k2() {
            // Every constructor value is passed through as is, so the copy shares the same strings
            // and converter object; only the dictionary link starts out null.
            return new a_3<>(versionCode, typeIn, typeInArray, typeOut, typeOutArray, outputFieldName, safeParcelFieldId,
                    className, converter);
        }

        /** Hands over the dictionary that holds this field. */
        public final void J2(FieldMappingDictionary dictionary) {
            this.dictionary = dictionary;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // The header position returned here is needed by finishObjectHeader to fill in the
            // object's length, so every field write must happen between these two calls.
            int start = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeInt(parcel, 1, versionCode);
            SafeParcelWriter.writeInt(parcel, 2, typeIn);
            SafeParcelWriter.writeBoolean(parcel, 3, typeInArray);
            SafeParcelWriter.writeInt(parcel, 4, typeOut);
            SafeParcelWriter.writeBoolean(parcel, 5, typeOutArray);
            // With false as the last argument, a null name is left out of the parcel rather than
            // written as an explicit null.
            SafeParcelWriter.writeString(parcel, 6, outputFieldName, false);
            SafeParcelWriter.writeInt(parcel, 7, safeParcelFieldId);
            SafeParcelWriter.writeString(parcel, 8, className, false);
            // The converter is written as a nested parcelable under id 9, using the caller's
            // flags.
            SafeParcelWriter.writeParcelable(parcel, 9, converter, flags, false);
            SafeParcelWriter.finishObjectHeader(parcel, start);
        }
    }
}
