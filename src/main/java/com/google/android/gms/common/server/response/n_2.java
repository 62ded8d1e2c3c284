/*
 * Parcel creator for a_2.a_3: it reads ids 1 to 9 in any order into locals, skips any other id,
 * checks that reading ended at the object's end, then passes all nine values to the a_3
 * constructor. newArray gives a typed a_3 array of the requested size.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class n_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any id absent from the parcel keeps its default here: null, 0 or false.
        String outputFieldName = null;
        String className = null;
        com.google.android.gms.common.server.converter.zaa converter = null;
        int safeParcelFieldId = 0;
        int typeOut = 0;
        boolean typeInArray = false;
        int typeIn = 0;
        boolean typeOutArray = false;
        int versionCode = 0;
        // Ids map one to one onto constructor arguments: 1 version, 2 typeIn, 3 typeInArray, 4
        // typeOut, 5 typeOutArray, 6 outputFieldName, 7 safeParcelFieldId, 8 className, 9
        // converter.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    typeIn = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    typeInArray = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    typeOut = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    typeOutArray = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    outputFieldName = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    safeParcelFieldId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    className = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    // The converter is a nested parcelable decoded with zaa's own creator, and it
                    // stays null when id 9 is absent.
                    converter = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.server.converter.zaa.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow the id order, not the order the locals were declared in above, so match
        // them by name when editing.
        return new a_2.a_3<>(versionCode, typeIn, typeInArray, typeOut, typeOutArray, outputFieldName, safeParcelFieldId, className, converter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a_2.a_3[size];
    }
}
