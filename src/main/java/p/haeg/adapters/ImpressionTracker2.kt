/*
 * Reports an impression ID through a new ImpressionReporter, built with null on each call; the
 * companion holds a shared enabled flag.
 */
package p.haeg.adapters

class ImpressionTracker2 : BaseTracker() {

    companion object {
        private val impressionMap = mutableMapOf<Any, Map<Any, Any>>()
        @JvmStatic
        var enabled = false
    }

    fun trackImpression(impressionId: String) {
        val adData = ImpressionReporter(null)
        adData.reportImpression(impressionId)
    }
}
