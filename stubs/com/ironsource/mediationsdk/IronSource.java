// Stand-in for ironSource com.ironsource.mediationsdk.IronSource (no registry serves the SDK). Called members only:
// consent and metadata are kept in memory; nothing is sent.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER, NATIVE_AD }

    private static final Map<String, String> metaData = new HashMap<>();
    private static Boolean consent;

    private IronSource() {
    }

    public static synchronized void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static synchronized void setMetaData(String key, String value) {
        metaData.put(key, value);
    }
}
