// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.bidding.data.bid.Bid: one OpenRTB bid of a
// response (price in USD CPM, creative markup, ids). Called members only.
package org.prebid.mobile.rendering.bidding.data.bid;

public class Bid {
    private final String id;
    private final double price;
    private final String adm;
    private final String crid;

    public Bid(String id, double price, String adm, String crid) {
        this.id = id;
        this.price = price;
        this.adm = adm;
        this.crid = crid;
    }

    public String getId() { return id; }

    public double getPrice() { return price; }

    public String getAdm() { return adm; }

    public String getCrid() { return crid; }
}
