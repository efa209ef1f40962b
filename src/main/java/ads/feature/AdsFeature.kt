/*
 * Keeps one process-wide component provider that builds the ad feature's state from dependencies
 * given through setDependencies, and hands that state out through get().
 */
package ads.feature

import app.di2.InterstitialComponent
import app.di2.ComponentFactories
import app.di2.InterstitialDependencies
import app.consent.ComponentFactory
import app.consent.ComponentProvider

/**
 * Модуль показа рекламы, работает как синглтон-сервис
 */
object AdsFeature {

    private val featureStore: ComponentProvider<AdsFeatureState, InterstitialDependencies, InterstitialComponent> =
        ComponentFactory.create {
            ComponentFactories.factory().create(it)
        }

    /**
     * The getter runs on every access and keeps no cached copy here.
     */
    val state get() = featureStore.get()

    /**
     * Установка фабрики создания зависимостей
     */
    fun setDependencies(factory: (() -> InterstitialDependencies)?) {
        // The factory parameter is nullable, so null can be passed.
        featureStore.setDependenciesProvider(factory)
    }
}
