package app.explore.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerFactory {
    /**
     * Each call asks ZenvoRixFragmentFactory.INSTANCE again, and nothing is cached here.
     */
    public static FragmentManager provideFragmentManager(Fragment fragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ZenvoRixFragmentFactory.INSTANCE.getChildFragmentManager(fragment));
    }
}
