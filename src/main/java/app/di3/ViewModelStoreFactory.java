package app.di3;

public final class ViewModelStoreFactory {
    /**
     * Takes only the module and returns provideViewModelStore's result, passed through dagger.internal.Preconditions.d.
     */
    public static androidx.lifecycle.v0_2 provideViewModelStore(AppModule appModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideViewModelStore());
    }
}
