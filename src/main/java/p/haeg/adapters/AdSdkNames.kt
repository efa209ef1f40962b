/*
 * Turns a network enum into the label the dashboard prints, with fixed brand spellings for the
 * listed networks and a derived label for every other one.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/** The names the dashboard shows for the networks. */
object AdSdkNames {
    /**
     * Unlisted entries are lower-cased and then get their first letter upper-cased, with
     * underscores kept, so AdSdk.NONE becomes "None".
     */
    fun getName(adSdk: AdSdk): String = when (adSdk) {
        AdSdk.ADMOB -> "AdMob"
        AdSdk.GAM -> "Google Ad Manager"
        AdSdk.MAX -> "AppLovin MAX"
        AdSdk.APPLOVIN -> "AppLovin"
        AdSdk.BID_MACHINE -> "BidMachine"
        AdSdk.BIGO_ADS -> "Bigo Ads"
        AdSdk.OPEN_WRAP_DFP -> "OpenWrap"
        AdSdk.IRONSOURCE -> "ironSource"
        AdSdk.LEVELPLAY -> "LevelPlay"
        AdSdk.MYTARGET -> "myTarget"
        AdSdk.INMOBI -> "InMobi"
        AdSdk.ADCOLONY -> "AdColony"
        else -> adSdk.name.lowercase().replaceFirstChar { it.uppercase() }
    }
}
