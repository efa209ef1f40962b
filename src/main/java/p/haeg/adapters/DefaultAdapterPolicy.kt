/*
 * Default AdContainer behaviour: loading is refused, the container counts as supported and
 * enabled, and its init status is UNKNOWN.
 */
package p.haeg.adapters

abstract class DefaultAdapterPolicy : AdContainer {
    override fun canLoad(params: AdapterRequestParams?): Boolean = false
    override fun isSupported(): Boolean = true
    override fun getInitStatus(): AdContentType = AdContentType.UNKNOWN
    override fun isEnabled(): Boolean = true
}
