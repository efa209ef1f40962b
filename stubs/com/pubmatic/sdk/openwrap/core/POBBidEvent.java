// Stand-in for PubMatic OpenWrap's com.pubmatic.sdk.openwrap.core.POBBidEvent (no registry serves the SDK): the
// event an OpenWrap ad raises with the bid that won its auction. Called members only.
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
    POBBid getBid();
}
