package com.google.android.play.core.integrity;

import android.content.Context;

/**
 * Stand-in for Play Integrity's IntegrityManagerFactory (com.google.android.play:integrity, not
 * served by the registries here): hands out the manager, which has no Play services to ask.
 */
public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static IntegrityManager create(Context context) {
        return new IntegrityManager();
    }
}
