/*
 * Keeps, for each class name, a table from field name to an a_2.a_3 object, plus a root class
 * name. An instance is either built empty from a class and filled with f1, or read from a parcel,
 * where the tables travel as a list of FieldMappingDictionaryEntry objects holding FieldMapPair
 * lists. writeToParcel flattens the maps into that list, and the parcel constructor rebuilds them
 * and then runs R0, so every unparceled field is handed this dictionary.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@ShowFirstParty
@SafeParcelable.Class(creator = "FieldMappingDictionaryCreator")
public final class FieldMappingDictionary extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FieldMappingDictionary> CREATOR = new FieldMappingDictionaryCreator();
    /**
     * Outer key is a canonical class name, inner key a field name.
     */
    private final HashMap<String, Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>>> v1;
    @SafeParcelable.Field(getter = "getRootClassName", id = 3)
    private final String rootClassName;
    @SafeParcelable.VersionField(id = 1)
    final int u1;

    /**
     * The list, each entry's pair list and rootClassName must be non-null or this throws.
     * Duplicates overwrite: entries A:{x} then A:{y} leave only A:{y}.
     */
    @SafeParcelable.Constructor
    FieldMappingDictionary(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) ArrayList<FieldMappingDictionaryEntry> arrayList, @SafeParcelable.Param(id = 3) String rootClassName) {
        this.u1 = versionCode;
        HashMap mappingsByClass = new HashMap();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            FieldMappingDictionaryEntry fieldMappingDictionaryEntry = arrayList.get(i);
            String className = fieldMappingDictionaryEntry.v1;
            HashMap fields = new HashMap();
            int pairCount = Preconditions.checkNotNull(fieldMappingDictionaryEntry.w1).size();
            for (int j = 0; j < pairCount; j++) {
                FieldMapPair fieldMapPair = fieldMappingDictionaryEntry.w1.get(j);
                fields.put(fieldMapPair.v1, fieldMapPair.w1);
            }
            mappingsByClass.put(className, fields);
        }
        this.v1 = mappingsByClass;
        this.rootClassName = Preconditions.checkNotNull(rootClassName);
        // Runs after the whole map is built, so every field is handed a dictionary that already
        // holds all classes.
        R0();
    }

    // Replaces every field of every class with the result of its k2().
    public final void O0() {
        for (String className : this.v1.keySet()) {
            Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>> map = this.v1.get(className);
            HashMap fields = new HashMap();
            for (String fieldName : map.keySet()) {
                fields.put(fieldName, map.get(fieldName).k2());
            }
            // Replacing the value of an existing key is not a structural change to a HashMap, so
            // this does not break the keySet iteration.
            this.v1.put(className, fields);
        }
    }

    // Hands this dictionary to every field it holds.
    public final void R0() {
        for (String className : this.v1.keySet()) {
            Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>> map = this.v1.get(className);
            for (String fieldName : map.keySet()) {
                map.get(fieldName).J2(this);
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String className : this.v1.keySet()) {
            stringBuilder.append(className).append(":\n");
            Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>> map = this.v1.get(className);
            for (String fieldName : map.keySet()) {
                stringBuilder.append("  ").append(fieldName).append(": ");
                // No newline follows a field, so a class's fields share one line: Foo with fields
                // a and b prints as Foo:, a newline, then '  a: <value>  b: <value>'.
                stringBuilder.append(map.get(fieldName));
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.u1);
        ArrayList arrayList = new ArrayList();
        for (String className : this.v1.keySet()) {
            // One entry per class, in HashMap iteration order.
            arrayList.add(new FieldMappingDictionaryEntry(className, this.v1.get(className)));
        }
        SafeParcelWriter.writeTypedList(parcel, 2, arrayList, false);
        SafeParcelWriter.writeString(parcel, 3, this.rootClassName, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Starts empty and runs no R0; getCanonicalName is null for anonymous and local classes, so
     * those make checkNotNull throw.
     */
    public FieldMappingDictionary(java.lang.Class<? extends com.google.android.gms.common.server.response.a_2> cls) {
        this.u1 = 1;
        this.v1 = new HashMap();
        this.rootClassName = Preconditions.checkNotNull(cls.getCanonicalName());
    }

    public final String getRootClassName() {
        return this.rootClassName;
    }

    @Nullable
    public final Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>> J0(String className) {
        return this.v1.get(className);
    }

    /**
     * Replaces any table under the class's canonical name; the map is stored as given and R0 is
     * not run for it.
     */
    public final void f1(java.lang.Class<? extends com.google.android.gms.common.server.response.a_2> cls, Map<String, com.google.android.gms.common.server.response.a_2.a_3<?, ?>> map) {
        this.v1.put(Preconditions.checkNotNull(cls.getCanonicalName()), map);
    }

    public final boolean r1(java.lang.Class<? extends com.google.android.gms.common.server.response.a_2> cls) {
        return this.v1.containsKey(Preconditions.checkNotNull(cls.getCanonicalName()));
    }
}
