/*
 * Exposes the consent view model, the GDPR loader and the hosted container screen component
 * through one component-holder interface.
 */
package app.gdpr2

import app.consent.ComponentHolder
import fragmenthost.HostedFragmentComponent
import gdpr.api.GdprLoader
import app.shorts.state.ConsentViewModel

interface GdprComponent : ComponentHolder {

    val store: ConsentViewModel

    val loader: GdprLoader

    /** The consent container screen the splash hosts. */
    fun hostedFragmentComponent(): HostedFragmentComponent
}
