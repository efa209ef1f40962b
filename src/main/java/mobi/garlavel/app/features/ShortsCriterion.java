package mobi.garlavel.app.features;

import javax.inject.Inject;

import ads3.AppFlavor;

/**
 * Tells whether this build is one of the short-video apps (the shorts feed replaces the classic
 * gallery there). The answer follows the app flavor, so it never changes while the app runs.
 */
public class ShortsCriterion {

    @Inject
    public ShortsCriterion() {
    }

    public boolean isEnabled() {
        return AppFlavor.Companion.isXshorts() || AppFlavor.Companion.isShortn();
    }
}
