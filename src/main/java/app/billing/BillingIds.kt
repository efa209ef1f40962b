/*
 * String extensions that are true when the string equals the productId of any in-app, or any
 * subscription, from the provider; an empty list gives false.
 */
package app.billing

fun String.containsInApp(billingIdsProvider: BillingIdsProvider): Boolean {
    return billingIdsProvider.getInApps().any { it.productId == this }
}


fun String.containsSubscription(billingIdsProvider: BillingIdsProvider): Boolean {
    return billingIdsProvider.getSubscriptions().any { it.productId == this }
}
