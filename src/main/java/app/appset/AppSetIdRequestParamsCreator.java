/*
 * Rebuilds an AppSetIdRequestParams from a parcel written by its writeToParcel, reading
 * header-tagged fields until the end recorded in the object header.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdRequestParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String clientAppPackageName = null;
        String version = null;
        // Fields may arrive in any order; each header's id chooses the slot, and a field missing
        // from the parcel stays null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    clientAppPackageName = SafeParcelReader.createString(parcel, header);
                    break;
                // Unknown ids are skipped rather than rejected, so a parcel carrying extra fields
                // still decodes.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Confirms the reader stopped exactly at the recorded end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetIdRequestParams(version, clientAppPackageName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppSetIdRequestParams[size];
    }
}
