/*
 * Supplies PrivacyRetrofit instances to Dagger: create stores seven providers, and each get() call
 * passes them through newInstance into the PrivacyRetrofit constructor. The installation manager
 * is fetched from its provider during get(), so any failure in building it surfaces there. The
 * other six are handed over as Lazy handles that fetch their object on first use and keep it. No
 * state is shared between get() calls beyond the stored providers.
 */
package mobi.garlavel.rest.retrofit;

import app.installation.InstallationManager;

import dagger.Lazy;

import app.auth.strings.SecretKeeper;

import network.OkHttpClientFactory;

import app.privacy.PrivacyController;

import auth.AuthSessionManager;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import mobi.garlavel.rest.domain.ChangeDomainObserver;

/**
 * Builds a PrivacyRetrofit from seven providers. Only the installation manager is resolved when
 * get() runs. The other six reach the PrivacyRetrofit constructor wrapped by DoubleCheck.lazy, so
 * they are not resolved at construction.
 */
public final class PrivacyRetrofit_Factory implements Factory<PrivacyRetrofit> {
    private final Provider<RestDecoratorFactory> restDecoratorFactoryProvider;
    private final Provider<PrivacyController> privacyControllerProvider;
    private final Provider<AuthSessionManager> authSessionManagerProvider;
    /**
     * Holds the only provider whose get() runs inside this factory's get(); the other six are
     * wrapped instead of called.
     */
    private final Provider<InstallationManager> installationProvider;
    private final Provider<OkHttpClientFactory> okHttpClientFactoryProvider;
    private final Provider<SecretKeeper> secretKeeperProvider;
    private final Provider<ChangeDomainObserver> changeDomainObserverProvider;

    public PrivacyRetrofit_Factory(Provider<RestDecoratorFactory> restDecoratorFactoryProvider, Provider<PrivacyController> privacyControllerProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<InstallationManager> installationProvider, Provider<OkHttpClientFactory> okHttpClientFactoryProvider, Provider<SecretKeeper> secretKeeperProvider, Provider<ChangeDomainObserver> changeDomainObserverProvider) {
        this.restDecoratorFactoryProvider = restDecoratorFactoryProvider;
        this.privacyControllerProvider = privacyControllerProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.installationProvider = installationProvider;
        this.okHttpClientFactoryProvider = okHttpClientFactoryProvider;
        this.secretKeeperProvider = secretKeeperProvider;
        this.changeDomainObserverProvider = changeDomainObserverProvider;
    }

    @Override
    public PrivacyRetrofit get() {
        // Each call makes new DoubleCheck.lazy wrappers, unless a provider is already a Lazy, so a
        // cached value lives in the wrapper given to this PrivacyRetrofit and not in the factory.
        // Argument order must match newInstance: the fourth slot takes a resolved
        // InstallationManager and the rest take Lazy handles.
        return newInstance(DoubleCheck.lazy(this.restDecoratorFactoryProvider), DoubleCheck.lazy(this.privacyControllerProvider), DoubleCheck.lazy(this.authSessionManagerProvider), this.installationProvider.get(), DoubleCheck.lazy(this.okHttpClientFactoryProvider), DoubleCheck.lazy(this.secretKeeperProvider), DoubleCheck.lazy(this.changeDomainObserverProvider));
    }

    /**
     * Static entry point for wiring code; it only stores the providers and resolves nothing.
     */
    public static PrivacyRetrofit_Factory create(Provider<RestDecoratorFactory> restDecoratorFactoryProvider, Provider<PrivacyController> privacyControllerProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<InstallationManager> installationProvider, Provider<OkHttpClientFactory> okHttpClientFactoryProvider, Provider<SecretKeeper> secretKeeperProvider, Provider<ChangeDomainObserver> changeDomainObserverProvider) {
        return new PrivacyRetrofit_Factory(restDecoratorFactoryProvider, privacyControllerProvider, authSessionManagerProvider, installationProvider, okHttpClientFactoryProvider, secretKeeperProvider, changeDomainObserverProvider);
    }

    /**
     * The parameters are Lazy handles, plus a plain instance for the installation manager, despite
     * their Provider suffix. Callers can use this path to pass values directly and bypass the
     * providers.
     */
    public static PrivacyRetrofit newInstance(Lazy<RestDecoratorFactory> restDecoratorFactoryProvider, Lazy<PrivacyController> privacyControllerProvider, Lazy<AuthSessionManager> authSessionManagerProvider, InstallationManager installationProvider, Lazy<OkHttpClientFactory> okHttpClientFactoryProvider, Lazy<SecretKeeper> secretKeeperProvider, Lazy<ChangeDomainObserver> changeDomainObserverProvider) {
        return new PrivacyRetrofit(restDecoratorFactoryProvider, privacyControllerProvider, authSessionManagerProvider, installationProvider, okHttpClientFactoryProvider, secretKeeperProvider, changeDomainObserverProvider);
    }
}
