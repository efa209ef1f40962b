// Stand-in for Unity Ads' internal com.unity3d.services.ads.operation.show.ShowModule (no registry serves the SDK):
// the module that hands a placement's show completion to the app's show listener. The stand-in shows no ad, so no
// listener waits on a placement and a completion goes nowhere. Called members only.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

public final class ShowModule {
    private static final ShowModule INSTANCE = new ShowModule();

    private ShowModule() {
    }

    public static ShowModule getInstance() {
        return INSTANCE;
    }

    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    }
}
