package app.di3;

import androidx.fragment.app.FragmentManager;
import inject.Factory;
import inject.Preconditions;

public final class FragmentManagerProvider implements Factory<FragmentManager> {
    public static FragmentManager provide(ScreenFactory screenFactory ) {
        // Asks screenFactory on every call; nothing is kept here.
        return Preconditions.checkNotNullFromProvides(screenFactory.getSupportFragmentManager2());
    }
}
