package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefDynamicPollerConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefJsonConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.annotations.SerializedName as FieldName

open class RemoteAdConfig {

    @FieldName("adpc")
    private var pollerConfig: RefDynamicPollerConfigQuanoFenDetails? = null

    fun getPollerConfig(): RefDynamicPollerConfigQuanoFenDetails? = pollerConfig

    @FieldName("ad_data")
    private var adDataConfig: RefJsonConfigQuanoFenDetails? = null

    fun getAdDataConfig(): RefJsonConfigQuanoFenDetails? = adDataConfig

    @FieldName("ad_uuid")
    private var adUuidConfig: RefGenericConfigQuanoFenDetails? = null

    fun getAdUuidConfig(): RefGenericConfigQuanoFenDetails? = adUuidConfig

    @FieldName("adapters")
    private val adapters: List<String> = emptyList()

    fun getAdapters(): List<String> = adapters

    /**
     * The dialog lookup on ad display in PrebidInterstitialAdapter uses this.
     */
    @FieldName("a_dialog")
    private var adDialogConfig: RefGenericConfigQuanoFenDetails? = null

    fun getAdDialogConfig(): RefGenericConfigQuanoFenDetails? = adDialogConfig

    @FieldName("ad_uuid_regex_list")
    private val adUuidRegexList: List<RefStringConfigQuanoFenDetails> = emptyList()

    @FieldName("p_data")
    private var playerConfig: RefGenericConfigQuanoFenDetails? = null

    fun getPlayerConfig(): RefGenericConfigQuanoFenDetails? = playerConfig

    @FieldName("p_uuid")
    private var pUuidConfig: RefGenericConfigQuanoFenDetails? = null

    fun getPUuidConfig(): RefGenericConfigQuanoFenDetails? = pUuidConfig

    /**
     * When present, PrebidInterstitialAdapter uses this to find the WebView after load.
     */
    @FieldName("wv")
    private var webViewConfig: RefGenericConfigQuanoFenDetails? = null

    fun getWebViewConfig(): RefGenericConfigQuanoFenDetails? = webViewConfig


}
