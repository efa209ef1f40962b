package app.assertions

import app.logging.SoftAssertions
import kotlin.reflect.KClass

/**
 * Soft checks with a readable report: a mismatch is sent through [SoftAssertions] with both
 * class names, and the app goes on.
 */
object AssertionReporter {
    fun reportClassMismatch(message: String, expected: KClass<*>, actual: KClass<*>) {
        if (expected != actual) {
            SoftAssertions.fail("$message: expected ${expected.qualifiedName}, got ${actual.qualifiedName}")
        }
    }
}
