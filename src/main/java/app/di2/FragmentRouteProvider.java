package app.di2;

import androidx.fragment.app.Fragment;

import dagger.internal.Preconditions;

import kotlin.Pair;

/**
 * Provider class for supplying the fragment route of this feature.
 *
 * It uses the {@link InterstitialBackFillModule} to retrieve the routing information.
 */
public final class FragmentRouteProvider {
    /**
     * Provides the fragment registration for this feature.
     *
     * This static method retrieves the route from the
     * {@code InterstitialBackFillModule} object and ensures the returned
     * value is non-null.
     *
     * @return The fragment registration for this feature.
     */
    public static Pair<Class<? extends Fragment>, String> provideRoute() {
        // Takes no input; ComponentImpl reaches this through IndexedProvider index 1, wrapped as
        // routeProvider.
        return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.INSTANCE.provideInterstitialBackFillFragmentClass());
    }
}
