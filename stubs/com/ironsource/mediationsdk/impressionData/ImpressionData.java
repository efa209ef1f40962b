// Stand-in for ironSource's com.ironsource.mediationsdk.impressionData.ImpressionData: an impression's creative id.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String creativeId;

    public ImpressionData(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
