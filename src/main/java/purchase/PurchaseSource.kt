package purchase

/**
 * The badge changer's screen as the premium component receives it, beside its container
 * ([PurchaseStore]): the provider of the screen the premium screens open.
 */
fun interface PurchaseSource : badge.TelmeViaScreenProvider
