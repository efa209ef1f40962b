package app.explore.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerFactory implements d30.c_2<FragmentManager> {
    /**
     * Each call asks ZenvoRixFragmentFactory.instance again, and nothing is cached here.
     */
    public static FragmentManager provideFragmentManager(Fragment fragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ZenvoRixFragmentFactory.instance.getChildFragmentManager2(fragment));
    }
}
