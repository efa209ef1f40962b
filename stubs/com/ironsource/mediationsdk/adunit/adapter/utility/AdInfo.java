// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo: the network of an ad and
// its impression data (the creative id), as the app's ironSource helpers (co.n2.IronSourceUtils) read them.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

public class AdInfo {
    private final String adNetwork;
    private final ImpressionData mImpressionData;

    public AdInfo(String adNetwork, ImpressionData impressionData) {
        this.adNetwork = adNetwork;
        this.mImpressionData = impressionData;
    }

    public String getAdNetwork() {
        return adNetwork;
    }
}
