/*
 * Parcelable carrier for an app set ID string and its int scope, the same pair AppSetIdInfo holds.
 * writeToParcel writes the id as SafeParcel field 1 and the scope as field 2 inside a
 * length-prefixed object header, and AppSetInfoParcelCreator, exposed as CREATOR, reads them back
 * by those ids; the getter names in the @Field annotations refer to getId and getScope below.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param;

@SafeParcelable.Class(creator = "AppSetInfoParcelCreator")
public final class AppSetInfoParcel extends AbstractSafeParcelable {
    @Field(getter = "getId", id = 1)
    private final String id;
    @Field(getter = "getScope", id = 2)
    private final int scope;

    @Constructor
    public AppSetInfoParcel(@Param(id = 1) String id,
                            @Param(id = 2) int scope) {
        this.id = id;
        this.scope = scope;
    }

    public static final Parcelable.Creator<AppSetInfoParcel> CREATOR =
            new AppSetInfoParcelCreator();

    public final int getScope() {
        return this.scope;
    }

    public final String getId() {
        return id;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // A null id writes no field because the flag is false, and the reader then rebuilds it as
        // null.
        SafeParcelWriter.writeString(parcel, 1, this.id, false);
        // The int is written in every case, so the reader receives the scope even when it is 0.
        SafeParcelWriter.writeInt(parcel, 2, this.scope);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
