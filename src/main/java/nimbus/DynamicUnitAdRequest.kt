/*
 * Builds a named request in three steps: the first impression's extension, when present, is set to
 * allow compact and standard formats; defaults are then applied; finally the optional dynamic ad
 * unit is set.
 */
package nimbus

import demand.NimbusRequest
import demand.setDynamicAdUnit
import to.Format

class DynamicUnitAdRequest(private val admobAdUnit: String?) : BaseNimbusAdapter() {
    override fun createRequest(): NimbusRequest {
        val root = NimbusRequest
        val req = root.createNamed("dynamic_unit_position")
        val spec = req.bidRequest.imps[0].extension
        spec?.formats = arrayOf(Format.COMPACT, Format.STANDARD)
        with(root) { req.applyDefaults() }
        admobAdUnit?.run { req.setDynamicAdUnit(this) }
        return req
    }
}
