package app.gdpr2

import app.consent.ComponentHolder
import fragmenthost.HostedFragmentComponent
import gdpr.api.GdprLoader
import app.shorts.state.ConsentViewModel as GdprStore

/**
 * Public surface returned by GdprComponentHolder.getComponent.
 */
interface GdprComponent : ComponentHolder {

    val store: GdprStore

    val loader: GdprLoader

    /** The consent container screen the splash hosts. */
    fun hostedFragmentComponent(): HostedFragmentComponent
}
