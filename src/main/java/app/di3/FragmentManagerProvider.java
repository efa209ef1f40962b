/*
 * Returns the FragmentManager from ScreenFactory.getSupportFragmentManager2, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import androidx.fragment.app.FragmentManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentManagerProvider {
    public static FragmentManager provide(ScreenFactory screenFactory ) {
        return Preconditions.checkNotNullFromProvides(screenFactory.getSupportFragmentManager2());
    }
}
