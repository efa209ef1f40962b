/*
 * Declares the objects a host passes to EvlaRelComponent.Factory.create, on top of DependencyBase;
 * some are functions and some properties.
 */
package evlarel.di

import ads.state.AdStateProvider
import android.content.Context
import app.store.StoreFactory
import evlarel.TimeProvider
import app.consent.DependencyBase
import mobi.garlavel.evlarel.data.EvlaRelApi

interface EvlaRelDependencies : DependencyBase {
    fun evlaRelApi(): EvlaRelApi
    val context: Context
    fun feedsRouter(): TimeProvider
    val coroutinesDispatchersProvider: AdStateProvider
    val storeFactory: StoreFactory
}
