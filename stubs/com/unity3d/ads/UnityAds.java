// Stand-in for Unity Ads' com.unity3d.ads.UnityAds (no registry serves the SDK): the show completion states the
// verification SDK reports back to Unity's show module. Called members only.
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }
}
