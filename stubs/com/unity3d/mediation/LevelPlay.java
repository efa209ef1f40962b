// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlay (no registry serves the SDK). Called members only:
// init answers on the main thread through the listener, success for any non-empty app key, failure for an empty
// one; nothing is fetched.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LevelPlay {
    public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, NATIVE_AD }

    private static volatile String initializedAppKey;

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appKey = request.getAppKey();
            if (appKey == null || appKey.isEmpty()) {
                listener.onInitFailed(new LevelPlayInitError(LevelPlayInitError.ERROR_CODE_INVALID_KEY, "App key is empty"));
            } else {
                initializedAppKey = appKey;
                listener.onInitSuccess(new LevelPlayConfiguration(request.getLegacyAdFormats()));
            }
        });
    }

    public static void validateIntegration(Context context) {
    }

    static boolean isInitialized() {
        return initializedAppKey != null;
    }
}
