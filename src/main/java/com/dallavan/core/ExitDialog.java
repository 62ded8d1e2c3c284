/*
 * Builds the exit flow of a screen from values fixed by ExitDialogBuilder. show either goes
 * straight to the exit dialog or first shows a rate dialog whose Later or Rate button leads on to
 * it. The exit dialog can load a native ad through NativeAdLoader into its fl_ad_native container.
 * Its Exit button runs the exit callback unless the OnExitListener returns false. Each call to
 * show inflates new views and dialogs, so no view state is shared between calls.
 */
package com.dallavan.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.videochallenge.videophotogrid.piccollage.R;

/**
 * The dialog shown when the user leaves the app: optionally a rate dialog first, then the exit
 * question, with a native ad under it when asked for.
 */
public class ExitDialog {
    /**
     * Every field is copied from the builder at build time, so setting the builder again
     * afterwards does not change a built dialog.
     */
    private final Activity activity;
    private final String nativeAdId;
    private final Runnable exitCallback;
    private final boolean rateFirst;
    private final boolean forceRate;
    private final boolean showNativeAd;
    /**
     * rateLayout must hold btn_later and btn_rate. exitLayout must hold btn_cancel and btn_exit,
     * plus fl_ad_native when showNativeAd is set, because each of these is looked up and used
     * without a null check.
     */
    private final int rateLayout;
    private final int exitLayout;

    /** Asked when the user confirms exit; false means the caller has taken over and the exit callback is skipped. */
    public interface OnExitListener {
        boolean onExit();
    }

    private ExitDialog(ExitDialogBuilder builder) {
        activity = builder.activity;
        nativeAdId = builder.nativeAdId;
        exitCallback = builder.exitCallback;
        rateFirst = builder.rateFirst;
        forceRate = builder.forceRate;
        showNativeAd = builder.showNativeAd;
        rateLayout = builder.rateLayout;
        exitLayout = builder.exitLayout;
    }

    /** onCancel runs when the user stays; both arguments may be null. */
    public void show(Runnable onCancel, OnExitListener onExit) {
        // With rateFirst, the exit dialog is built only once the rate dialog is left. For example,
        // with rateFirst and forceRate both true, only Rate leads on to the exit question.
        if (rateFirst) {
            showRate(() -> showExit(onCancel, onExit));
        } else {
            showExit(onCancel, onExit);
        }
    }

    private void showExit(Runnable onCancel, OnExitListener onExit) {
        // The layout is inflated without a parent, so the dialog hosts it as a plain view.
        View view = LayoutInflater.from(activity).inflate(exitLayout, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The ad request starts before the dialog is shown. NativeAdLoader fills the container
        // later, and the exit question is usable meanwhile.
        if (showNativeAd) {
            new NativeAdLoader.NativeAdBuilder(activity)
                    .setContainer(view.findViewById(R.id.fl_ad_native))
                    .setAdUnitId(nativeAdId)
                    .build()
                    .load();
        }
        // Each button dismisses the dialog before running its callback, so a callback that
        // finishes the activity leaves no dialog open.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (onCancel != null) {
                onCancel.run();
            }
        });
        view.findViewById(R.id.btn_exit).setOnClickListener(v -> {
            dialog.dismiss();
            // With no listener, exit always proceeds. Otherwise onExit is asked, and exitCallback
            // runs only on true, so exitCallback must not be null on that path.
            if (onExit == null || onExit.onExit()) {
                exitCallback.run();
            }
        });
        dialog.show();
    }

    /** With forceRate the dialog can't be dismissed but by rating. */
    private void showRate(Runnable next) {
        View view = LayoutInflater.from(activity).inflate(rateLayout, null);
        // With forceRate, neither the back key nor a tap outside closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(!forceRate).create();
        View later = view.findViewById(R.id.btn_later);
        // The Later button is hidden under forceRate, which leaves Rate as the only way on.
        later.setVisibility(forceRate ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> {
            dialog.dismiss();
            next.run();
        });
        view.findViewById(R.id.btn_rate).setOnClickListener(v -> {
            dialog.dismiss();
            // Opens this package's store page and then, without waiting for the user to return,
            // shows the exit dialog.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            next.run();
        });
        dialog.show();
    }

    /**
     * The activity, the native ad unit id and the exit callback are fixed at construction. The
     * flags default to false and the layouts to 0 until they are set.
     */
    public static class ExitDialogBuilder {
        private final Activity activity;
        private final String nativeAdId;
        private final Runnable exitCallback;
        private boolean rateFirst;
        private boolean forceRate;
        private boolean showNativeAd;
        private int rateLayout;
        private int exitLayout;

        public ExitDialogBuilder(Activity activity, String nativeAdId, Runnable exitCallback) {
            this.activity = activity;
            this.nativeAdId = nativeAdId;
            this.exitCallback = exitCallback;
        }

        public ExitDialogBuilder setRateFirst(boolean rateFirst) {
            this.rateFirst = rateFirst;
            return this;
        }

        public ExitDialogBuilder setForceRate(boolean forceRate) {
            this.forceRate = forceRate;
            return this;
        }

        public ExitDialogBuilder setShowNativeAd(boolean showNativeAd) {
            this.showNativeAd = showNativeAd;
            return this;
        }

        public ExitDialogBuilder setRateLayout(int rateLayout) {
            this.rateLayout = rateLayout;
            return this;
        }

        public ExitDialogBuilder setExitLayout(int exitLayout) {
            this.exitLayout = exitLayout;
            return this;
        }

        public ExitDialog build() {
            return new ExitDialog(this);
        }
    }
}
