/*
 * Mutable record of the current, last shown and last failed ad network and tier, plus a type and a
 * url. AutoOpenBannerListener fills it in through setters. Only the network and tier can be read
 * back; the other fields appear only in toString.
 */
package ads.autoopen;

import android.text.TextUtils;

public class AutoOpenData {

    private String type;
    private String adNet;
    private String lastShownAdNet;
    private String lastFailedAdNet;
    private String url;
    private String tier;
    private String lastShownTier;
    private String lastFailedTier;

    public AutoOpenData() {
    }

    public String getAdNet() {
        return adNet;
    }

    public String getTier() {
        return tier;
    }

    public void setAdNet(String adNet) {
        this.adNet = adNet;
    }

    public void setLastFailedAdNet(String lastFailedAdNet) {
        this.lastFailedAdNet = lastFailedAdNet;
    }

    public void setLastFailedTier(String lastFailedTier) {
        this.lastFailedTier = lastFailedTier;
    }

    public void setLastShownAdNet(String lastShownAdNet) {
        this.lastShownAdNet = lastShownAdNet;
    }

    public void setLastShownTier(String lastShownTier) {
        this.lastShownTier = lastShownTier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A null or empty url prints as the text null inside quotes. For example, url "" gives
        // url:"null". Other null fields print as null through String.format.
        return String.format("AutoOpen type:%s adNet:%s tier:%s lastShownAdNet:%s lastShownTier:%s lastFailedAdNet:%s lastFailedTier:%s url:\"%s\"",
                type, adNet, tier, lastShownAdNet, lastShownTier, lastFailedAdNet, lastFailedTier,
                TextUtils.isEmpty(url) ? "null" : url);
    }
}
