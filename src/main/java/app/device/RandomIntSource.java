/*
 * Supplies random integers in the range 0 to upper minus 1. The Random is created on first use,
 * and a bound of zero or less returns 0 without creating it.
 */
package app.device;

import androidx.annotation.Nullable;

import java.util.Random;

final class RandomIntSource implements PolicyManager.Provider {

    @Nullable
    private Random random = null;

    public RandomIntSource() {
    }

    @Override
    public int nextRandom(int upper) {
        if (upper > 0) {
            if (random == null) {
                random = new Random();
            }
            return random.nextInt(upper);
        }

        return 0;
    }
}
