// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.bidding.data.bid.BidResponse: an OpenRTB bid
// response parsed from its JSON (seatbid[].bid[]); the winning bid is the highest priced one. A response that does
// not parse has an error and no bids.
package org.prebid.mobile.rendering.bidding.data.bid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.configuration.AdUnitConfiguration;

public class BidResponse {
    private Bid winningBid;
    private boolean hasParseError;
    private final AdUnitConfiguration adUnitConfiguration;

    public BidResponse(String json, AdUnitConfiguration adUnitConfiguration) {
        this.adUnitConfiguration = adUnitConfiguration;
        try {
            JSONArray seats = new JSONObject(json).optJSONArray("seatbid");
            for (int s = 0; seats != null && s < seats.length(); s++) {
                JSONArray bids = seats.getJSONObject(s).optJSONArray("bid");
                for (int b = 0; bids != null && b < bids.length(); b++) {
                    JSONObject bid = bids.getJSONObject(b);
                    Bid parsed = new Bid(bid.optString("id"), bid.optDouble("price", 0.0),
                            bid.optString("adm"), bid.optString("crid"));
                    if (winningBid == null || parsed.getPrice() > winningBid.getPrice()) winningBid = parsed;
                }
            }
        } catch (JSONException e) {
            hasParseError = true;
        }
    }

    public Bid getWinningBid() { return winningBid; }

    public boolean hasParseError() { return hasParseError; }

    public AdUnitConfiguration getAdUnitConfiguration() { return adUnitConfiguration; }
}
