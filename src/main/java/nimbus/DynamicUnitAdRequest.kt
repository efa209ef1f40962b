package nimbus

import demand.AdRequest
import demand.setDynamicAdUnit
import model.AdFormat

class DynamicUnitAdRequest(private val admobAdUnit: String?) : BaseNimbusAdapter() {
    override fun createRequest(): AdRequest {
        val root = AdRequest
        val req = root.createNamed("dynamic_unit_position")
        val spec = req.slots.items[0].spec
        // Allows both compact and standard formats, set before defaults are applied.
        spec?.formats = arrayOf(AdFormat.COMPACT, AdFormat.STANDARD)
        with(root) { req.applyDefaults() }
        admobAdUnit?.run { req.setDynamicAdUnit(this) }
        return req
    }
}
