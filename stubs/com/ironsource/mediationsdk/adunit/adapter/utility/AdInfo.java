// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo: the network of an ad and
// its impression data (the creative id), as the app's ironSource helpers (co.n2.IronSourceUtils) read them, and the
// revenue, auction and precision of the stand-in's placeholder ad (the native bidding adapter's creative id).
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

    public Double getRevenue() {
        return 0.001;
    }

    public String getAuctionId() {
        return "stand-in-auction";
    }

    public String getPrecision() {
        return "ESTIMATED";
    }
}
