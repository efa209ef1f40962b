// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.models.AdDetails: what a loaded ad reports.
package org.prebid.mobile.rendering.models;

public class AdDetails {
    private String transactionId;

    public String getTransactionId() { return transactionId; }

    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
}
