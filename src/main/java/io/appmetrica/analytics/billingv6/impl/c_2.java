/*
 * In-memory BillingInfoManager backed by a BillingInfoStorage. The constructor loads the
 * first-inapp-check flag and indexes all stored BillingInfo by productId. Lookups read only that
 * map. Each change writes every value in the map, together with the flag, back to storage.
 */
package io.appmetrica.analytics.billingv6.impl;

import io.appmetrica.analytics.billinginterface.internal.BillingInfo;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoStorage;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class c_2 implements BillingInfoManager {

    public final BillingInfoStorage a;
    public boolean b;
    /**
     * Insertion-ordered, so values are saved in first-seen order; replacing a productId keeps its
     * original position.
     */
    public final LinkedHashMap c;

    public c_2(@NotNull BillingInfoStorage billingInfoStorage) {
        this.a = billingInfoStorage;
        this.b = billingInfoStorage.isFirstInappCheckOccurred();
        Iterable billingInfo = billingInfoStorage.getBillingInfo();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Index the stored billing info by product id
        for (Object item : billingInfo) {
            BillingInfo info = (BillingInfo) item;
            // If two stored entries share a productId, the later one wins.
            linkedHashMap.put(info.productId, info);
        }
        this.c = linkedHashMap;
    }

    @Override
    @Nullable
    public final BillingInfo get(@NotNull String str) {
        // Returns null for a productId that was never stored or updated.
        return (BillingInfo) this.c.get(str);
    }

    @Override
    public final boolean isFirstInappCheckOccurred() {
        return this.b;
    }

    @Override
    public final void markFirstInappCheckOccurred() {
        // Only the first call flips the flag and writes; later calls do nothing and skip storage.
        if (!this.b) {
            this.b = true;
            this.a.saveInfo(CollectionsKt.m1(this.c.values()), this.b);
        }
    }

    @Override
    public final void update(@NotNull Map<String, ? extends BillingInfo> map) {
        // Example: map {A}, update {A2, B} with A2 having productId A gives map {A2, B}, saved as
        // [A2, B]; an empty update still writes the unchanged values.
        for (BillingInfo billingInfo : map.values()) {
            this.c.put(billingInfo.productId, billingInfo);
        }
        this.a.saveInfo(CollectionsKt.m1(this.c.values()), this.b);
    }
}
