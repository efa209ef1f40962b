/*
 * Builds transaction analytics events and sends them through an AnalyticsLogger, each wrapped as a
 * GenericAnalyticsEvent named Started, Accepted or Error whose payload is one TransactionProperty
 * inside TransactionProperties. The public extension functions choose the data source by product:
 * ids that containsSubscription reports as subscriptions are described from
 * billingIdsProvider.getSubscriptions() with the pricing-phase price and currency. Other products
 * are described from getExperimentInApps() with the plain price and currency. Prices arrive in
 * micros and are cut down to hundredths by integer division. Error events carry an error string
 * and an errorFrom tag of backend or store.
 */
package app.billing.transaction

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent
import app.billing.BillingIdsProvider
import app.billing.containsSubscription
import billing.experiment.findOfferDuration
import billing.experiment.findOfferInAppType
import billing.experiment.findOfferProductId
import kd0.ExperimentSubscription
import java.util.Locale

object TransactionEvents {

    /**
     * Logs the start of a purchase for a subscription offer. Every descriptive field comes from
     * the subscription whose id equals offerId, and each is empty when none matches, while
     * orderId, error and errorFrom stay null. A pricing-phase price of 4,990,000 micros is sent as
     * cost 499.
     */
    fun AnalyticsLogger.trackStarted(
        currencyCodeByPricingPhase: String?,
        priceMicrosByPricingPhase: Long,
        offerId: String,
        billingIdsProvider: BillingIdsProvider
    ) {
        val offers = billingIdsProvider.getSubscriptions()
        logGenericEvent(
            GenericAnalyticsEvent(
                TRANSACTION_STARTED,
                TransactionProperties(
                    TransactionProperty(
                        convertMicrosToCost(priceMicrosByPricingPhase),
                        currencyCode = currencyCodeByPricingPhase,
                        type = offers.getOfferType(offerId),
                        product = offers.getOfferItem(offerId),
                        productId = offers.getOfferItemType(offerId),
                        orderId = null,
                        error = null,
                        duration = offers.getOfferDuration(offerId),
                        errorFrom = null
                    )
                )
            )
        )
    }

    /**
     * Logs a finished purchase. Subscription product ids go to trackAcceptedOffer, which uses the
     * pricing-phase price and currency. Any other id is described from the experiment in-app list
     * with priceMicros and currencyCode, and content is sent as the item unchanged.
     */
    fun AnalyticsLogger.trackAcceptedProduct(
        productId: String,
        currencyCodeByPricingPhase: String?,
        priceMicrosByPricingPhase: Long,
        currencyCode: String?,
        orderId: String?,
        priceMicros: Long,
        content: String?,
        billingIdsProvider: BillingIdsProvider
    ) {
        if (productId.containsSubscription(billingIdsProvider)) {
            trackAcceptedOffer(
                currencyCodeByPricingPhase,
                priceMicrosByPricingPhase,
                orderId,
                content,
                billingIdsProvider
            )
        } else {
            val experimentInApps = billingIdsProvider.getExperimentInApps()
            logGenericEvent(
                GenericAnalyticsEvent(
                    TRANSACTION_ACCEPTED,
                    TransactionProperties(
                        TransactionProperty(
                            convertMicrosToCost(priceMicros),
                            currencyCode = currencyCode,
                            type = experimentInApps.findOfferInAppType(productId),
                            product = content,
                            productId = experimentInApps.findOfferProductId(productId),
                            orderId = orderId,
                            error = null,
                            duration = experimentInApps.findOfferDuration(productId),
                            errorFrom = null
                        )
                    )
                )
            )
        }
    }

    /**
     * The lookup key here is content, not the product id. A content with no matching subscription
     * id leaves type, item, item_type and duration empty, while the pricing-phase price and
     * currency are still sent.
     */
    private fun AnalyticsLogger.trackAcceptedOffer(
        currencyCodeByPricingPhase: String?,
        priceMicrosByPricingPhase: Long,
        orderId: String?,
        content: String?,
        billingIdsProvider: BillingIdsProvider
    ) {
        val offers = billingIdsProvider.getSubscriptions()
        logGenericEvent(
            GenericAnalyticsEvent(
                TRANSACTION_ACCEPTED,
                TransactionProperties(
                    TransactionProperty(
                        convertMicrosToCost(priceMicrosByPricingPhase),
                        currencyCode = currencyCodeByPricingPhase,
                        type = offers.getOfferType(content),
                        product = offers.getOfferItem(content),
                        productId = offers.getOfferItemType(content),
                        orderId = orderId,
                        error = null,
                        duration = offers.getOfferDuration(content),
                        errorFrom = null
                    )
                )
            )
        )
    }

    /**
     * Logs a failed purchase reported by the backend, with the HTTP code turned into an error
     * string and errorFrom set to backend. Subscription ids go to trackBackendError, and other ids
     * use the experiment in-app list and the plain price. A null productId sends an event carrying
     * only error and errorFrom.
     */
    fun AnalyticsLogger.trackErrorForProduct(
        currencyCodeByPricingPhase: String?,
        priceMicrosByPricingPhase: Long,
        currencyCode: String?,
        priceMicros: Long,
        productId: String?,
        httpResponseCode: Int,
        orderId: String?,
        content: String,
        billingIdsProvider: BillingIdsProvider
    ) {
        // The null check comes first so containsSubscription is only called on a real id.
        if (productId != null && productId.containsSubscription(billingIdsProvider)) {
            trackBackendError(
                currencyCodeByPricingPhase,
                priceMicrosByPricingPhase,
                httpResponseCode,
                orderId,
                content,
                billingIdsProvider
            )
        } else {
            val experimentInApps = billingIdsProvider.getExperimentInApps()
            if (productId != null) {
                logGenericEvent(
                    GenericAnalyticsEvent(
                        TRANSACTION_ERROR,
                        TransactionProperties(
                            TransactionProperty(
                                convertMicrosToCost(priceMicros),
                                currencyCode = currencyCode,
                                type = experimentInApps.findOfferInAppType(productId),
                                product = content,
                                productId = experimentInApps.findOfferProductId(productId),
                                orderId = orderId,
                                error = mapHttpCodeToError(httpResponseCode),
                                duration = experimentInApps.findOfferDuration(productId),
                                errorFrom = BACKEND_ERROR_FROM
                            )
                        )
                    )
                )
            } else {
                // Without a product id nothing can be looked up, so cost, currency, type, item,
                // item_type, store id and duration are all null.
                logGenericEvent(
                    GenericAnalyticsEvent(
                        TRANSACTION_ERROR,
                        TransactionProperties(
                            TransactionProperty(
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                mapHttpCodeToError(httpResponseCode),
                                null,
                                BACKEND_ERROR_FROM
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Uses the same lookup as trackAcceptedOffer, keyed by content, and adds the mapped error and
     * the backend tag.
     */
    private fun AnalyticsLogger.trackBackendError(
        currencyCodeByPricingPhase: String?,
        priceMicrosByPricingPhase: Long,
        httpResponseCode: Int,
        orderId: String?,
        content: String,
        billingIdsProvider: BillingIdsProvider
    ) {
        val offers = billingIdsProvider.getSubscriptions()
        logGenericEvent(
            GenericAnalyticsEvent(
                TRANSACTION_ERROR,
                TransactionProperties(
                    TransactionProperty(
                        convertMicrosToCost(priceMicrosByPricingPhase),
                        currencyCode = currencyCodeByPricingPhase,
                        type = offers.getOfferType(content),
                        product = offers.getOfferItem(content),
                        productId = offers.getOfferItemType(content),
                        orderId = orderId,
                        error = mapHttpCodeToError(httpResponseCode),
                        duration = offers.getOfferDuration(content),
                        errorFrom = BACKEND_ERROR_FROM
                    )
                )
            )
        )
    }

    /**
     * Logs an error raised by the store itself. Unlike backend HTTP codes, errorCode is sent
     * unchanged, every other field except errorFrom is null, and no billing lookup is done.
     */
    fun AnalyticsLogger.trackStoreError(errorCode: String) {
        logGenericEvent(
            GenericAnalyticsEvent(
                TRANSACTION_ERROR,
                TransactionProperties(
                    TransactionProperty(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        errorCode,
                        null,
                        STORE_ERROR_FROM
                    )
                )
            )
        )
    }

    // Micros to hundredths of the currency unit.
    private fun convertMicrosToCost(priceMicros: Long): Int = (priceMicros / 10000).toInt()

    /**
     * Known backend HTTP codes become fixed error names, and any other code is sent as its decimal
     * text, so 404 becomes "404".
     */
    private fun mapHttpCodeToError(httpCode: Int): String = when (httpCode) {
        400 -> "unsupported_receipt_type"
        402 -> "store_refused_transaction"
        409 -> "re_purchase_with_same_transaction"
        417 -> "invalid_purchase_payload"
        422 -> "invalid_purchase_item"
        500 -> "backend_unavailable"
        504 -> "store_unavailable"
        else -> httpCode.toString()
    }

    /**
     * Returns the first subscription whose id equals offerId, or null when none does. The getters
     * below turn a miss into an empty string rather than null.
     */
    private fun List<ExperimentSubscription>.findOffer(offerId: String?): ExperimentSubscription? =
        find { it.id == offerId }

    private fun List<ExperimentSubscription>.getOfferType(offerId: String?): String =
        findOffer(offerId)?.inAppType ?: ""

    /**
     * Uses the period's name lowercased with Locale.ROOT, so the sent text does not change with
     * the device locale. A missing offer or period gives an empty string.
     */
    private fun List<ExperimentSubscription>.getOfferDuration(offerId: String?): String =
        findOffer(offerId)?.period?.name?.lowercase(Locale.ROOT) ?: ""

    private fun List<ExperimentSubscription>.getOfferItem(offerId: String?): String =
        findOffer(offerId)?.product ?: ""

    /**
     * Returns the subscription's productId, which callers put into the item_type field.
     */
    private fun List<ExperimentSubscription>.getOfferItemType(offerId: String?): String =
        findOffer(offerId)?.productId ?: ""

    /**
     * These are the event names as sent to the logger. The two lowercase values below fill
     * error_from to tell backend failures from store failures.
     */
    private const val TRANSACTION_STARTED = "Transaction Started"
    private const val TRANSACTION_ERROR = "Transaction Error"
    private const val TRANSACTION_ACCEPTED = "Transaction Accepted"
    private const val BACKEND_ERROR_FROM = "backend"
    private const val STORE_ERROR_FROM = "store"
}
