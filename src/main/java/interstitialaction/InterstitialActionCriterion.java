package interstitialaction;

/**
 * Whether interstitial ads may follow the reader's actions in a feed (sharing, saving …). Java,
 * so that Kotlin callers may read it as isEnabled or isEnabled().
 */
public interface InterstitialActionCriterion {

    boolean isEnabled();

    /**
     * Whether the actions run in the experiment's first (second, third, fourth) variant; after an
     * ad shown in any of them the action's click controller is dismissed.
     */
    boolean matchesFirst();

    boolean matchesSecond();

    boolean matchesThird();

    boolean matchesFourth();
}
