package assertions

import app.logging.SoftAssertions

/** The ad adapters report a broken request as `"message".fail()`: a soft assertion, after which they go on. */
fun String.fail() = SoftAssertions.fail(this)
