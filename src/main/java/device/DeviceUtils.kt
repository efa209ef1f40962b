package device

import ads3.AppFlavor
import ads3.InteractorLocator
import ads3.ProjectConfig
import app.config2.XAppConfig

/**
 * The running build's identity as the device-side code reads it: the legal and help links of the
 * flavour's config, the ad-verification app id, and whether installation ids carry the project
 * prefix.
 */
object DeviceUtils {

    @JvmStatic
    fun getConfig(): Links = Links(InteractorLocator.getInteractor())

    /** The X build's config, whose app id the ad verification reports. */
    @JvmStatic
    fun getInstance(): XAppConfig = XAppConfig

    @JvmStatic
    fun getInfo(): Info = Info(AppFlavor.getCurrentFlavor())

    /** The flavour config's links; the configs keep them under their short field names. */
    class Links(private val config: ProjectConfig) {
        fun getTermsUrl(): String = config.apiHost.orEmpty()

        fun getRulesUrl(): String? = config.defaultPath

        fun getPrivacyUrl(): String? = config.sessionToken

        /** No config names a support page, so the support link stays off. */
        fun getSupportUrl(): String = ""

        fun getFaqUrl(): String = config.appVersion
    }

    class Info(private val flavor: AppFlavor) {
        /** Every flavour but the main one prefixes its installation ids with its project id. */
        fun shouldPrefix(): Boolean = flavor != AppFlavor.GARLAVEL
    }
}
