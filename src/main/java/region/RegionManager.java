package region;

import app.privacy.PrivacyController;
import app.settings.region.RegionPrefs;
import mobi.garlavel.rest.content.Region;

/**
 * Holds the user's region for the process: RegionResolver stores the region the backend suggests
 * (or the settings' default), and the REST headers, ads and the user agent read it back.
 * AppModule builds it over the privacy controller and the region preferences: a resolved region is
 * kept in the preferences for the next start, and it lets the privacy state load, which waits for
 * PrivacyController.startUpdate. Null until a region has been resolved or stored.
 */
public class RegionManager {
    private final PrivacyController privacyController;
    private final RegionPrefs prefs;
    private volatile Region region;

    /** A manager that keeps its region in memory only. */
    public RegionManager() {
        this(null, null);
    }

    public RegionManager(PrivacyController privacyController, RegionPrefs prefs) {
        this.privacyController = privacyController;
        this.prefs = prefs;
    }

    public Region getRegion() {
        Region current = region;
        if (current == null && prefs != null) {
            current = prefs.getCountry();
            region = current;
        }
        return current;
    }

    public void setRegion(Region region) {
        this.region = region;
        if (prefs != null && region != null) {
            prefs.setCountry(region);
        }
        if (privacyController != null) {
            privacyController.startUpdate();
        }
    }

    /** The stored region, or the unknown region while none is resolved yet. */
    public Region currentRegion() {
        Region current = getRegion();
        return current != null ? current : new Region();
    }
}
