package purchase

/**
 * The badge changer's container screen as the premium component receives it (its screens open the
 * badge changer through it): the builder provider the premium screens' container opens.
 */
interface PurchaseStore : badge.TelmeViaContainerFragmentBuilderProvider
