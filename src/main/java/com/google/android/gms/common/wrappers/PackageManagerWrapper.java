/*
 * Answers package and permission questions for one Context: application labels and icons,
 * ApplicationInfo and PackageInfo, permission checks, whether the binder caller is an instant app,
 * and whether a package belongs to a uid. Lookups go through the Context's PackageManager,
 * AppOpsManager or permission check. NameNotFoundException for an unknown package reaches the
 * caller unchanged. Wrappers hands out one shared instance that is built from the application
 * context.
 */
package com.google.android.gms.common.wrappers;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.core.util.Pair;

import app.android.compat.AndroidVersion;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;

@ApiMarker
public class PackageManagerWrapper {
    /**
     * Kept for the wrapper's lifetime and used by every query.
     */
    @NonNull
    protected final Context a;

    @NonNull
    @ApiMarker
    public CharSequence getApplicationLabel(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // The ApplicationInfo is fetched with no flags before the label is read, so an unknown
        // package throws NameNotFoundException first.
        return a.getPackageManager().getApplicationLabel(a.getPackageManager().getApplicationInfo(packageName, 0));
    
    }

    @NonNull
    @ApiMarker
    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // The package is looked up once, and that one ApplicationInfo serves both the label and
        // the icon.
        final ApplicationInfo applicationInfo = a.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(a.getPackageManager().getApplicationLabel(applicationInfo), a.getPackageManager().getApplicationIcon(applicationInfo));
    }

    @ApiMarker
    public boolean isCallerInstantApp() {
        // With no incoming binder call, getCallingUid returns this process's own uid. So both a
        // same-process call and a non-IPC call are answered by whether this app itself is an
        // instant app.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(a);
        }
        // PackageManager.isInstantApp(String) exists only from API 26, so on older releases a
        // foreign caller is never reported as an instant app.
        if (!AndroidVersion.isAtLeastOreo()) {
            return false;
        }
        // getNameForUid can return null for a uid with no package, and that case falls through to
        // false.
        final String nameForUid = a.getPackageManager().getNameForUid(Binder.getCallingUid());
        
        if (nameForUid != null) {
             if (a.getPackageManager().isInstantApp(nameForUid)) {
                 return true;
             }
        }
        return false;
    }    
    
    /**
     * Returns true only when packageName belongs to uid. From KitKat on,
     * AppOpsManager.checkPackage throws SecurityException on a mismatch, which becomes false. A
     * missing AppOpsManager instead throws NullPointerException, which is not caught.
     */
    @TargetApi(19)
    public final boolean zza(final int uid, @NonNull final String packageName) {
        if (AndroidVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.a.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // A shared uid can list several packages, and any exact match is enough. A null name
            // or a null list gives false.
            String[] packagesForUid = a.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packagesForUid != null) {
                for (final String candidate : packagesForUid) {
                    if (packageName.equals(candidate)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * The context is stored exactly as passed; Wrappers passes the application context when one
     * exists.
     */
    public PackageManagerWrapper(@NonNull final Context context) {
        this.a = context;
    }
    
    @ApiMarker
    public int checkCallingOrSelfPermission(@NonNull String permission) {
        // Checks the current binder caller, or this process when there is no incoming call. The
        // result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return a.checkCallingOrSelfPermission(permission);
    }

    @ApiMarker
    public int checkPermission(@NonNull String permName, @NonNull String packageName) {
        // Asks about the named package, not about the caller.
        return a.getPackageManager().checkPermission(permName, packageName);
    }

    
    
    @NonNull
    @ApiMarker
    public ApplicationInfo getApplicationInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        // flags go straight to PackageManager, and an unknown package throws
        // NameNotFoundException.
        return a.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @NonNull
    @ApiMarker
    public PackageInfo getPackageInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return a.getPackageManager().getPackageInfo(packageName, flags);
    }

}
