// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.InitializationStatus and AdapterStatus
// (an interface in the SDK, so callers may pass a lambda). Called members only.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
