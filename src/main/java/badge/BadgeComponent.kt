package badge

import app.consent.ComponentHolder
import purchase.PurchaseSource
import purchase.PurchaseStore
import telmevia.TelmeViaContainerFragmentBuilder

/**
 * The badge changer's face to the rest of the app: the premium screens open its container and its
 * screen through these two providers.
 */
interface BadgeComponent : ComponentHolder {
    val store: PurchaseStore
    val badgeStore: PurchaseSource

    /** The TelmeVia container's builder, for the main screen's fragment factory. */
    fun commentsStarter(): TelmeViaContainerFragmentBuilder
}
