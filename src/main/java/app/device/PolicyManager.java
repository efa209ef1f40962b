package app.device;

/**
 * Policies that draw at random (RandomIntSource) take their numbers through a Provider, so one
 * source can be swapped for another.
 */
public final class PolicyManager {

    private PolicyManager() {
    }

    public interface Provider {

        /**
         * A number from 0 to upper minus 1.
         */
        int nextRandom(int upper);
    }
}
