package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Integrity's IntegrityManager (com.google.android.play:integrity, not served by
 * the registries here): without Play services no verdict can be had, so every request fails as the
 * real API does on a device without the Play Store.
 */
public class IntegrityManager {
    IntegrityManager() {
    }

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        return Tasks.forException(new IllegalStateException("Play Integrity API is not available"));
    }
}
