/*
 * Sends promo messages to the privacy logger under one fixed tag.
 */
package promo

import logs.PrivacyLogger

internal object PromoLogger {
    fun log(msg: String) {
        PrivacyLogger.instance.tag("AP_TAG").log(msg)
    }
}
