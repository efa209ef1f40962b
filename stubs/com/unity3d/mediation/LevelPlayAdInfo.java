// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlayAdInfo: what the stand-in's placeholder ad reports.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adId;
    private final String adUnitId;
    private final String adFormat;

    public LevelPlayAdInfo(String adId, String adUnitId, String adFormat) {
        this.adId = adId;
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Each getter from here down gives the same fixed value for every ad in this stub, while
     * LevelPlay reports the data of the network that served the ad.
     */
    public String getAdNetwork() {
        return "ironSource";
    }

    public String getInstanceId() {
        return "0";
    }

    public String getAuctionId() {
        return "stand-in-" + adId;
    }

    public String getCreativeId() {
        return "stand-in-creative";
    }

    public Double getRevenue() {
        return 0.001;
    }

    public String getPrecision() {
        return "ESTIMATED";
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo(adId=" + adId + ", adUnitId=" + adUnitId + ", adFormat=" + adFormat + ")";
    }
}
