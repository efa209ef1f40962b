package badge

import app.consent.ComponentHolder
import purchase.PurchaseSource
import purchase.PurchaseStore

/**
 * The badge changer's face to the rest of the app: the premium screens open its container and its
 * screen through these two providers.
 */
interface BadgeComponent : ComponentHolder {
    val store: PurchaseStore
    val badgeStore: PurchaseSource
}
