/*
 * Supplies one fixed set of ad settings through the AdConfig interface. It is an internal
 * singleton whose five overrides each return a private compile-time constant, replacing the
 * interface's zero, false and empty-string defaults. Because the constants are const vals, every
 * read returns the same value and nothing here changes at run time, so a different configuration
 * needs another AdConfig implementation. Only code inside the same module can reach it, since the
 * object is internal.
 */
package ads3

/**
 * Default implementation of AdConfig interface.
 * Contains default values for ad configuration.
 */
internal object DefaultAdConfig : AdConfig {
    // Indicates whether ads are enabled
    private const val ENABLED = true
    
    // Client key provided by the ad network
    private const val CLIENT_KEY = "YOUR_CLIENT_KEY"
    
    // App ID for the ad network
    private const val APP_ID = "YOUR_APP_ID"
    
    // Default timeout value in milliseconds for ad operations
    private const val TIMEOUT_MILLIS = 120_000L
    
    // Raw config JSON
    private const val CONFIG_JSON = """{"data":[{"name":"k9340000_spp","value":"0.01"},{"name":"4j680000_spp","value":"0.02"},{"name":"os9c0000_spp","value":"0.03"},{"name":"82dg0000_spp","value":"0.04"},{"name":"sbgk0000_spp","value":"0.05"},{"name":"knw41000_spp","value":"0.1"},{"name":"4bt92000_spp","value":"0.2"},{"name":"oype3000_spp","value":"0.3"},{"name":"8mmj4000_spp","value":"0.4"},{"name":"s9jo5000_spp","value":"0.5"},{"name":"cxft6000_spp","value":"0.6"},{"name":"wkcy7000_spp","value":"0.7"},{"name":"g8939000_spp","value":"0.8"},{"name":"0w58a000_spp","value":"0.9"},{"name":"kj2db000_spp","value":"1.0"},{"name":"47zhc000_spp","value":"1.1"},{"name":"ouvmd000_spp","value":"1.2"},{"name":"8isre000_spp","value":"1.3"},{"name":"s5pwf000_spp","value":"1.4"},{"name":"ctl1h000_spp","value":"1.5"},{"name":"wgi6i000_spp","value":"1.6"},{"name":"g4fbj000_spp","value":"1.7"},{"name":"0sbgk000_spp","value":"1.8"},{"name":"kf8ll000_spp","value":"1.9"},{"name":"435qm000_spp","value":"2.0"},{"name":"8eyzo000_spp","value":"2.2"},{"name":"cpr9r000_spp","value":"2.4"},{"name":"g0ljt000_spp","value":"2.6"},{"name":"kbetv000_spp","value":"2.8"},{"name":"om73y000_spp","value":"3.0"},{"name":"sx0d0100_spp","value":"3.2"},{"name":"w8um2100_spp","value":"3.4"},{"name":"0knw4100_spp","value":"3.6"},{"name":"4vg67100_spp","value":"3.8"},{"name":"86ag9100_spp","value":"4.0"},{"name":"ch3qb100_spp","value":"4.2"},{"name":"gswzd100_spp","value":"4.4"},{"name":"k3q9g100_spp","value":"4.6"},{"name":"oejji100_spp","value":"4.8"},{"name":"spctk100_spp","value":"5.0"},{"name":"w063n100_spp","value":"5.2"},{"name":"0czcp100_spp","value":"5.4"},{"name":"4nsmr100_spp","value":"5.6"},{"name":"8ylwt100_spp","value":"5.8"},{"name":"c9f6w100_spp","value":"6.0"},{"name":"gk8gy100_spp","value":"6.2"},{"name":"kv1q0200_spp","value":"6.4"},{"name":"o6vz2200_spp","value":"6.6"},{"name":"sho95200_spp","value":"6.8"},{"name":"wshj7200_spp","value":"7.0"},{"name":"04bt9200_spp","value":"7.2"},{"name":"4f43c200_spp","value":"7.4"},{"name":"8qxce200_spp","value":"7.6"},{"name":"c1rmg200_spp","value":"7.8"},{"name":"gckwi200_spp","value":"8.0"},{"name":"knd6l200_spp","value":"8.2"},{"name":"oy6gn200_spp","value":"8.4"},{"name":"s90qp200_spp","value":"8.6"},{"name":"wktzr200_spp","value":"8.8"},{"name":"0wm9u200_spp","value":"9.0"},{"name":"47gjw200_spp","value":"9.2"},{"name":"8i9ty200_spp","value":"9.4"},{"name":"ct231300_spp","value":"9.6"},{"name":"g4wc3300_spp","value":"9.8"},{"name":"kfpm5300_spp","value":"10.0"},{"name":"cp8bb300_spp","value":"10.5"},{"name":"4zrzg300_spp","value":"11.0"},{"name":"w8bom300_spp","value":"11.5"},{"name":"oiucs300_spp","value":"12.0"},{"name":"gsd1y300_spp","value":"12.5"},{"name":"82xp3400_spp","value":"13.0"},{"name":"0cge9400_spp","value":"13.5"},{"name":"slz2f400_spp","value":"14.0"},{"name":"kvirk400_spp","value":"14.5"},{"name":"c52gq400_spp","value":"15.0"},{"name":"4fl4w400_spp","value":"15.5"},{"name":"wo4t1500_spp","value":"16.0"},{"name":"oynh7500_spp","value":"16.5"},{"name":"g876d500_spp","value":"17.0"},{"name":"8iqui500_spp","value":"17.5"},{"name":"0s9jo500_spp","value":"18.0"},{"name":"s1t7u500_spp","value":"18.5"},{"name":"kbcwz500_spp","value":"19.0"},{"name":"clvk5600_spp","value":"19.5"},{"name":"4ve9b600_spp","value":"20.0"}]}"""

    /**
     * Returns true, unlike the AdConfig default of false, so any code reading isEnabled through
     * this object sees ads switched on.
     */
    override val isEnabled: Boolean
        get() = ENABLED
        
    /**
     * Returns the CLIENT_KEY text exactly as written; nothing here checks or transforms it before
     * handing it out.
     */
    override val clientKey: String
        get() = CLIENT_KEY
        
    /**
     * Returns 120_000 ms, which is 120 seconds or two minutes; without this override the interface
     * would give 0.
     */
    override val timeoutMillis: Long
        get() = TIMEOUT_MILLIS
        
    /**
     * Returns CONFIG_JSON unparsed: a JSON object whose data array holds entries with a name and a
     * value, both as strings, the values written as decimal numbers rising from 0.01 to 20.0.
     * Turning those strings into numbers is left to whoever reads this property.
     */
    override val configJson: String
        get() = CONFIG_JSON
        
    /**
     * Only AdConfig declares appId and configJson; AdConfigDefaults, AdConfigFallback and
     * ExtendedAdConfig have neither, so those two settings are reachable only through an AdConfig
     * such as this object.
     */
    override val appId: String
        get() = APP_ID
}
