package app.di3;

public final class LifecycleOwnerFactory implements d30.c_2<androidx.lifecycle.q_2> {
    /**
     * This return type is the lifecycle parameter type that AdsManagerFactory takes.
     */
    public static androidx.lifecycle.q_2 provide(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getLifecycle());
    }
}
