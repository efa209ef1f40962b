package purchase

/**
 * The badge changer's screen as the premium component receives it, beside its container
 * ([PurchaseStore]); it has no members of its own yet.
 */
interface PurchaseSource
