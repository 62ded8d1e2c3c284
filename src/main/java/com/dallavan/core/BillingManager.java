package com.dallavan.core;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases the app knows of, and the native ads Home has loaded for the other screens. No
 * billing service answers here: nothing is purchased unless a test sets a purchase.
 */
public class BillingManager {
    /**
     * Created lazily under the class lock; the two lists carry no lock of their own.
     */
    private static BillingManager instance;
    private final List<String> purchasedItems = new ArrayList<>();
    private final List<NativeAd> nativeAds = new ArrayList<>();

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** Ads are requested only while nothing is purchased. */
    public boolean canRequestAds() {
        return purchasedItems.isEmpty();
    }

    public List<String> getPurchasedItems() {
        // The live list, not a copy: adding to it turns canRequestAds false.
        return purchasedItems;
    }

    /** Only a test may record a purchase; the app itself has no way to buy. */
    @VisibleForTesting
    public void addPurchasedItem(String sku) {
        purchasedItems.add(sku);
    }

    public void addNativeAd(NativeAd nativeAd) {
        // Ads are kept and never removed here; getNativeAd returns the one added last.
        nativeAds.add(nativeAd);
    }

    /** The latest native ad handed in, or null when none has loaded. */
    NativeAd getNativeAd() {
        return nativeAds.isEmpty() ? null : nativeAds.get(nativeAds.size() - 1);
    }
}
