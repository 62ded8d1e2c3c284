/*
 * Rebuilds an AppSetInfoParcel from a parcel written by its writeToParcel, walking header-tagged
 * fields up to the object's recorded end and then checking the parcel stopped exactly there.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String id = null;
        // When field 2 is absent the scope stays 0, which is neither SCOPE_APP nor
        // SCOPE_DEVELOPER.
        int scope = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    scope = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unrecognised field ids are skipped, so extra fields do not break decoding.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetInfoParcel(id,scope);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppSetInfoParcel[size];
    }
}
