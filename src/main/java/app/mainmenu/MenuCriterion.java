package app.mainmenu;

import app.experiments3.MenuChannelsExperiment;

/**
 * Whether this user gets the new main menu (the experiment "new menu with channels"): variant A is
 * the control group and keeps the old menu. Callers ask under several names (the menu, its design,
 * its title style); all follow the one experiment, so they can never disagree.
 */
public class MenuCriterion {

    private final MenuChannelsExperiment experiment;

    public MenuCriterion(MenuChannelsExperiment experiment) {
        this.experiment = experiment;
    }

    public boolean isEnabled() {
        return experiment.isEnabled() && experiment.isNotVariantA();
    }

    public boolean isActive() {
        return isEnabled();
    }

    public boolean isNewMenuEnabled() {
        return isEnabled();
    }

    public boolean isNewDesignEnabled() {
        return isEnabled();
    }

    /** The channel feed entry needs the new menu and at least one list of channels to show. */
    public boolean isZenmeLinEnabled() {
        return isEnabled() && (experiment.isTrendingChannelsEnabled() || experiment.isRecentChannelsEnabled());
    }

    /** The menu onboarding's video; empty when none is configured. */
    public String getOnboardingCheckUri() {
        return experiment.getOnboardingVideoUrl();
    }
}
