/*
 * Static helpers that the app's screens share: they check permissions, open the app settings page,
 * share the app's store link, check whether a package is installed, and show a store dialog. They
 * also fill a NativeAdView with a native ad's text and icon. The ad shown is the latest one kept
 * in BillingManager, and populateAdView decides whether the view is shown or hidden.
 * NativeAdLoader calls populateNativeAdView once its own request returns an ad.
 */
package com.dallavan.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Static helpers of the app's screens: permissions, sharing, other apps, and native ads shown in a
 * NativeAdView.
 */
public final class AdLoader {
    /**
     * The class has no instances; every member is static.
     */
    private AdLoader() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted and returns false. An empty list
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the user to grant a denied permission in the app's settings page. */
    public static void showPermissionSettingsDialog(Activity activity, int requestCode, DialogInterface.OnClickListener onCancel) {
        // Rate opens this package's details page in the system settings with
        // startActivityForResult, so the activity's onActivityResult sees requestCode when the
        // user comes back. A null onCancel makes Cancel only dismiss the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.lib_core_permission_message)
                .setPositiveButton(R.string.lib_core_settings, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)),
                        requestCode))
                .setNegativeButton(R.string.lib_core_cancel, onCancel)
                .show();
    }

    public static void shareApp(Activity activity, String packageName) {
        // Sends the store page address built from packageName as plain text, through a chooser
        // titled with the share string.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.lib_core_share_app)));
    }

    public static void showMoreApps(FragmentManager fragmentManager) {
        new MoreAppsDialog().show(fragmentManager, MoreAppsDialog.class.getSimpleName());
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when no package of that name is
            // installed, and the catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Fills the view's headline, body, action and icon from the ad and hands the ad to the view. */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Each asset view is looked up and skipped when absent, so an ad layout may leave out any
        // of them.
        TextView headline = adView.findViewById(R.id.ad_headline);
        if (headline != null) {
            headline.setText(nativeAd.getHeadline());
        }
        TextView body = adView.findViewById(R.id.ad_body);
        if (body != null) {
            body.setText(nativeAd.getBody());
        }
        TextView action = adView.findViewById(R.id.ad_call_to_action);
        if (action != null) {
            action.setText(nativeAd.getCallToAction());
        }
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        // The icon is set only when both the view and the ad's icon exist; otherwise the ImageView
        // keeps what it showed before.
        if (icon != null && nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // The ad is handed to the view only after its text and icon have been filled in.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows the latest native ad Home has loaded (BillingManager keeps them); with none, the view
     * is hidden when hideWhenEmpty is set and left as it is otherwise.
     */
    public static void populateAdView(Context context, NativeAdView adView, boolean hideWhenEmpty) {
        // getNativeAd returns the last ad added, or null. With null and hideWhenEmpty false, the
        // view keeps its current visibility and contents.
        NativeAd nativeAd = BillingManager.getInstance().getNativeAd();
        if (nativeAd != null) {
            populateNativeAdView(nativeAd, adView);
            adView.setVisibility(View.VISIBLE);
        } else if (hideWhenEmpty) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts no request of its own and shows only what populateAdView finds.
     */
    public static void loadNativeAd(Context context, NativeAdView adView, boolean hideWhenEmpty) {
        populateAdView(context, adView, hideWhenEmpty);
    }

    /**
     * Does exactly what loadNativeAd does.
     */
    public static void showNativeAd(Context context, NativeAdView adView, boolean hideWhenEmpty) {
        populateAdView(context, adView, hideWhenEmpty);
    }

    /**
     * Does exactly what loadNativeAd does; no separate house ad is fetched.
     */
    public static void loadHouseAd(Context context, NativeAdView adView, boolean hideWhenEmpty) {
        populateAdView(context, adView, hideWhenEmpty);
    }

    /** Points the user at the store's list of the publisher's apps. */
    public static class MoreAppsDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Open views the address held in the more-apps string resource. Cancel has no
            // listener, so it only dismisses the dialog.
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.lib_core_more_apps)
                    .setMessage(R.string.lib_core_more_apps_message)
                    .setPositiveButton(R.string.lib_core_open, (dialog, which) -> startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.lib_core_more_apps_url)))))
                    .setNegativeButton(R.string.lib_core_cancel, null)
                    .create();
        }
    }
}
