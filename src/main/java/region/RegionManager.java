package region;

import mobi.garlavel.rest.content.Region;

/**
 * Holds the user's region for the process: RegionResolver stores the region the backend suggests
 * (or the settings' default), and the REST headers, ads and the user agent read it back.
 * Null until a region has been resolved.
 */
public class RegionManager {
    private volatile Region region;

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /** The stored region, or the unknown region while none is resolved yet. */
    public Region currentRegion() {
        Region current = region;
        return current != null ? current : new Region();
    }
}
