package app.mainmenu;

import app.experiments3.MenuChannelsExperiment;

import java.util.concurrent.TimeUnit;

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

    /** Shuffle, games and actions are items of the new menu only. */
    public boolean isShuffleEnabled() {
        return isEnabled();
    }

    public boolean isGamesEnabled() {
        return isEnabled();
    }

    public boolean isActionsEnabled() {
        return isEnabled();
    }

    /** How often the new menu reloads its counters, in milliseconds. */
    public long getCountersUpdateInterval() {
        return TimeUnit.MINUTES.toMillis(1);
    }

    /** How often the new menu reloads its channel feeds, in milliseconds. */
    public long getFeedsUpdateInterval() {
        return TimeUnit.MINUTES.toMillis(5);
    }

    /** The menu onboarding's video; empty when none is configured. */
    public String getOnboardingCheckUri() {
        return experiment.getOnboardingVideoUrl();
    }
}
