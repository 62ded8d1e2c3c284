/*
 * Replacement for RxPermissions (the library is not served): answers a permission request with
 * what checkSelfPermission says of each permission, without showing the system dialog.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /** One Permission for all: granted when each is granted. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), p) == PackageManager.PERMISSION_GRANTED;
            rationale |= fragment.shouldShowRequestPermissionRationale(p);
        }
        return Observable.just(new Permission(String.join(", ", permissions), granted, rationale));
    }
}
