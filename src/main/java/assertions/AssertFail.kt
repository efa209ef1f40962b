package assertions

import app.logging.SoftAssertions

/** A state the caller should never reach: reported as a soft assertion, after which it goes on. */
fun assertFail(message: String) = SoftAssertions.fail(message)
