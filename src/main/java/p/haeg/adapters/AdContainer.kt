package p.haeg.adapters

/** What the engine asks of a network's ad support before it follows an ad of that network. */
interface AdContainer {
    fun canLoad(params: AdapterRequestParams?): Boolean
    fun isSupported(): Boolean
    fun getInitStatus(): AdContentType
    fun isEnabled(): Boolean
}
