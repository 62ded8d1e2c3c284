/*
 * Parcelable request carrying an optional version string and an optional client package name.
 * writeToParcel stores them as SafeParcel fields 1 and 2 inside an object header, and
 * AppSetIdRequestParamsCreator, exposed as CREATOR, reads the same ids back into a new instance,
 * so the ids here, in the annotations and in the creator have to stay in step.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param;

/**
 * 请求appSetId时的参数
 */
@SafeParcelable.Class(creator = "AppSetIdRequestParamsCreator")
public final class AppSetIdRequestParams extends AbstractSafeParcelable {
    @Nullable
    @Field(id = 1,getter = "getVersion")
    private final String version;

    @Nullable
    @Field(id = 2,getter = "getClientAppPackageName")
    private final String clientAppPackageName;

    @Constructor
    public AppSetIdRequestParams(@Nullable @Param(id = 1) String version,
                                 @Nullable @Param(id = 2) String clientAppPackageName) {
        this.version = version;
        this.clientAppPackageName = clientAppPackageName;
    }

    public static final Parcelable.Creator<AppSetIdRequestParams> CREATOR =
            new AppSetIdRequestParamsCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header's start offset is kept so finishObjectHeader can go back and record the
        // object's total length, which the reader uses to find where this object ends.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With the flag false a null string writes no field at all, so the creator simply leaves
        // that value null.
        SafeParcelWriter.writeString(parcel, 1, this.version, false);
        SafeParcelWriter.writeString(parcel, 2, this.clientAppPackageName, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
