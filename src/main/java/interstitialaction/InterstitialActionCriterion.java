package interstitialaction;

/**
 * Whether interstitial ads may follow the reader's actions in a feed (sharing, saving …). Java,
 * so that Kotlin callers may read it as isEnabled or isEnabled().
 */
public interface InterstitialActionCriterion {

    boolean isEnabled();
}
