// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest: no registry serves a version that fits
// these calls. An ad request with the extras the app adds (a Java class in the SDK, so its error codes import as static
// fields). Called members only.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> networkExtras;
    private final List<String> neighboringContentUrls;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
        neighboringContentUrls = new ArrayList<>(builder.neighboringContentUrls);
    }

    /** The extras the request carries for the given mediation adapter, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public List<String> getNeighboringContentUrls() {
        return Collections.unmodifiableList(neighboringContentUrls);
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private final List<String> neighboringContentUrls = new ArrayList<>();
        private int httpTimeoutMillis = 60_000;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setNeighboringContentUrls(List<String> urls) {
            neighboringContentUrls.clear();
            neighboringContentUrls.addAll(urls);
            return this;
        }

        /** The stand-in fetches nothing, so the timeout is only kept. */
        public Builder setHttpTimeoutMillis(int millis) {
            httpTimeoutMillis = millis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
