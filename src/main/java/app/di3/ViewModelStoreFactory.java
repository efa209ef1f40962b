package app.di3;

public final class ViewModelStoreFactory implements d30.c_2<androidx.lifecycle.v0_2> {
    /**
     * Takes only the module and returns provideViewModelStore's result, passed through d30.e_2.d.
     */
    public static androidx.lifecycle.v0_2 provideViewModelStore(AppModule appModule) {
        return d30.e_2.d(appModule.provideViewModelStore());
    }
}
