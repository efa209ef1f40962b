/*
 * Injects a lazily resolved AppIconInteractor provider into a result receiver. DoubleCheck.lazy
 * makes the provider be asked once and caches the value.
 */
package com.common.app.icon.interactors;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AppIconInteractorInjector {
    public static void setInteractorProvider(AppIconInteractor.AppIconResultReceiver target, Provider<AppIconInteractor> interactorProvider) {
        target.interactorProvider = DoubleCheck.lazy(interactorProvider);
    }
}
