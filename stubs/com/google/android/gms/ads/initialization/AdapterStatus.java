// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.AdapterStatus: the start-up state of one
// mediation adapter. Called members only.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();

    String getDescription();

    int getLatency();
}
