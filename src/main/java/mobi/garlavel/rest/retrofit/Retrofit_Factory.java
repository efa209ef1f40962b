/*
 * Dagger factory for Retrofit: create stores seven providers, and each get() hands them to the
 * Retrofit constructor through newInstance. Retrofit receives its settings and installation
 * managers as ready instances and the other dependencies as caching providers, so Retrofit decides
 * when, or whether, to fetch those. Argument order changes between the constructor, get and
 * newInstance, so any edit must keep each position matched by type.
 */
package mobi.garlavel.rest.retrofit;

import app.installation.InstallationManager;

import app.auth.strings.SecretKeeper;

import network.OkHttpClientFactory;

import app.settings.swap.AppSettingsManager;

import auth.AuthSessionManager;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import mobi.garlavel.rest.domain.ChangeDomainObserver;

/**
 * Builds a Retrofit. The settings manager and installation manager are resolved eagerly, and the
 * other five are wrapped by DoubleCheck.provider.
 */
public final class Retrofit_Factory implements Factory<Retrofit> {
    /**
     * Holds the AppSettingsManager provider despite its name; that manager is the first argument
     * to newInstance and to Retrofit.
     */
    private final Provider<AppSettingsManager> experimentsManagerProvider;
    private final Provider<InstallationManager> installationProvider;
    private final Provider<ChangeDomainObserver> mChangeDomainObserverProvider;
    private final Provider<AuthSessionManager> mSessionManagerProvider;
    private final Provider<RestDecoratorFactory> restDecoratorFactoryProvider;
    private final Provider<OkHttpClientFactory> okHttpClientFactoryProvider;
    private final Provider<SecretKeeper> secretKeeperProvider;

    /**
     * Takes the installation provider last; the assignments below, not parameter position, decide
     * which field each provider lands in.
     */
    public Retrofit_Factory(Provider<AppSettingsManager> experimentsManagerProvider, Provider<RestDecoratorFactory> restDecoratorFactoryProvider, Provider<AuthSessionManager> sessionManagerProvider, Provider<OkHttpClientFactory> okHttpClientFactoryProvider, Provider<SecretKeeper> secretKeeperProvider, Provider<ChangeDomainObserver> changeDomainObserverProvider, Provider<InstallationManager> installationProvider) {
        this.experimentsManagerProvider = experimentsManagerProvider;
        this.restDecoratorFactoryProvider = restDecoratorFactoryProvider;
        this.mSessionManagerProvider = sessionManagerProvider;
        this.okHttpClientFactoryProvider = okHttpClientFactoryProvider;
        this.secretKeeperProvider = secretKeeperProvider;
        this.mChangeDomainObserverProvider = changeDomainObserverProvider;
        this.installationProvider = installationProvider;
    }

    @Override
    public Retrofit get() {
        // DoubleCheck.provider wraps each provider so it returns one memoized instance after its
        // first get(); unlike DoubleCheck.lazy in PrivacyRetrofit_Factory, the result is still a
        // Provider. New wrappers are made on each call unless a provider is already
        // double-checked, so that caching is per Retrofit instance.
        return newInstance(experimentsManagerProvider.get(), DoubleCheck.provider(restDecoratorFactoryProvider), DoubleCheck.provider(mSessionManagerProvider), DoubleCheck.provider(okHttpClientFactoryProvider), DoubleCheck.provider(secretKeeperProvider), DoubleCheck.provider(mChangeDomainObserverProvider), installationProvider.get());
    }

    public static Retrofit_Factory create(Provider<AppSettingsManager> experimentsManagerProvider, Provider<RestDecoratorFactory> restDecoratorFactoryProvider, Provider<AuthSessionManager> sessionManagerProvider, Provider<OkHttpClientFactory> okHttpClientFactoryProvider, Provider<SecretKeeper> secretKeyblockerProvider, Provider<ChangeDomainObserver> changeDomainObservreProvider, Provider<InstallationManager> installationProvider) {
        return new Retrofit_Factory(experimentsManagerProvider, restDecoratorFactoryProvider, sessionManagerProvider, okHttpClientFactoryProvider, secretKeyblockerProvider, changeDomainObservreProvider, installationProvider);
    }

    /**
     * The first and last parameters are instances and the five in between are providers; this
     * order mirrors the Retrofit constructor.
     */
    public static Retrofit newInstance(AppSettingsManager experimentsManager, Provider<RestDecoratorFactory> restDecoratorFactoryProvider, Provider<AuthSessionManager> sessionManagerProvider, Provider<OkHttpClientFactory> okHttpClientFactoryProvider, Provider<SecretKeeper> secretKeyblockerProvider, Provider<ChangeDomainObserver> changeDomainObservreProvider, InstallationManager installationProvider) {
        return new Retrofit(experimentsManager, restDecoratorFactoryProvider, sessionManagerProvider, okHttpClientFactoryProvider, secretKeyblockerProvider, changeDomainObservreProvider, installationProvider);
    }
}
