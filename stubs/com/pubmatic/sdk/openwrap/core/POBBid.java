// Stand-in for PubMatic OpenWrap's com.pubmatic.sdk.openwrap.core.POBBid (no registry serves the SDK): one bid of an
// OpenWrap auction, holding what it was made with; the stand-in SDK runs no auction. Called members only: the
// constructor is for PubMaticBidAdapterTest, which needs a bid and has no other way to make one.
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
    private final String partnerName;
    private final double price;
    private final String creativeId;
    private final boolean video;
    private final String renderableContent;

    public POBBid(String partnerName, double price, String creativeId, boolean video, String renderableContent) {
        this.partnerName = partnerName;
        this.price = price;
        this.creativeId = creativeId;
        this.video = video;
        this.renderableContent = renderableContent;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public double getPrice() {
        return price;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isVideo() {
        return video;
    }

    public String getRenderableContent() {
        return renderableContent;
    }
}
