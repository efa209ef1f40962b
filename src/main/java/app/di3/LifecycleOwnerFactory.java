/*
 * Returns ScreenFactory.getLifecycle as androidx.lifecycle.q_2, rejecting null.
 */
package app.di3;

public final class LifecycleOwnerFactory {
    public static androidx.lifecycle.q_2 provide(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getLifecycle());
    }
}
