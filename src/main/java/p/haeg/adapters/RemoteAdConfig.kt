/*
 * Holds remote ad configuration that Gson fills from JSON, each field bound to a short key through
 * @SerializedName. Every entry is optional: a missing key leaves the field null, or an empty list
 * for the list fields. The getters only expose values; nothing here changes them after
 * deserialization.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefDynamicPollerConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefJsonConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.RefStringConfigQuanoFenDetails
import com.google.gson.annotations.SerializedName

open class RemoteAdConfig {

    @SerializedName("adpc")
    private var pollerConfig: RefDynamicPollerConfigQuanoFenDetails? = null

    fun getPollerConfig(): RefDynamicPollerConfigQuanoFenDetails? = pollerConfig

    @SerializedName("ad_data")
    private var adDataConfig: RefJsonConfigQuanoFenDetails? = null

    fun getAdDataConfig(): RefJsonConfigQuanoFenDetails? = adDataConfig

    @SerializedName("ad_uuid")
    private var adUuidConfig: RefGenericConfigQuanoFenDetails? = null

    fun getAdUuidConfig(): RefGenericConfigQuanoFenDetails? = adUuidConfig

    @SerializedName("adapters")
    private val adapters: List<String> = emptyList()

    fun getAdapters(): List<String> = adapters

    @SerializedName("a_dialog")
    private var adDialogConfig: RefGenericConfigQuanoFenDetails? = null

    fun getAdDialogConfig(): RefGenericConfigQuanoFenDetails? = adDialogConfig

    @SerializedName("ad_uuid_regex_list")
    private val adUuidRegexList: List<RefStringConfigQuanoFenDetails> = emptyList()

    @SerializedName("p_data")
    private var playerConfig: RefGenericConfigQuanoFenDetails? = null

    fun getPlayerConfig(): RefGenericConfigQuanoFenDetails? = playerConfig

    @SerializedName("p_uuid")
    private var pUuidConfig: RefGenericConfigQuanoFenDetails? = null

    fun getPUuidConfig(): RefGenericConfigQuanoFenDetails? = pUuidConfig

    @SerializedName("wv")
    private var webViewConfig: RefGenericConfigQuanoFenDetails? = null

    fun getWebViewConfig(): RefGenericConfigQuanoFenDetails? = webViewConfig


}
