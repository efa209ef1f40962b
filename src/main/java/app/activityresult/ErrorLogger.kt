/*
 * Rx error consumer: assertion errors go to soft-assertion failure reporting, and every other
 * throwable is logged under a tag that defaults to an Rx label.
 */
package app.activityresult

import app.logging.SoftAssertions
import logging.PrivacyLogger
import io.reactivex.rxjava3.functions.Consumer

open class ErrorLogger(private val tag: String = "SampleApp:Rx") : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        if (t is AssertionError) {
            SoftAssertions.failWithException(t)
        } else {
            PrivacyLogger.tag(tag).log(t)
        }
    }
}
