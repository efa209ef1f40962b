package purchase

/**
 * The badge changer's container screen as the premium component receives it (its screens open the
 * badge changer through it); it has no members of its own yet.
 */
interface PurchaseStore
